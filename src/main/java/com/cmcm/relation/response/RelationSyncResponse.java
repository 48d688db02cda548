package com.cmcm.relation.response;

import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

/**
 * Reply to a relation sync request; the common fields are parsed by ApiResponse.
 */
public class RelationSyncResponse extends ApiResponse {
    public RelationSyncResponse(InputStream in) {
        super(in);
    }
}
