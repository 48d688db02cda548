/*
 * Serializable intent extra holding the preview's start page and mode flag.
 */
package com.yy.iheima.chat.message.picture;

import java.io.Serializable;

public class PreviewBean implements Serializable {
    public int position;
    public boolean multiMode;
}
