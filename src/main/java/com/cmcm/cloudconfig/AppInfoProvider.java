/*
 * Supplies the cloud config library's AppEnvironment with fixed app details: a hard-coded version
 * string, empty language, country, MCC and MNC, and a channel read on each call.
 */
package com.cmcm.cloudconfig;

import com.cmcm.infoc.util.InfocInitUtil;
import com.ijinshan.cloudconfig.env.AppEnvironment;
import com.yy.iheima.MyApplication;

public class AppInfoProvider implements AppEnvironment {

    @Override
    public String getVersion() {
        return "1.1.5.068";
    }

    @Override
    public String getLanguage() {
        return "";
    }

    @Override
    public String getCountry() {
        return "";
    }

    @Override
    public String getChannelId() {
        // The channel comes from InfocInitUtil for the application context and is returned as its
        // decimal string.
        return String.valueOf(InfocInitUtil.getChannel(MyApplication.getAppContext()));
    }

    @Override
    public String getMcc() {
        return "";
    }

    @Override
    public String getMnc() {
        return "";
    }

}
