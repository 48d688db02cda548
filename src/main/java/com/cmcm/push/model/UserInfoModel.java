/*
 * Flat holder of user and device fields: account ids, app and OS versions, device traits, locale,
 * network, operator codes, credits and profile data. Every field is a String, so numeric-looking
 * values such as total_credits and is_tablet are strings too.
 */
package com.cmcm.push.model;

public class UserInfoModel {

    public String cmuid;
    public String phone;
    public String xaid;
    public String appver;
    public String apiver;
    public String osver;
    public String dpi;
    public String brand;
    public String is_tablet;
    public String model;
    public String lang;
    public String net;
    public String osname;
    public String nickname;
    public String pkg_name;
    public String token_tmp;
    public String mcc;
    public String mnc;
    public String country_code;
    public String total_credits;
    public String tstamp;
    public String cv;
    public String cnl;
    public String avatar;
    public String channel;
    public String email;
    public String uname;
    public String bigouid;


}
