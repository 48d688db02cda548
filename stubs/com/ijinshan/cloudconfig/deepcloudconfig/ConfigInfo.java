// Stand-in for the cloud config library (not served): one config section as the server sent it;
// data is the section's JSON text.
package com.ijinshan.cloudconfig.deepcloudconfig;

public class ConfigInfo {
    private final int type;
    private final String category;
    private final String data;

    public ConfigInfo(int type, String category, String data) {
        this.type = type;
        this.category = category;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public String getData() {
        return data;
    }
}
