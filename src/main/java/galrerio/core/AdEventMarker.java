/*
 * Empty marker type that AdSdkManager stores through setAdEventMarker.
 */
package galrerio.core;

public interface AdEventMarker {

}
