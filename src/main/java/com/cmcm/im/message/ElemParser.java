/*
 * Converts one protobuf message element into the matching YYMessage subtype. parse checks the
 * element's optional fields in a fixed order and hands it to exactly one private builder. Call,
 * SMS and feedback-trigger elements are filled from the element's content string, voice mail from
 * individual fields, and sub-account RN messages are kept only for a fixed set of event names.
 * Anything else falls back to plain text, or to null when no text field is set.
 */
package com.cmcm.im.message;

import android.text.TextUtils;

import com.cmcm.im.protobuf.bean.MsgElems;
import com.cmcm.im.protobuf.bean.MsgOuterClass;
import com.cmcm.util.ConfigHolder;
import com.yy.iheima.datatypes.YYCPaaSCallMessage;
import com.yy.iheima.datatypes.YYCPaaSSMSMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYSubAccountRNMessage;
import com.yy.iheima.datatypes.YYVoiceMailMessage;

public class ElemParser {
    /**
     * The first field that is present wins, so an element carrying both a call and an SMS payload
     * becomes a call message. A null element or an element with none of the recognised fields and
     * no text yields null.
     */
    public YYMessage parse(MsgOuterClass.MsgElem msgElem) {
        YYMessage message = null;
        if (msgElem == null) {
            message = null;
        } else if (msgElem.hasSubAccountCall()) {
            message = parseSubAccountCall(msgElem);
        } else if (msgElem.hasSubAccountSms()) {
            message = parseSubAccountSms(msgElem);
        } else if (msgElem.hasSubAccountRn()) {
            message = parseSubAccountRn(msgElem);
        } else if (msgElem.hasFeedbackTrigger()) {
            // Feedback-trigger elements are built as CPaaS SMS messages, so callers cannot tell
            // them apart from SMS by type.
            message = parseFeedbackTrigger(msgElem);
            ConfigHolder.getInstance().logMessage("AutoUpload");
        } else if (msgElem.hasSubAccountVm()) {//语音信箱
            message = parseVoiceMail(msgElem);
        } else {
            message = parseText(msgElem);
        }
        return message;
    }

    /**
     * Returns null when no voice-mail field is set, so it can be called without the check made in
     * parse.
     */
    private YYVoiceMailMessage parseVoiceMail(MsgOuterClass.MsgElem msgElem) {
        if (!msgElem.hasSubAccountVm()) {
            return null;
        }
        YYVoiceMailMessage message = new YYVoiceMailMessage();
        MsgElems.C2CSubAccountVM voiceMail = msgElem.getSubAccountVm();
        message.source = voiceMail.getSource();
        message.target = voiceMail.getTarget();
        message.fromNumber = voiceMail.getFromNumber();
        message.toNumber = voiceMail.getToNumber();
        message.fileUrl = voiceMail.getVmFile();
        message.timestamp = voiceMail.getVmTime();
        message.uniqueId = voiceMail.getVmId();
        message.fileMd5 = voiceMail.getVmMd5();
        message.size = voiceMail.getVmSize();
        message.genMessageText();
        return message;
    }

    private YYCPaaSCallMessage parseSubAccountCall(MsgOuterClass.MsgElem msgElem) {
        YYCPaaSCallMessage cpaasCallMessage = new YYCPaaSCallMessage();
        cpaasCallMessage.initFromJson(msgElem.getSubAccountCall().getContent());
        return cpaasCallMessage;
    }

    private YYCPaaSSMSMessage parseSubAccountSms(MsgOuterClass.MsgElem msgElem) {
        YYCPaaSSMSMessage cpaasSMSMessage = new YYCPaaSSMSMessage();
        cpaasSMSMessage.initFromJson(msgElem.getSubAccountSms().getContent());
        return cpaasSMSMessage;
    }

    private YYCPaaSSMSMessage parseFeedbackTrigger(MsgOuterClass.MsgElem msgElem) {
        YYCPaaSSMSMessage cpaasSMSMessage = new YYCPaaSSMSMessage();
        cpaasSMSMessage.initFromJson(msgElem.getFeedbackTrigger().getContent());
        return cpaasSMSMessage;
    }

    /**
     * May return null: only the event names listed below keep the message, and a null event
     * matches none of them.
     */
    private YYSubAccountRNMessage parseSubAccountRn(MsgOuterClass.MsgElem msgElem) {
        YYSubAccountRNMessage cpaasSMSMessage = new YYSubAccountRNMessage();
        cpaasSMSMessage.initRNMsgFromJsonInner(msgElem.getSubAccountRn().getContent());
        String event = cpaasSMSMessage.getEvent();
        // This event also calls reset on the shared ConfigHolder before the message is returned.
        if (TextUtils.equals(event, "call_forward_award")) {
            ConfigHolder.getInstance().reset();
        } else if (TextUtils.equals(event, "renew_number")
                || TextUtils.equals(event, "cancel_number")
                || TextUtils.equals(event, "order_number")
                || TextUtils.equals(event, "order_redirect")
                || TextUtils.equals(event, "recycle_number")
                || TextUtils.equals(event, "remind_number")) {
        } else {
            // Unlisted events are dropped here, and MsgSyncHandler then skips the null result.
            cpaasSMSMessage = null;
        }
        return cpaasSMSMessage;
    }

    /**
     * Used as the fallback branch, so an element with no recognised payload and no text becomes
     * null rather than an empty message.
     */
    private YYMessage parseText(MsgOuterClass.MsgElem msgElem) {
        if (!msgElem.hasText()) {
            return null;
        }
        YYMessage message = new YYMessage();
        message.content = msgElem.getText().getStr();
        return message;
    }
}
