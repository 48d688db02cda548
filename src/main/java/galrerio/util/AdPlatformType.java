/*
 * Maps a platform string to a type code by substring tests in the order fb, ab, mp, with the first
 * match winning. No match gives 0.
 */
package galrerio.util;

public class AdPlatformType {
    public static int getPlatformType(String platform) {
        int type = 0;
        if (platform.contains("fb")) {
            type = 2097156;
        } else if (platform.contains("ab")) {
            type = 2097153;
        } else if (platform.contains("mp")) {
            type = 2097158;
        }
        return type;
    }
}
