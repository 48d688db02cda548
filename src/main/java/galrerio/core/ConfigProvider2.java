/*
 * Looks up string and boolean config values by category and key, each with a default.
 */
package galrerio.core;

public interface ConfigProvider2 {
    String getConfigString(String category, String key, String defaultValue);

    boolean getConfigBoolean(String category, String key, boolean defaultValue);
}
