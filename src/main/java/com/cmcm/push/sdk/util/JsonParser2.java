package com.cmcm.push.sdk.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Shared gson instance. fromJson answers null for text that does not parse.
 */
public class JsonParser2 {
    private static final JsonParser2 INSTANCE = new JsonParser2();

    private final Gson gson = new Gson();

    protected JsonParser2() {
    }

    public static JsonParser2 getInstance() {
        return INSTANCE;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(Type type, String json) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
