/*
 * Thin static wrappers around the message manager from YYGlobals. Every method except
 * buildImageMessage fetches the manager on each call. When the manager is null, a method does
 * nothing or returns false or -1. Otherwise it forwards one remote call and logs or silently drops
 * a RemoteException. Only an unbound service escapes, as a YYServiceUnboundException thrown by
 * getMsgManager. buildImageMessage assembles a message locally and never touches the manager.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.iheima.content.ChatDbUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYUnionMessage;
import com.yy.sdk.module.msg.HistoryMsgCallback;
import com.yy.sdk.module.msg.IMsgManager;
import com.yy.sdk.module.msg.PullHistoryMsgListener;
import com.yy.sdk.util.SdkLog;

import org.json.JSONObject;

public class MessageOutlet {
	static final String PREFIX = "textone-message";

	/**
	 * The chat id becomes the manager's session id. A failure is only logged, so the caller cannot
	 * tell whether the session was set.
	 */
	public static void enterChat(long chatId) throws YYServiceUnboundException {
		SdkLog.verbose(PREFIX, "MsgLet#enterChat.");
		IMsgManager msgManager = YYGlobals.getMsgManager();
		if (msgManager != null) {
			try {
				msgManager.setSessionId(chatId);
			} catch (RemoteException e) {
				e.printStackTrace();
				SdkLog.error(PREFIX, "MsgLet#enterChat error. ", e);
			}
		}
	}

	/**
	 * This is the counterpart of enterChat: it passes the same kind of id to clearSessionId.
	 */
	public static void leaveChat(long chatId) throws YYServiceUnboundException {
		SdkLog.verbose(PREFIX, "MsgLet#leaveChat.");
		IMsgManager msgManager = YYGlobals.getMsgManager();
		if (msgManager != null) {
			try {
				msgManager.clearSessionId(chatId);
			} catch (RemoteException e) {
				e.printStackTrace();
				SdkLog.error(PREFIX, "MsgLet#leaveChat error. ", e);
			}
		}
	}

	/**
	 * It returns -1 when the manager is null and also when the remote call or any other exception
	 * fails. A real send time of -1 is therefore indistinguishable from failure.
	 */
	public static long getSendTime() throws YYServiceUnboundException {
		long sendTime = -1;
		SdkLog.verbose(PREFIX, "MsgLet#getSendTime.");
		IMsgManager msgManager = YYGlobals.getMsgManager();
		if (msgManager == null) {
			SdkLog.warn(PREFIX, "MsgLet#getSendTime msgManager == null, return -1");
		} else {
			try {
				sendTime = msgManager.getMsgSendTime();
			} catch (RemoteException e) {
				SdkLog.error(PREFIX, "MsgLet#getSendTime error. ", e);
			} catch (Exception e) {
			}
		}
		return sendTime;
	}

	/**
	 * Mutates the given message: seq is overwritten with nextSeq() unless the chat is
	 * special. Returns -1 if the manager is null or either remote call fails.
	 */
	public static long sendWithSeq(YYMessage message) throws YYServiceUnboundException {
		IMsgManager msgManager;
		long sendTime = -1;
		SdkLog.verbose(PREFIX, "MsgLet#sendWithSeq.");
		msgManager = YYGlobals.getMsgManager();
		if (msgManager != null) {
			try {
				// If nextSeq() throws, sendMessage is skipped and seq keeps its old
				// value.
				if (!ChatDbUtils.isSpecialChat(message.chatId)) {
					message.seq = msgManager.nextSeq();
				}
				sendTime = msgManager.sendMessage(message);
			} catch (RemoteException e) {
				SdkLog.error(PREFIX, "MsgLet#sendWithSeq error. ", e);
			}
		}
		return sendTime;
	}

	/**
	 * chatId is forwarded to sendRnMessage. A RemoteException is dropped without any log, so
	 * failure is invisible to the caller.
	 */
	public static void clearChatHistory(String chatId) throws YYServiceUnboundException {
		IMsgManager msgManager = YYGlobals.getMsgManager();
		if (msgManager != null) {
			try {
				msgManager.sendRnMessage(chatId);
			} catch (RemoteException e) {
			}
		}
	}

	/**
	 * chatId is forwarded to sendTextMessage. As in clearChatHistory, a failure is dropped without
	 * logging.
	 */
	public static void removeChatHistory(String chatId) throws YYServiceUnboundException {
		IMsgManager msgManager = YYGlobals.getMsgManager();
		if (msgManager != null) {
			try {
				msgManager.sendTextMessage(chatId);
			} catch (RemoteException e) {
			}
		}
	}

	public static void resendMessage(YYMessage message) throws YYServiceUnboundException {
		SdkLog.verbose(PREFIX, "MsgLet#resend.");
		IMsgManager msgManager = YYGlobals.getMsgManager();
		if (msgManager != null) {
			try {
				msgManager.resendMessage(message);
			} catch (RemoteException e) {
				e.printStackTrace();
				SdkLog.error(PREFIX, "resend error. ", e);
			}
		}
	}

	/**
	 * This uses the same sendMessage call as sendWithSeq. It does not assign a new seq and
	 * discards the returned send time.
	 */
	public static void takebackMessage(YYMessage message) throws YYServiceUnboundException {
		SdkLog.verbose(PREFIX, "MsgLet#takebackMsg.");
		IMsgManager msgManager = YYGlobals.getMsgManager();
		if (msgManager != null) {
			try {
				msgManager.sendMessage(message);
			} catch (RemoteException e) {
				e.printStackTrace();
				SdkLog.error(PREFIX, "MsgLet#resendKKMsg error. ", e);
			}
		}
	}

	/**
	 * The uids are passed to setOfficialUids with the flag fixed to true.
	 */
	public static void syncOfficialMsgAfterRegist(int[] uids) throws YYServiceUnboundException {
		SdkLog.verbose(PREFIX, "MsgLet#syncOfficialMsgAfterRegist.");
		IMsgManager msgManager = YYGlobals.getMsgManager();
		if (msgManager != null) {
			try {
				msgManager.setOfficialUids(uids, true);
			} catch (RemoteException e) {
				e.printStackTrace();
				SdkLog.error(PREFIX, "MsgLet#syncOfficialMsgAfterRegist error. ", e);
			}
		}
	}

	/**
	 * msgListener is wrapped in a HistoryMsgCallback so results arrive through the remote
	 * interface. True only means the request was handed off, not that any history came back.
	 */
	public static boolean requestUnionMessage(long nextMsgId, byte tryCount, YYUnionMessage mUnionMsg, boolean isAck, PullHistoryMsgListener msgListener) throws YYServiceUnboundException {
		SdkLog.verbose(PREFIX, "MsgLet#requestUnionMessage.");
		IMsgManager msgManager = YYGlobals.getMsgManager();
		if (msgManager == null) {
			return false;
		}
		try {
			msgManager.sendUnionMessage(nextMsgId, tryCount, mUnionMsg, isAck, new HistoryMsgCallback(msgListener));
			return true;
		} catch (RemoteException e) {
			e.printStackTrace();
			SdkLog.error(PREFIX, "MsgLet#requestUnionMessage error. ", e);
			return false;
		}
	}

	/**
	 * source is forwarded to cancelNotification. It returns false when the manager is missing or
	 * the remote call fails.
	 */
	public static boolean checkMessages(byte source) throws YYServiceUnboundException {
		SdkLog.verbose(PREFIX, "MsgLet#checkMessages.");
		IMsgManager msgManager = YYGlobals.getMsgManager();
		if (msgManager == null) {
			return false;
		}
		try {
			msgManager.cancelNotification(source);
			return true;
		} catch (RemoteException e) {
			e.printStackTrace();
			SdkLog.error(PREFIX, "MsgLet#checkMessages error. ", e);
			return false;
		}
	}

	/**
	 * The argument order is reversed on the way through: reportEvent receives eventType, msgIds,
	 * uid, while this method takes uid first.
	 */
	public static void reportPublicAccountEvent(int uid, int[] msgIds, int eventType) throws YYServiceUnboundException {
		SdkLog.verbose(PREFIX, "MsgLet#reportPublicAccountEvent.");
		IMsgManager msgManager = YYGlobals.getMsgManager();
		if (msgManager != null) {
			try {
				msgManager.reportEvent(eventType, msgIds, uid);
			} catch (RemoteException e) {
				e.printStackTrace();
				SdkLog.error(PREFIX, "MsgLet#reportPublicAccountEvent error. ", e);
			}
		}
	}

	/**
	 * This only starts the manager's timer; no messages are synced inside this call.
	 */
	public static void firstSyncMsgCache() throws YYServiceUnboundException {
		SdkLog.verbose(PREFIX, "MsgLet#firstSyncMsgCache.");
		IMsgManager msgManager = YYGlobals.getMsgManager();
		if (msgManager != null) {
			try {
				msgManager.startTimer();
			} catch (RemoteException e) {
				e.printStackTrace();
				SdkLog.error(PREFIX, "MsgLet#firstSyncMsgCache error. ", e);
			}
		}
	}

	/**
	 * The content is a fixed prefix followed by a JSON object with image_url, image_local_path and
	 * from. A failed put is only printed, which leaves that key out. uid is cast to int for
	 * message.uid, so a value beyond int range loses its high bits, while chatId keeps the full
	 * long. The status parameter fills direction, and the message status is fixed at 17.
	 */
	public static YYMessage buildImageMessage(long timstamp, long sendMsg, long mLastReceivedServerMsgId, long uid, int status, String imageUrl, String localPath, String from) throws YYServiceUnboundException {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("image_url", imageUrl);
			jsonObj.put("image_local_path", localPath);
			jsonObj.put("from", from);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String orignial = "/{number_image_sms:" + jsonObj.toString();
		YYMessage message = YYMessage.getInstanceAndValidate(orignial);
		message.uid = (int) uid;
		message.chatId = uid;
		message.seq = sendMsg;
		message.direction = status;
		message.serverSeq = mLastReceivedServerMsgId;
		message.status = 17;
		message.content = orignial;
		message.totalMsgs = 1;
		message.time = timstamp;
		return message;
	}
}
