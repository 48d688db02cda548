// Stand-in for the cloud config library (not served): what the app tells it about itself.
package com.ijinshan.cloudconfig.env;

public interface AppEnvironment {
    String getVersion();

    String getLanguage();

    String getCountry();

    String getChannelId();

    String getMcc();

    String getMnc();
}
