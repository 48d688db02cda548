/*
 * Empty marker interface; it declares no methods, so implementing it adds only a type tag.
 */
package com.cmcm.ad2;

public interface AdMarker {

}
