/*
 * Plain holder for display text, a landing URL, a rating, an Icon and ScreenShots, with getters
 * and setters and no checks.
 */
package com.cmcm.biz.ad.bean;

public class NativeContent {
    /**
     * Fields are package-private, so classes in com.cmcm.biz.ad.bean can read and write them
     * without the accessors.
     */
    String title;
    String cta;
    String landingURL;
    /**
     * A double with no range check; it is 0.0 until set.
     */
    double rating;
    Icon icon;
    ScreenShots screenshots;
    String description;


    public String getTitle() {
        return title;
    }

    public String getCta() {
        return cta;
    }

    public String getLandingURL() {
        return landingURL;
    }

    public double getRating() {
        return rating;
    }

    public Icon getIcon() {
        return icon;
    }

    public ScreenShots getScreenshots() {
        return screenshots;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public void setLandingURL(String landingURL) {
        this.landingURL = landingURL;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public void setScreenshots(ScreenShots screenshots) {
        this.screenshots = screenshots;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
