/*
 * Empty marker type that AdSdkManager holds through setCallback.
 */
package galrerio.core;

public interface AdSdkCallback {
}
