/*
 * Receives error text; AdSdkManager stores the registered instance and hands it back.
 */
package galrerio.core;

public interface AdLogListener {
    void logError(String error);
}
