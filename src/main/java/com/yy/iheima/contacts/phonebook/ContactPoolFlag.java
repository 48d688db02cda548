/*
 * Holds one process-wide on/off switch, off by default, read and set atomically through static
 * methods.
 */
package com.yy.iheima.contacts.phonebook;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ContactPoolFlag {
    private static AtomicBoolean sEnabled = new AtomicBoolean(false);

    public static boolean getEnabled() {
        return sEnabled.get();
    }

    public static void setEnabled(boolean enabled) {
        sEnabled.set(enabled);
    }

}
