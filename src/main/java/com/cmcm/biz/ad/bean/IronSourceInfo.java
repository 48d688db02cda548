package com.cmcm.biz.ad.bean;

import java.util.List;

/**
 * One IronSource (Supersonic) offer, as IronSourceJSONutil reads it. The payout is kept as text,
 * the form CreditFormatter.parsePayout reads.
 */
public class IronSourceInfo {
    private int offerId;
    private String name;
    private String payout;
    private int rewards;
    private boolean incentAllowed;
    private boolean uncapped;
    private String expirationDate;
    private String url;
    private String minOsVersion;
    private String deviceIds;
    private String applicationBundleId;
    private String applicationCategories;
    private String applicationSize;
    private String applicationDeveloper;
    private String callToAction;
    private String title;
    private String description;
    private String disclaimer;
    private String game;
    private String reviewOnlyUrl;
    private String conciseType;
    private String purchase;
    private String userFlow;
    private List<IronSourceImageDO> images;
    private List<String> countries;
    private List<String> supportedPlatforms;

    public int getOfferId() {
        return offerId;
    }

    public void setOfferId(int offerId) {
        this.offerId = offerId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayout() {
        return payout;
    }

    public void setPayout(double payout) {
        this.payout = String.valueOf(payout);
    }

    public void setRewards(int rewards) {
        this.rewards = rewards;
    }

    public void setIncentAllowed(boolean incentAllowed) {
        this.incentAllowed = incentAllowed;
    }

    public void setUncapped(boolean uncapped) {
        this.uncapped = uncapped;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMinOsVersion(String minOsVersion) {
        this.minOsVersion = minOsVersion;
    }

    public void setDeviceIds(String deviceIds) {
        this.deviceIds = deviceIds;
    }

    public String getApplicationBundleId() {
        return applicationBundleId;
    }

    public void setApplicationBundleId(String applicationBundleId) {
        this.applicationBundleId = applicationBundleId;
    }

    public void setApplicationCategories(String applicationCategories) {
        this.applicationCategories = applicationCategories;
    }

    public void setApplicationSize(String applicationSize) {
        this.applicationSize = applicationSize;
    }

    public void setApplicationDeveloper(String applicationDeveloper) {
        this.applicationDeveloper = applicationDeveloper;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public void setReviewOnlyUrl(String reviewOnlyUrl) {
        this.reviewOnlyUrl = reviewOnlyUrl;
    }

    public void setConciseType(String conciseType) {
        this.conciseType = conciseType;
    }

    public void setPurchase(String purchase) {
        this.purchase = purchase;
    }

    public void setUserFlow(String userFlow) {
        this.userFlow = userFlow;
    }

    public List<IronSourceImageDO> getImages() {
        return images;
    }

    public void setImages(List<IronSourceImageDO> images) {
        this.images = images;
    }

    public void setCountries(List<String> countries) {
        this.countries = countries;
    }

    public void setSupportedPlatforms(List<String> supportedPlatforms) {
        this.supportedPlatforms = supportedPlatforms;
    }
}
