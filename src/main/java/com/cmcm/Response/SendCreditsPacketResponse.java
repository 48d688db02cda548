/*
 * Response for a send result: an id, plus the send time both as a number and as text.
 */
package com.cmcm.Response;

public class SendCreditsPacketResponse extends BaseResponse {
    public String luckim_id;
    public long sent_timestamp;
    public String sent_time;
}
