package com.cmcm.emojicon;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cmcm.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * The emojis used last, newest first, at most MAX_RECENTS, kept in preferences.
 */
public class EmojiconRecentsManager {
    static final int MAX_RECENTS = 40;
    static final String PREFS = "emojicon";
    static final String KEY_RECENTS = "recent_emojis";
    private static final String SEPARATOR = "~";

    private static EmojiconRecentsManager instance;

    private final SharedPreferences prefs;
    private final List<Emojicon> recents = new ArrayList<>();

    private EmojiconRecentsManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_RECENTS, "");
        if (!TextUtils.isEmpty(stored)) {
            for (String emoji : stored.split(SEPARATOR)) {
                if (!emoji.isEmpty()) {
                    recents.add(new Emojicon(emoji));
                }
            }
        }
    }

    public static synchronized EmojiconRecentsManager getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiconRecentsManager(context);
        }
        return instance;
    }

    /**
     * Puts the emoji first; an emoji already in the list moves to the front.
     */
    public synchronized void push(Emojicon emojicon) {
        if (emojicon == null) {
            return;
        }
        recents.remove(emojicon);
        recents.add(0, emojicon);
        while (recents.size() > MAX_RECENTS) {
            recents.remove(recents.size() - 1);
        }
        StringBuilder sb = new StringBuilder();
        for (Emojicon e : recents) {
            if (sb.length() > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(e.getEmoji());
        }
        prefs.edit().putString(KEY_RECENTS, sb.toString()).apply();
    }

    public synchronized List<Emojicon> getRecents() {
        return new ArrayList<>(recents);
    }
}
