package com.cmcm.emojicon;

import com.cmcm.emojicon.emoji.Emojicon;

/**
 * One page of the emoji panel: its type (0 recent emojis, 1 people, 2 nature, 3 objects,
 * 4 places, 5 symbols), its emojis (null for the built-in ones of the type), whether the emojis
 * are drawn with the system font, and the icon of its tab.
 */
public class EmojiconPage {
    public static final int TYPE_RECENTS = 0;

    final int type;
    final Emojicon[] data;
    final boolean useSystemDefault;
    final int iconRes;

    public EmojiconPage(int type, Emojicon[] data, boolean useSystemDefault, int iconRes) {
        this.type = type;
        this.data = data;
        this.useSystemDefault = useSystemDefault;
        this.iconRes = iconRes;
    }
}
