/*
 * Implements PrefsStore over one named Android SharedPreferences file. Each getter returns the
 * caller's default when no preferences object was opened. Each put method, and removeAll, stages
 * its change on an editor and hands it to saveEditor, which picks EditorCommitter.apply or
 * EditorCommitter.commit from the applyAsync flag. A null Context yields a store whose reads
 * return defaults and whose writes do nothing, while getName still reports the requested name.
 */
package com.cmcm.base.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public class SharedPrefsStore implements PrefsStore {

    private String name = null;
    private SharedPreferences prefs = null;

    /**
     * Fixed by the constructor. When false, the default, every save goes through
     * EditorCommitter.commit; when true, through EditorCommitter.apply.
     */
    private boolean applyAsync = false;

    /**
     *
     * @param name SharedPreferences的名称
     * @param context  保存到sharedpreference 的context
     */
    public SharedPrefsStore(String name, Context context) {
        init(name, context, Context.MODE_PRIVATE, false);
    }

    /**
     *
     * @param name SharedPreferences的名称
     * @param ctx 保存到sharedpreference 的context
     * @param applyAsync 是否异步调用
     */
    public SharedPrefsStore(String name, Context ctx, boolean applyAsync) {
        init(name, ctx, Context.MODE_PRIVATE, applyAsync);
    }

    /**
     * Both constructors pass Context.MODE_PRIVATE. prefs stays null when ctx is null, and every
     * getter and writer checks for that instead of throwing.
     */
    private void init(String name, Context ctx, int mode, boolean applyAsync) {
        if (ctx != null) {
            prefs = ctx.getSharedPreferences(name, mode);
        }
        this.name = name;
        this.applyAsync = applyAsync;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        float val = defaultValue;
        // Without an opened file the default passes through unchanged, so getFloat("k", 1.5f)
        // returns 1.5f; the other getters behave the same way.
        if (prefs != null) {
            val = prefs.getFloat(key, defaultValue);
        }
        return val;
    }

    @Override
    public long getLong(String key, long defaultValue) {
        long val = defaultValue;
        if (prefs != null) {
            val = prefs.getLong(key, defaultValue);
        }
        return val;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        int val = defaultValue;
        if (prefs != null) {
            val = prefs.getInt(key, defaultValue);
        }
        return val;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        boolean val = defaultValue;
        if (prefs != null) {
            val = prefs.getBoolean(key, defaultValue);
        }
        return val;
    }

    @Override
    public String getString(String key, String defaultValue) {
        String val = defaultValue;
        if (prefs != null) {
            val = prefs.getString(key, defaultValue);
        }
        return val;
    }

    @Override
    public void putFloat(String key, float value) {
        // Each put opens its own editor and saves it at once, so writing three keys means three
        // separate saves.
        if (prefs != null) {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putFloat(key, value);
            saveEditor(ed);
        }
    }

    @Override
    public void putLong(String key, long value) {
        if (prefs != null) {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putLong(key, value);
            saveEditor(ed);
        }
    }

    @Override
    public void putInt(String key, int value) {
        if (prefs != null) {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putInt(key, value);
            saveEditor(ed);
        }
    }

    @Override
    public void putBoolean(String key, boolean value) {
        if (prefs != null) {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putBoolean(key, value);
            saveEditor(ed);
        }
    }

    @Override
    public void putString(String key, String value) {
        if (prefs != null) {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putString(key, value);
            saveEditor(ed);
        }
    }

    @Override
    public void removeAll(final List<String> keysToRemove) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            // Every key is staged on one editor and saved once. An empty list still saves an
            // editor with no changes, and a null list throws NullPointerException here.
            for (String key : keysToRemove) {
                editor.remove(key);
            }
            saveEditor(editor);
        }
    }

    private void saveEditor(SharedPreferences.Editor ed) {
        if (applyAsync) {
            EditorCommitter.apply(ed);
        } else {
            EditorCommitter.commit(ed);
        }
    }
}
