/*
 * Exposes named PrefsStore instances through a ContentProvider, so other processes can read and
 * write them. The last path segment of each URI picks a store from the map that subclasses fill in
 * registerProviders during onCreate. ContentValues carry a type code, a key and a value: update
 * writes the value, insert reads it back encoded in the returned URI, delete removes keys, and
 * query and getType return null.
 */
package com.yy.sdk.synconfig.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.cmcm.base.storage.prefs.PrefsStore;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ConfigProvider extends ContentProvider {
    public static String typeColumn = "type";
    public static String keyColumn = "key";
    public static String valueColumn = "value";
    private static String cachedAuthority = null;
    private Map<String, PrefsStore> providers;

    static Uri buildUri(Context context, String key) {
        // Appends the key as the last segment, e.g. an int read of 42 yields a URI whose last
        // segment is 42, which getPathKey reads back.
        return Uri.parse(getAuthority(context) +
                "/" + key);
    }

    public static String getAuthority(Context context) {
        // The Context is ignored; the authority is one fixed string cached on the first call.
        if (cachedAuthority == null) {
            cachedAuthority = "content://com.example.provider.syncfile";
        }
        return cachedAuthority;
    }

    public static String getPathKey(Uri uri) {
        return uri.getLastPathSegment();
    }

    @Override
    public boolean onCreate() {
        initProviders();
        return true;
    }

    private synchronized void initProviders() {
        // Built fresh in onCreate, so a store is reachable only if the subclass puts it here under
        // the name that callers use as the URI's last segment.
        providers = new HashMap<>();
        registerProviders(providers);
    }

    protected abstract void registerProviders(Map<String, PrefsStore> stores);


    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String pathKey = getPathKey(uri);
        PrefsStore store = providers.get(pathKey);
        if (store == null) {
            return null;
        }
        // Type must be present: 1 boolean, 2 int, 3 long, 4 float, 5 string. The value column acts
        // as the default returned when the key is missing from the store.
        int type = values.getAsInteger(typeColumn);
        String key = values.getAsString(keyColumn);
        String valueString = "";
        if (type == 1) {
            boolean value = store.getBoolean(key, values.getAsBoolean(valueColumn));
            valueString += value;
        } else if (type == 5) {
            String value = store.getString(key, values.getAsString(valueColumn));
            // Encoding keeps characters such as / from splitting the returned path; a null string
            // becomes the text "null" first.
            String encoded = URLEncoder.encode(value + "");
            valueString += encoded;
        } else if (type == 4) {
            float value = store.getFloat(key, values.getAsFloat(valueColumn));
            valueString += value;
        } else if (type == 2) {
            int value = store.getInt(key, values.getAsInteger(valueColumn));
            valueString += value;
        } else if (type == 3) {
            long value = store.getLong(key, values.getAsLong(valueColumn));
            valueString += value;
        }
        // An unknown type code leaves valueString empty, so the URI ends in an empty segment.
        return buildUri(getContext(), valueString);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The keys to remove come from selectionArgs; selection is not read.
        if (selectionArgs == null || selectionArgs.length == 0) {
            return 0;
        }
        String pathKey = getPathKey(uri);
        PrefsStore store = providers.get(pathKey);
        if (store == null) {
            return 0;
        }
        List<String> removeKeys = new ArrayList<>();
        Collections.addAll(removeKeys, selectionArgs);
        store.removeAll(removeKeys);
        // Returns the count of keys requested, duplicates included, whether or not they existed in
        // the store.
        return removeKeys.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String pathKey = getPathKey(uri);
        PrefsStore store = providers.get(pathKey);
        if (store == null) {
            return 0;
        }
        // Same type codes as insert; an unknown code writes nothing yet still returns 1.
        int type = values.getAsInteger(typeColumn);
        String key = values.getAsString(keyColumn);
        if (type == 1) {
            boolean value = values.getAsBoolean(valueColumn);
            store.putBoolean(key, value);
        } else if (type == 5) {
            String value = values.getAsString(valueColumn);
            store.putString(key, value);
        } else if (type == 4) {
            float value = values.getAsFloat(valueColumn);
            store.putFloat(key, value);
        } else if (type == 2) {
            int value = values.getAsInteger(valueColumn);
            store.putInt(key, value);
        } else if (type == 3) {
            long value = values.getAsLong(valueColumn);
            store.putLong(key, value);
        }
        return 1;
    }
}
