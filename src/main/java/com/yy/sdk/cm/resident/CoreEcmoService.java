/*
 * Declares a subclass of EcmoService that adds no members of its own.
 */
package com.yy.sdk.cm.resident;

public class CoreEcmoService extends EcmoService {
}
