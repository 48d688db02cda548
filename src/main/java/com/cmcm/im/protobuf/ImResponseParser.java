/*
 * Decodes server replies. parseResponse reads an Im.Response from the bytes left in a buffer, and
 * the other three methods decode a response body into a send acknowledgement, a sync notification
 * or a sync response. When parsing throws IOException, each method logs the error and returns
 * null, so callers must check for null.
 */
package com.cmcm.im.protobuf;

import com.cmcm.im.protobuf.bean.Im;
import com.cmcm.im.protobuf.bean.MsgSync;
import com.cmcm.im.protobuf.bean.Sendmsg;
import com.google.protobuf.ByteString;
import com.yy.sdk.util.SdkLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ImResponseParser {

    /**
     * Consumes the buffer: every remaining byte is copied out and the position moves to the limit,
     * so the caller must reset it to read again.
     */
    public static Im.Response parseResponse(ByteBuffer resBuffer) {
        byte[] resByte = new byte[resBuffer.remaining()];
        resBuffer.get(resByte);

        ByteArrayInputStream input = new ByteArrayInputStream(resByte);

        Im.Response response = null;
        try {
            response = Im.Response.parseFrom(input);
        } catch (IOException e) {
            SdkLog.error("textone-im", "parseResponse# " + e);
        }
        return response;
    }

    /**
     * The body bytes are copied before parsing; a failed parse prints the stack trace and returns
     * null.
     */
    public static Sendmsg.SendMsgResp parseSendMsgResp(ByteString body) {

        ByteArrayInputStream input = new ByteArrayInputStream(body.toByteArray());
        Sendmsg.SendMsgResp sendResp = null;
        try {
            sendResp = Sendmsg.SendMsgResp.parseFrom(input);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sendResp;
    }

    /**
     * Same copy-and-parse steps as parseSendMsgResp, for a sync notification.
     */
    public static MsgSync.MsgSyncNotify parseMsgSyncNotify(ByteString body) {

        ByteArrayInputStream input = new ByteArrayInputStream(body.toByteArray());
        MsgSync.MsgSyncNotify msgNotify = null;
        try {
            msgNotify = MsgSync.MsgSyncNotify.parseFrom(input);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return msgNotify;
    }

    /**
     * Same copy-and-parse steps as parseSendMsgResp, for the reply to a pull request.
     */
    public static MsgSync.MsgSyncResp parseMsgSyncResp(ByteString body) {

        ByteArrayInputStream input = new ByteArrayInputStream(body.toByteArray());
        MsgSync.MsgSyncResp resp = null;
        try {
            resp = MsgSync.MsgSyncResp.parseFrom(input);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resp;
    }
}
