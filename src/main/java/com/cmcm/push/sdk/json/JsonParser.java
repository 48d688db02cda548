package com.cmcm.push.sdk.json;

/**
 * The shared gson parser under the name some callers import; all of it is
 * com.cmcm.push.sdk.util.JsonParser2.
 */
public class JsonParser extends com.cmcm.push.sdk.util.JsonParser2 {
    private static final JsonParser INSTANCE = new JsonParser();

    private JsonParser() {
    }

    public static JsonParser getInstance() {
        return INSTANCE;
    }
}
