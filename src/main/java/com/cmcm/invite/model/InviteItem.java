/*
 * A plain data holder for one invite entry, with a name, title, type, subtitle, description and
 * icon, each set through its own setter. InviteAdapter reads only the icon and the description
 * when it fills a row.
 */
package com.cmcm.invite.model;

import android.graphics.drawable.Drawable;

/**
 * Fields are declared after their accessors; title and type are set here, but this class has no
 * getters for them.
 */
public class InviteItem {
    public void setTitle(String title) {
        this.title = title;
    }

    private String title;
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;

    public void setType(byte type) {
        this.type = type;
    }

    private byte type;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    private String subtitle;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String description;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    private Drawable icon;
}
