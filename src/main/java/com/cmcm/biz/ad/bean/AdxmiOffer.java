/*
 * Data object for one offer as read by Gson: field names match the JSON keys, underscores
 * included, except adPackage, which is bound to "package" through @SerializedName. It holds
 * pricing, targeting limits (countries, OS, carrier, network, device), images and links, and has
 * only getters and setters with no checks or conversion. Keys absent from the JSON leave numbers
 * at 0 and lists, strings and mandatory_device at null.
 */
package com.cmcm.biz.ad.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdxmiOffer {
    private String id;// ADXMi Offer ID
    private String name;// ADXMi Offer name
    private float payout;// 结算价格
    private int point;// 结算点数，用户最终获得点数
    private int cap;// Cap量, 0表示UnCapped
    private String preview_url;// 预览地址
    private List<String> countries;// 流量投放地区
    private List<String> store_label;// 商店标签
    private float store_rating;// 商店评级
    /**
     * Kept as one raw string; nothing here splits the OS name from its version.
     */
    private String os;// 流量投放OS+Version, format:ios+8.1.0
    private String task;// Offer Action Steps
    private String traffic;// 推荐的消耗渠道
    private String os_version;// 版本限制,看到“+”时表示为“向上兼容“
    private String carrier;// 运营商,如果为空则无限制
    /**
     * Stored as plain text; none of the listed values is checked or enforced here.
     */
    private String nettype;// 网络类型,unlimited为无限制,wifi为Offer只允许在wifi环境下使用,
                                   // cellular为允许Offer在2g/3g/4g下使用,空则为无限制
    private List<AdxmiCreatives> creatives;// 图片信息
    private String size;// app的大小
    private List<String> device;// 设备要求，不为空的情况下表示设备必须满足里面的条件，否则无限制
    /**
     * Nested object read into AdxmiMandatoryDevice; it stays null when the key is absent, so
     * callers have to check before reading its flags.
     */
    private AdxmiMandatoryDevice mandatory_device;// 设备要求，不为空表示该设备id不能为空，否则可以为空
    private String icon_url;// icon 图标
    private String adtxt;// 一句话描述
    /**
     * "package" is a Java keyword, so the field cannot share the JSON key's name and the
     * annotation maps it.
     */
    @SerializedName("package")
    private String adPackage;// 广告包名
    private String category;// app类别
    private String trackinglink;// 点击后跳转的目标链接

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * payout is a float price and point an integer count, set independently; nothing here derives
     * one from the other.
     */
    public float getPayout() {
        return payout;
    }

    public void setPayout(float payout) {
        this.payout = payout;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getCap() {
        return cap;
    }

    public void setCap(int cap) {
        this.cap = cap;
    }

    /**
     * Accessor names keep the fields' underscores, as in getPreview_url, getStore_label,
     * getOs_version, getIcon_url and getMandatory_device.
     */
    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    /**
     * Returns the stored list itself, so changes by the caller show up in this offer; the same
     * holds for every list getter here.
     */
    public List<String> getCountries() {
        return countries;
    }

    public void setCountries(List<String> countries) {
        this.countries = countries;
    }

    public List<String> getStore_label() {
        return store_label;
    }

    public void setStore_label(List<String> store_label) {
        this.store_label = store_label;
    }

    public float getStore_rating() {
        return store_rating;
    }

    public void setStore_rating(float store_rating) {
        this.store_rating = store_rating;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getTraffic() {
        return traffic;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getNettype() {
        return nettype;
    }

    public void setNettype(String nettype) {
        this.nettype = nettype;
    }

    public List<AdxmiCreatives> getCreatives() {
        return creatives;
    }

    public void setCreatives(List<AdxmiCreatives> creatives) {
        this.creatives = creatives;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public List<String> getDevice() {
        return device;
    }

    public void setDevice(List<String> device) {
        this.device = device;
    }

    public AdxmiMandatoryDevice getMandatory_device() {
        return mandatory_device;
    }

    public void setMandatory_device(AdxmiMandatoryDevice mandatory_device) {
        this.mandatory_device = mandatory_device;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getAdtxt() {
        return adtxt;
    }

    public void setAdtxt(String adtxt) {
        this.adtxt = adtxt;
    }

    /**
     * Holds the value read from the JSON key "package".
     */
    public String getAdPackage() {
        return adPackage;
    }

    public void setAdPackage(String adPackage) {
        this.adPackage = adPackage;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Raw link string as received; nothing here checks or encodes it.
     */
    public String getTrackinglink() {
        return trackinglink;
    }

    public void setTrackinglink(String trackinglink) {
        this.trackinglink = trackinglink;
    }

}
