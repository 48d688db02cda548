/*
 * Response whose data field carries a list of integers, alongside the inherited error and message.
 */
package com.cmcm.Response;

import java.util.List;

public class GetCreditsPacketInfoResponse extends BaseResponse{
    public List<Integer> data;
}
