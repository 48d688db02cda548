package com.cmcm.picks.internal.loader;

import java.util.List;

/**
 * The ads the picks ad server gave for one request.
 */
public class AdResponse {
    private final List<Ad> ads;

    public AdResponse(List<Ad> ads) {
        this.ads = ads;
    }

    public List<Ad> getAds() {
        return ads;
    }
}
