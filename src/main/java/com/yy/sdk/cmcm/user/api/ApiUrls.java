package com.yy.sdk.cmcm.user.api;

/**
 * Base URL of the account server. Requesters read it for each request: the service sets it at
 * its start from the test server setting (YYClient.configureNetwork).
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
