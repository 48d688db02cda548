/*
 * Holds one contact entry made of a key, name, phone and an optional extra string, with identity
 * set by the key alone. Two items with the same key are equal and hash alike whatever their other
 * fields, so sets and maps keep one item per key.
 */
package com.yy.iheima.util;

public class ContactItem2 {
    public String extra;
    public String key;
    public String name;
    public String phone;

    public ContactItem2(String key, String name, String phone) {
        this.key = key;
        this.name = name;
        this.phone = phone;
    }

    public ContactItem2(String key, String name, String phone, String extra) {
        this.key = key;
        this.name = name;
        this.phone = phone;
        this.extra = extra;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ContactItem2)) {
            return false;
        }
        // A null key makes equals and hashCode throw NullPointerException.
        return this.key.equals(((ContactItem2) o).key);
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }
}
