/*
 * A single on/off check that AdSdkManager stores as its availability check.
 */
package galrerio.core;

public interface AdAvailability {

    boolean isEnabled();
}
