package com.yy.sdk.cmcm.user.api;

import org.json.JSONObject;

import java.util.Map;

/**
 * Serializes request params to JSON text.
 */
public final class JsonMapper {

    private JsonMapper() {
    }

    /** The params as a JSON object, or null when there are none or they can't be written. */
    public static String toJsonString(Map<?, ?> params) {
        if (params == null) {
            return null;
        }
        try {
            return new JSONObject(params).toString();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
