package com.yy.sdk.cmcm.user.api;

/**
 * Base URL of the account server. Requesters read it once when their class loads, so set it
 * before the first request.
 */
public final class ApiUrls {

    private static volatile String baseUrl = "https://account-api.example";

    private ApiUrls() {
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }
}
