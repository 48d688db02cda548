package com.cmcm.relation.response;

import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

/**
 * Reply to a relation upload request; the common fields are parsed by ApiResponse.
 */
public class RelationUploadResponse extends ApiResponse {
    public RelationUploadResponse(InputStream in) {
        super(in);
    }
}
