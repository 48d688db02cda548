/*
 * Empty marker type that AdSdkManager stores through setAdTracker.
 */
package galrerio.core;

public interface AdTracker {
}
