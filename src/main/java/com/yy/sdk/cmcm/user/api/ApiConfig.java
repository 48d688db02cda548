package com.yy.sdk.cmcm.user.api;

/**
 * Values sent with every account-server request.
 */
public final class ApiConfig {

    /** Sent as "cnl" (the client's API channel/version). */
    public static String apiVersion = "1";

    /** Key of the Authorization signature; the app sets it at start (it is not in the tree). */
    public static String secret = "";

    private ApiConfig() {
    }
}
