/*
 * Sends requests over an SdkConnection to fetch tutorial content, float-window settings, official
 * phone numbers and per-phone voice modes, and sends microphone test results without waiting for a
 * reply. Each awaited request gets a sequence id from the connection and is stored under that id
 * in one of two pending maps. A delayed task on the request handler then removes the entry after
 * the read timeout and either reports a timeout or, for the tutorial, records a failed fetch.
 * onData, registered for two response URIs in the constructor, decodes each reply and removes the
 * matching entry, so whichever of reply or timeout comes first wins. The tutorial path keeps a
 * success flag and last-success time in the "weihui_tutorial" preferences file, and stores the
 * parsed tutorial as the only message in chat 20001.
 */
package com.yy.sdk.module.tutorial;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.module.msg.MessageSaver;
import com.yy.sdk.module.msg.MsgManager;
import com.yy.sdk.protocol.userinfo.AppMicTestResultReq;
import com.yy.sdk.protocol.userinfo.AppVoiceModeRequest;
import com.yy.sdk.protocol.userinfo.AppVoiceModeResponse;
import com.yy.sdk.protocol.userinfo.UserExtraInfo;
import com.yy.sdk.protocol.userinfo.UserStringMapInfo;
import com.yy.sdk.service.StringResultListener;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;

import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;

public class TutorialManager extends ProtocolListenerStub implements ProtoCallback {
	private static final String TAG = "FloatWindowManager";
	private static final String PREF_WEIHUI_TUTORIAL = "weihui_tutorial";
	private static final String PREF_FETCH_SUCCESS = "have_fetch_success";
	private static final String PREF_LAST_FETCH_SUCCESS_TIME = "last_fetch_success_time";
	private static final String EXTRA_CLIENT_TUTORIAL_CONFIG = "clientTutorialConfig";
	private static final String EXTRA_OFFICIAL_PHONES = "official_phones";
	/**
	 * Seconds in a day; shouldFetchTutorial compares whole elapsed seconds against it.
	 */
	private static final int DAY_TO_SECOND = 24 * 60 * 60;
	/**
	 * Code passed to callbacks and listeners when a request's timer fires before its reply.
	 */
	private static final int CODE_TIMEOUT = 13;

	/**
	 * Requests waiting for replies, keyed by sequence id. Caller threads, the handler's timeout
	 * tasks and onData all touch this map, so every access is synchronized on the map. Tutorial
	 * fetches are stored here with a null callback.
	 */
	final HashMap<Integer, PendingVoiceRequest> pendingVoiceRequests;
	/**
	 * Official-phone requests waiting for replies, keyed by sequence id and locked the same way as
	 * pendingVoiceRequests.
	 */
	final HashMap<Integer, PendingServiceRequest> pendingServiceRequests;
	private Context context;
	/**
	 * When set, the next fetchTutorialIfNeeded wipes the tutorial preferences and fetches. Only
	 * handleTutorialRes resets it, so it stays set until a tutorial reply arrives.
	 */
	private boolean forceFetch;
	private SdkConnection connection;
	private Handler handler;
	private UserConfig userConfig;
	private MsgManager msgManager;

	public TutorialManager(Context context, UserConfig userConfig, SdkConnection connection, MsgManager msgManager) {
		this.context = context;
		this.userConfig = userConfig;
		this.connection = connection;
		this.msgManager = msgManager;
		handler = ThreadHandlers.getReqHandler();
		pendingVoiceRequests = new HashMap<Integer, PendingVoiceRequest>();
		pendingServiceRequests = new HashMap<Integer, PendingServiceRequest>();
		// Both response URIs are routed to onData, which dispatches on the URI it receives.
		connection.registerUriHandler(514839, this);
		connection.registerUriHandler(515351, this);
	}

	@Override
	public void fetchTutorialIfNeeded(String[] deviceName, String[] deviceInfo) throws RemoteException {
		// Clearing the whole file drops both the success flag and the last-success time, so
		// shouldFetchTutorial sees a never-fetched state.
		if (forceFetch) {
			SharedPreferences.Editor editor = context.getSharedPreferences(PREF_WEIHUI_TUTORIAL, Context.MODE_PRIVATE).edit();
			editor.clear();
			editor.commit();
		}
		if (shouldFetchTutorial()) {
			HashMap<String, String> deviceInfoMap = new HashMap<String, String>();
			// The two arrays are paired by index, and deviceName's length drives the loop. If a
			// name repeats, the later value replaces the earlier one.
			int length = deviceName.length;
			for (int i = 0; i < length; i++) {
				SdkLog.info(TAG, "deviceInfo:" + deviceName[i] + ":" + deviceInfo[i]);
				deviceInfoMap.put(deviceName[i], deviceInfo[i]);
			}
			fetchTutorial(deviceInfoMap);
		}
	}

	@Override
	public void fetchVoiceModeByPhone(String phoneNum, int flag, VoiceModeCallback callback) throws RemoteException {
		// The server echoes this id in the response's seqId, and handleVoiceModeRes uses it to
		// find the pending entry.
		final int seqId = connection.nextSeqId();
		AppVoiceModeRequest appVoiceModeRequest = new AppVoiceModeRequest();
		appVoiceModeRequest.appId = userConfig.appId();
		appVoiceModeRequest.seqId = seqId;
		HashMap<Integer, String> sMap = new HashMap<Integer, String>();
		// The phone number goes under key 1 of the string map, and the caller's flag is sent in
		// the version field.
		sMap.put(1, phoneNum);
		appVoiceModeRequest.stringInfo = sMap;
		appVoiceModeRequest.version = flag;
		final PendingVoiceRequest pendingVoiceRequest = new PendingVoiceRequest();
		pendingVoiceRequest.seqId = seqId;
		pendingVoiceRequest.callback = new CallbackWrapper(callback);
		// The entry is stored before sending, so a fast reply can always find it.
		synchronized (pendingVoiceRequests) {
			pendingVoiceRequests.put(seqId, pendingVoiceRequest);
		}
		SdkLog.debug(TAG, "fetchVoiceModeByPhone req = " + appVoiceModeRequest.toString());
		ByteBuffer request = ProtoCodec.protoToByteBuffer(515095, appVoiceModeRequest);
		connection.sendRequest(request, 515351);
		// The timeout only reports if the entry is still present. If onData already removed it,
		// remove returns null, so the callback fires at most once.
		handler.postDelayed(new Runnable() {
			public void run() {
				SdkLog.info(TAG, "IP_READ_TIMEOUT");
				PendingVoiceRequest request = null;
				synchronized (pendingVoiceRequests) {
					request = pendingVoiceRequests.remove(seqId);
				}
				if (request != null && request.callback != null) {
					request.callback.onFailed(CODE_TIMEOUT);
				}
			}
		}, NetworkTimeouts.readTimeout);
	}

	@Override
	public void reportMicTestResult(int[] deviceType, int[] voiceMode) throws RemoteException {
		SdkLog.debug(TAG, "reportMicTestResult keys.length = " + (deviceType != null ? deviceType.length : 0));
		int seqId = connection.nextSeqId();
		AppMicTestResultReq req = new AppMicTestResultReq();
		req.appId = userConfig.appId();
		req.clientType = seqId;
		req.uid = userConfig.uid();
		req.model = Build.MODEL;
		HashMap<Integer, Integer> extras = new HashMap<Integer, Integer>();
		if (deviceType != null && voiceMode != null) {
			// Only pairs up to the shorter array are sent; for example, three device types and two
			// modes send two entries. A null array sends an empty map, and a repeated device type
			// keeps its last mode.
			int size = Math.min(deviceType.length, voiceMode.length);
			for (int i = 0; i < size; i++) {
				extras.put(deviceType[i], voiceMode[i]);
			}
		}
		req.extras = extras;
		SdkLog.debug(TAG, "reportMicTestResult req = " + req.toString());
		ByteBuffer request = ProtoCodec.protoToByteBuffer(1028381, req);
		connection.send(request);
	}

	/**
	 * Converts the reply's integer keys to decimal strings (key 7 becomes "7") for the callback. A
	 * reply with null uinfos gives onSuccess(null), and a reply with no pending entry is ignored.
	 */
	private void handleVoiceModeRes (AppVoiceModeResponse res) {
		if (res != null) {
			SdkLog.debug(TAG, "handleGetVoiceModeRes res = " + res.toString());
			PendingVoiceRequest request = null;
			synchronized (pendingVoiceRequests) {
				request = pendingVoiceRequests.remove(res.seqId);
			}
			if (request != null && request.callback != null) {
				if (res.uinfos == null) {
					request.callback.onSuccess(null);
					return;
				}
				Iterator<Integer> it = res.uinfos.keySet().iterator();
				HashMap<String, Integer> results = new HashMap<String, Integer>();
				while (it.hasNext()) {
					Integer key = it.next();
					Integer value = res.uinfos.get(key);
					results.put(String.valueOf(key), value);
				}
				request.callback.onSuccess(results);
			}
		}
	}

	@Override
	public void fetchAppFloatWindow(String[] keys, String[] values, VoiceModeCallback callback) {
		HashMap<String, String> infos = new HashMap<String, String>();
		// Keys and values are paired by index with the same rule as fetchOfficialPhones.
		int length = keys.length;
		for (int i = 0; i < length; i++) {
			infos.put(keys[i], values[i]);
		}
		fetchFloatWindowInfo(infos, callback);
	}

	public void fetchFloatWindowInfo(HashMap<String, String> extraInfos, VoiceModeCallback callback) {
		final int seqId = connection.nextSeqId();
		UserStringMapInfo pQueryUserIp = new UserStringMapInfo();
		pQueryUserIp.appId = userConfig.appId();
		// The uid goes in version and the sequence id in mode. Replies echo mode, which is the key
		// handleAppFloatWindowRes removes.
		pQueryUserIp.version = userConfig.uid();
		pQueryUserIp.mode = seqId;
		pQueryUserIp.extras = extraInfos;
		// Float-window, tutorial and official-phone requests share one request and response URI.
		// onData tells the replies apart by their extra field, routing 0, 1 and 3 to the matching
		// handler.
		pQueryUserIp.flag = 0;
		final PendingVoiceRequest request = new PendingVoiceRequest();
		request.seqId = seqId;
		request.callback = new CallbackWrapper(callback);
		synchronized (pendingVoiceRequests) {
			pendingVoiceRequests.put(seqId, request);
		}
		SdkLog.info(TAG, "msgid:" + toUnsignedId(pQueryUserIp.version) + "-seqId:" + pQueryUserIp.mode + "-appId" + pQueryUserIp.appId + ":uri:514583");
		ByteBuffer buffer = ProtoCodec.protoToByteBuffer(514583, pQueryUserIp);
		connection.sendRequest(buffer, 514839);
		handler.postDelayed(new Runnable() {
			public void run() {
				SdkLog.info(TAG, "IP_READ_TIMEOUT");
				PendingVoiceRequest request = null;
				synchronized (pendingVoiceRequests) {
					request = pendingVoiceRequests.remove(seqId);
				}
				if (request != null && request.callback != null) {
					request.callback.onFailed(CODE_TIMEOUT);
				}

			}
		}, NetworkTimeouts.readTimeout);
	}

	@Override
	public void fetchOfficialPhones(String[] deviceName, String[] deviceInfo,
			StringResultListener listener) {
		HashMap<String, String> deviceInfoMap = new HashMap<String, String>();
		int length = deviceName.length;
		for (int i = 0; i < length; i++) {
			deviceInfoMap.put(deviceName[i], deviceInfo[i]);
		}
		requestOfficialPhones(deviceInfoMap, listener);
	}
	
	private void requestOfficialPhones(HashMap<String, String> deviceInfos, StringResultListener listener) {
		final int seqId = connection.nextSeqId();
		UserStringMapInfo reqInfo = new UserStringMapInfo();
		reqInfo.appId = userConfig.appId();
		reqInfo.version = userConfig.uid();
		reqInfo.mode = seqId;
		reqInfo.extras = deviceInfos;// 携带deviceinfo请求
		// A flag of 3 matches the extra value that onData routes to handleOfficialPhonesRes.
		reqInfo.flag = 3;
		final PendingServiceRequest request = new PendingServiceRequest();
		request.seqId = seqId;
		request.listener = listener;
		synchronized (pendingServiceRequests) {
			pendingServiceRequests.put(seqId, request);
		}
		ByteBuffer buffer = ProtoCodec.protoToByteBuffer(514583, reqInfo);
		connection.sendRequest(buffer, 514839);

		// On timeout the listener gets CODE_TIMEOUT through onCodeResult. A RemoteException from
		// the listener is printed and dropped.
		handler.postDelayed(new Runnable() {
			public void run() {
				PendingServiceRequest request = null;
				synchronized (pendingServiceRequests) {
					request = pendingServiceRequests.remove(seqId);
				}
				if (request != null && request.listener != null) {
					try {
						request.listener.onCodeResult(CODE_TIMEOUT);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

			}
		}, NetworkTimeouts.readTimeout);
	}
	
	/**
	 * Sends the tutorial request with flag 1. The pending entry has no callback and exists only so
	 * the timeout can tell whether a reply came.
	 */
	private void fetchTutorial(HashMap<String, String> infos) {
		SdkLog.info(TAG, "fetchTutorial invoked");
		final int msgId = connection.nextSeqId();
		UserStringMapInfo pQueryUserIp = new UserStringMapInfo();
		pQueryUserIp.appId = userConfig.appId();
		pQueryUserIp.version = userConfig.uid();
		pQueryUserIp.mode = msgId;
		pQueryUserIp.flag = 1;
		pQueryUserIp.extras = infos;// 携带deviceinfo请求
		final PendingVoiceRequest request = new PendingVoiceRequest();
		request.seqId = msgId;
		synchronized (pendingVoiceRequests) {
			pendingVoiceRequests.put(msgId, request);
		}
		ByteBuffer buffer = ProtoCodec.protoToByteBuffer(514583, pQueryUserIp);
		connection.sendRequest(buffer, 514839);

		handler.postDelayed(new Runnable() {
			public void run() {
				PendingVoiceRequest request = null;
				synchronized (pendingVoiceRequests) {
					request = pendingVoiceRequests.remove(msgId);
				}
				// With no reply in time, clearing the success flag makes shouldFetchTutorial
				// return true on the next call.
				if (request != null) {
					SdkLog.info(TAG, "FetchTutorial_TIMEOUT");
					SharedPreferences.Editor editor = context.getSharedPreferences(PREF_WEIHUI_TUTORIAL, Context.MODE_PRIVATE).edit();
					editor.putBoolean(PREF_FETCH_SUCCESS, false);
					editor.commit();
					clearInvalidTutorial();
				}
			}
		}, NetworkTimeouts.readTimeout);
	}

	/**
	 * Parses the first stored message in chat 20001 and deletes the chat's messages when the
	 * parser reports the literal version string "null".
	 */
	private void clearInvalidTutorial() {
		YYMessage firstTutorialMsg = MessageUtils.getFirstMessageInChat(context, 20001L);
		String tutorialMsg = null;
		if (firstTutorialMsg != null) {
			tutorialMsg = firstTutorialMsg.content;
		}
		TutorialParser tutorialParser = new TutorialParser();
		tutorialParser.parse(tutorialMsg);
		if (TextUtils.equals("null", tutorialParser.getVersion())) {
			MessageUtils.deleteChatMessages(context, 20001L);
		}
	}

	public void setForceFetch(boolean forceFetch) {
		this.forceFetch = forceFetch;
	}

	/**
	 * Returns true when forced, when no success has been recorded, or when more than a day has
	 * passed. For example, a last success 25 hours ago gives 90000 > 86400 (fetch), and 23 hours
	 * gives 82800 (no fetch unless the flag is false). A missing time defaults to 0, so the
	 * elapsed time is huge.
	 */
	private boolean shouldFetchTutorial() {
		SharedPreferences preferences = context.getSharedPreferences(PREF_WEIHUI_TUTORIAL, Context.MODE_PRIVATE);
		long lastFetchSuccessTime = preferences.getLong(PREF_LAST_FETCH_SUCCESS_TIME, 0);
		long nowTime = System.currentTimeMillis();
		boolean timeIntervalReached = (nowTime - lastFetchSuccessTime ) / 1000 > DAY_TO_SECOND;
		return forceFetch || !preferences.getBoolean(PREF_FETCH_SUCCESS, false) || timeIntervalReached;
	}

	@Override
	public void onData(int uri, ByteBuffer data, boolean fromWhere) {
		// Replies are decoded little-endian, and the protocol header is skipped only when
		// fromWhere is true.
		data.order(ByteOrder.LITTLE_ENDIAN);
		if (fromWhere) {
			ProtoCodec.skipHeader(data);
		}
		SdkLog.info(TAG, "uri:" + uri);
		if (uri == 514839) {
			UserExtraInfo res = new UserExtraInfo();
			try {
				res.unmarshall(data);
			} catch (InvalidProtocolData e) {
				SdkLog.error(TAG, "AppUserInfoMgr unmarshall PAppGetFloatWindowtRes fail", e);
				return;
			}
			// Replies with any other extra value are decoded and then ignored.
			if (res.extra == 0) {
				handleAppFloatWindowRes(res);
			} else if (res.extra == 1) {
				handleTutorialRes(res);
			} else if (res.extra == 3) {
				handleOfficialPhonesRes(res);
			}
		} else if (uri == 515351) {
			AppVoiceModeResponse response = new AppVoiceModeResponse();
			try {
				response.unmarshall(data);
			} catch (InvalidProtocolData e) {
				// A reply that fails to decode is dropped, and its pending request is left for its
				// timeout to handle.
				e.printStackTrace();
				return;
			}
			handleVoiceModeRes(response);
		}
		SdkLog.info(TAG, "onData over");
	}

	private void handleAppFloatWindowRes(UserExtraInfo res) {
		if (SdkLog.debugEnabled) {
			SdkLog.debug(TAG, "handleAppFloatWindowRes=uid:" + toUnsignedId(res.version) + "-seqid:" + res.mode + "-appid:" + res.appId + ":uri:514583");
		}
		PendingVoiceRequest request = null;
		synchronized (pendingVoiceRequests) {
			// mode carries the echoed sequence id.
			request = pendingVoiceRequests.remove(res.mode);
		}
		if (request != null && request.callback != null) {
			request.callback.onSuccess(res.intExtras);
		}
	}

	private void handleTutorialRes(UserExtraInfo res) {
		SdkLog.info(TAG, "handleTuttorial msg:" + toUnsignedId(res.version) + "-seqid:" + res.mode + "-appid:" + res.appId + ":uri:514583");
		synchronized (pendingVoiceRequests) {
			pendingVoiceRequests.remove(res.mode);
		}
		// Every tutorial reply clears forceFetch and stamps the last-success time, even if the
		// content is unchanged or empty. Only a changed version calls markFetchSuccess, so an
		// unchanged one leaves the success flag as it was.
		forceFetch = false;
		//为了防止多次重复获取的情况, 本次获取成功后短时间内不再获取
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_WEIHUI_TUTORIAL, Context.MODE_PRIVATE).edit();
		editor.putLong(PREF_LAST_FETCH_SUCCESS_TIME, System.currentTimeMillis());
		editor.commit();
		String rsp = res.strExtras.get(EXTRA_CLIENT_TUTORIAL_CONFIG);
		YYMessage firstTutorialMsg = MessageUtils.getFirstMessageInChat(context, 20001L);
		String curTutorialMsg = null;
		if (firstTutorialMsg != null) {
			curTutorialMsg = firstTutorialMsg.content;
		}
		//解析当前保存教程
		TutorialParser tp = new TutorialParser();
		// One parser is reused: it first parses the stored tutorial, then the reply, and the
		// version is read after each parse.
		tp.parse(curTutorialMsg);
		String curVer = tp.getVersion();
		tp.parse(rsp);
		String defTutorialVer = tp.getVersion();
		//当前教程非空且版本不一致, 则保存最新的
		if (!TextUtils.isEmpty(defTutorialVer) && !TextUtils.equals("null", defTutorialVer)) {
			// Matching versions mean the stored tutorial is current, so nothing is written or
			// broadcast.
			if (!TextUtils.equals(curVer, defTutorialVer)) {
				//更新版本
				String content = tp.getContent(rsp);
				YYMessage message = YYMessage.getInstance(content);
				message.uid = 20001;
				message.chatId = 20001L;
				message.direction = 1;
				message.status = 8;
				// Casting the millisecond time to int keeps only its low 32 bits.
				message.seq = (int)System.currentTimeMillis();
				message.time = System.currentTimeMillis();
				// totalMsgs is the number of tutorial entries the parser found in the reply.
				message.totalMsgs = tp.getTutorialList().size();
				message.content = content;
				// Old messages are deleted before saving, so the chat holds only the new tutorial
				// when the broadcast goes out.
				MessageUtils.deleteChatMessages(context, 20001L);
				MessageSaver.getInstance(context, msgManager).saveMessage(message);
				SdkLog.info(TAG, "tutorial text:" + content);
				markFetchSuccess();
				context.sendBroadcast(new Intent("net.call2me.action.BROADCAST_TUTORIAL"));
			}
		} else { //运营配置如果为空或null的情况
			// An empty or "null" version from the server removes the stored tutorial and
			// broadcasts a clear request with the chat id.
			MessageUtils.deleteChatMessages(context, 20001L);
			Intent intent = new Intent("net.call2me.action.NOTIFY_CLEAR_MESSAGES_BY_CHAT_ID");
			intent.putExtra("key_chat_id", 20001);
			context.sendBroadcast(intent);
		}
	}

	private void markFetchSuccess() {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_WEIHUI_TUTORIAL, Context.MODE_PRIVATE).edit();
		editor.putBoolean(PREF_FETCH_SUCCESS, true);
		editor.commit();
	}
	
	/**
	 * Returns the id read as an unsigned 32-bit value. For example,
	 * 5 gives 5 and -1 gives 4294967295.
	 */
	public long toUnsignedId(int id) {
		return id & 0xffffffffL;
	}
	
	/**
	 * Hands the official_phones string from the reply to the listener waiting under the echoed
	 * sequence id. A RemoteException from the listener is printed and dropped.
	 */
	private void handleOfficialPhonesRes(UserExtraInfo res) {
		PendingServiceRequest request = null;
		synchronized (pendingServiceRequests) {
			request = pendingServiceRequests.remove(res.mode);
		}
		if (request != null && request.listener != null) {
			String officialPhones = res.strExtras.get(EXTRA_OFFICIAL_PHONES);
			try {
				request.listener.onStringResult(officialPhones);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Waiting official-phone request: its sequence id and the listener that receives either the
	 * phone string or a timeout code.
	 */
	static class PendingServiceRequest {
		int seqId;
		StringResultListener listener;
	}
	
	/**
	 * Waiting request answered through a CallbackWrapper; the callback is null for tutorial
	 * fetches.
	 */
	static class PendingVoiceRequest {
		int seqId;
		CallbackWrapper callback;
	}
}
