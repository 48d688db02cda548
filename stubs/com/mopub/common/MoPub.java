// Stand-in for the MoPub SDK (not served): SDK-wide settings.
package com.mopub.common;

public class MoPub {
    public enum LocationAwareness {
        NORMAL, TRUNCATED, DISABLED
    }

    private static LocationAwareness locationAwareness = LocationAwareness.NORMAL;

    public static void setLocationAwareness(LocationAwareness awareness) {
        locationAwareness = awareness;
    }

    public static LocationAwareness getLocationAwareness() {
        return locationAwareness;
    }
}
