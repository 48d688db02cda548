// Stand-in for the AppLovin SDK (not served): an ad the SDK delivered. The stand-in never
// delivers one.
package com.applovin.sdk;

public interface AppLovinAd {
    long getAdIdNumber();
}
