package com.cmcm.base.storage.prefs;

import android.content.SharedPreferences;

/**
 * Saves a SharedPreferences editor, in the background (apply) or at once (commit).
 */
final class EditorCommitter {
    private EditorCommitter() {
    }

    static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }

    static boolean commit(SharedPreferences.Editor editor) {
        return editor.commit();
    }
}
