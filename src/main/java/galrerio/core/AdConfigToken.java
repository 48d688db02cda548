/*
 * Empty marker type; AdSdkManager only stores the instance given to setConfigToken.
 */
package galrerio.core;

public interface AdConfigToken {
}
