/*
 * Concrete subclass with no members of its own; getInstance creates it as the single manager.
 */
package com.cmcm.picks.loader;

public class AdLoadManagerImpl extends AdLoadManager {

}
