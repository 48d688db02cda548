package com.yy.iheima.emoji;

/**
 * One emoji of a custom pack: its file name (the gif is name + ".gif" in the pack directory) and
 * its Chinese and English descriptions.
 */
public class CustomEmojiItem {
    private String mName;
    private String mDescription;
    private String mDescriptionEn;

    public String getName() {
        return this.mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getDescription() {
        return this.mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getDescriptionEn() {
        return this.mDescriptionEn;
    }

    public void setDescriptionEn(String descriptionEn) {
        this.mDescriptionEn = descriptionEn;
    }
}
