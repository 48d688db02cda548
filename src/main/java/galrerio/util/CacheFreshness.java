package galrerio.util;

public class CacheFreshness {
    // Fresh while the age is below the expiry time minus a ten-minute margin
    public static boolean isFresh(long expiredTime, long createdTime) {
        // With a one-hour expiry, an entry counts as fresh under fifty minutes.
        return System.currentTimeMillis() - createdTime
                < expiredTime - 600000L;
    }
}
