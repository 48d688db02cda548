/*
 * Calls "/common/ip2country" with an empty fillParams, so this class adds no cmuid, token or other
 * parameters.
 */
package com.cmcm.xiaohao.request;

/**
 *
 * Get current country by local IP.
 *
 */
public class Ip2CountryRequest extends BaseRequest {
    public Ip2CountryRequest(Callback callback) {
        super(callback);
    }

    @Override
    public String getSubUrl() {
        return "/common/ip2country";
    }

    @Override
    public void fillParams() {

    }
}
