/*
 * Holds one row of the country list, which is either a header with a label or a country entry that
 * may be marked current.
 */
package com.yy.iheima.login;

import com.yy.iheima.util.ContactItem2;

public class CountryItem {
    public String label;
    public boolean isHeader;
    public boolean isCurrent;
    public ContactItem2 country;
    public int type;

    public CountryItem() {
        this.type = 1;
    }

    public CountryItem(String label, boolean isHeader, boolean isCurrent, ContactItem2 country) {
        this.type = 1;
        this.label = label;
        this.isHeader = isHeader;
        this.isCurrent = isCurrent;
        this.country = country;
    }

    /**
     * Shorthand for the full constructor that leaves isCurrent false; every constructor sets type
     * to 1.
     */
    public CountryItem(String label, boolean isHeader, ContactItem2 country) {
        this(label, isHeader, false, country);
    }

}
