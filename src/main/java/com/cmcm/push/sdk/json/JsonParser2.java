package com.cmcm.push.sdk.json;

/**
 * The shared gson parser under the name some callers import; all of it is
 * com.cmcm.push.sdk.util.JsonParser2.
 */
public class JsonParser2 extends com.cmcm.push.sdk.util.JsonParser2 {
    private static final JsonParser2 INSTANCE = new JsonParser2();

    private JsonParser2() {
    }

    public static JsonParser2 getInstance() {
        return INSTANCE;
    }
}
