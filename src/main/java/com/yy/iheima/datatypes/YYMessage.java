/*
 * Extends a history item with the per-message data: sender uid, sequence numbers, direction,
 * status, text or file content, paths and attached user entities. Static helpers classify content
 * by its leading "/{..." marker and create the matching subclass, either tolerantly (getInstance)
 * or only when parsing succeeds (getInstanceAndValidate). Serialization exists in two forms:
 * Parcel (writeToParcel/readFromParcel) and a ByteBuffer protocol (size/marshall/unmarshall). Each
 * writer must stay in step with its reader, and size must count exactly the bytes marshall writes.
 * The user entity list is one internal list that setters refill rather than replace.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cmcm.im.protobuf.ImMessageCodec;
import com.cmcm.im.protobuf.bean.MsgOuterClass;
import com.google.protobuf.GeneratedMessageLite;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.message.MessageNameEntity;
import com.yy.yymeet.message.MessageUserEntity;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class YYMessage extends YYHistoryItem implements Parcelable,
		Marshallable {
	private static final long serialVersionUID = 5710018191384643134L;

	// message type
	public static final int TYPE_TEXT = 0;
	public static final int TYPE_MISSCALL = 7;
	public static final int TYPE_WHATSCALL_RED_STAR = 11;
	public static final int TYPE_UNSUPPORT = -1;
	public static final int TYPE_FREE_SMS = 17;
	public static final int TYPE_WAHTSCALL_FREE_SMS_RESULT = 20;
	public static final int TYPE_CPAAS_CALL = 21;
	public static final int TYPE_CPAAS_MESSAGE = 22;
	public static final int TYPE_RENEW_MESSAGE = 23;
	public static final int TYPE_NUMBER_IMAGE_MESSAGE = 24;
	public static final int TYPE_VOICE_MAIL = 25;

	// message direction
	public static final int DIR_OUTBOUND = 0;
	public static final int DIR_INBOUND = 1;

	// message status
	public static final int STATUS_WATING = 1;
	public static final int STATUS_SENDING = 2;
	public static final int STATUS_ACK = 3;
	public static final int STATUS_FAILED = 5;
	@Deprecated
	public static final int STATUS_READED = 7;

	// For inbound message
	@Deprecated
	public static final int STATUS_UNREADED = 8;
	public static final int STATUS_DOWNLOADING = 9;

	// For files message
	public static final int STATUS_UPLOADING = 10;
	public static final int STATUS_UPLOAD_FAIL = 11;

	// For local deleted
	public static final int STATUS_LOCAL_DELETE = 15;

	// For displayed
	public static final int STATUS_SHOWN = 16;
	public static final int STATUS_UNSHOWN = 17;
	public static final int STATUS_RECEIVED = 18;
	public static final int STATUS_READ = 19;

	// pub message uid
	public static final int MESSAGE_UID_WHATSCALL_TEAM = 11000;
	public static final int MESSAGE_UID_PUSH_CREDITS = 11015;

	public static final byte SERVICE_TYPE_WEIHUI = 1;
	@Deprecated
	public static final byte SERVICE_TYPE_KANKAN = 2;

	public int uid;
	public long seq;
	public int direction;
	public int status;

	public String content; // message content, text or file name
	public String path; // file path
	public long groupPreTime;
	public int groupFlag;
	public String thumbPath;
	public long prevSeq = 0;
	public long serverSeq;
	/**
	 * Defaults to 1, not 0.
	 */
	public int totalMsgs = 1;
	@Deprecated
	public boolean inServerHistoryTable; // if this message just added in server
											// history table, but not in client
											// conversation table, then set it to
											// true.
	@Deprecated
	public YYUnionMessage parentUnionMsg;
	public byte serviceType = SERVICE_TYPE_WEIHUI; // 1 is weihui, 2 is kankan
	/**
	 * Neither this flag nor signalData is written by the Parcel or ByteBuffer serializers, nor
	 * taken over by copy.
	 */
	private boolean mIsSignalMsg = false;
	public byte[] signalData; // bigo signaling data
	public int msgType;
	public List<MsgOuterClass.MsgElem> msgElems;

	/**
	 * The message is parsed or set value before.
	 */
	protected boolean userParsed = false;

	private MessageNameEntity displayNameEntity = null;
	/**
	 * Created once and never reassigned in this code. Setters clear and refill it, so references
	 * handed out by getUserEntityList stay valid.
	 */
	private List<MessageUserEntity> userEntityList = new ArrayList<MessageUserEntity>();
	private MessageUserEntity ref_user = null;

	/**
	 * Defaults to true and is not serialized or copied, so a deserialized or copied message starts
	 * out notifiable again.
	 */
	private boolean mIsCanNotification = true;

	// ------------------------------------------------------------------
	/**
	 * Number helper message, create some specific message.
	 */
	static final String NUMBER_IMAGE_SMS = "/{number_image_sms"; // 打开图片.
	public static final String VOICE_MAIL = "/{voice_mail}"; // 语音留言

	static final String PSEUDO_SMS = "/{pseudo_sms";
	static final String PSEUDO_CALL = "/{pseudo_call";

	static final String WHATSCALL_FREE_SMS = "/{free_sms";
	static final String ORDER_SMS = "/{order_number";
	static final String RENEW_SMS = "/{renew_sms";
	static final String GET_SMS = "/{get_number";
	static final String CANCEL_SMS = "/{cancel_number";
	static final String RECYCLE_NUMBER_SMS = "/{recycle_number";
	static final String ORDER_REDIRECT_SMS = "/{order_redirect_number";
	static final String CALL_FORWARD_AWARD_SMS = "/{call_forward_award";
	static final String REMIND_NUMBER_SMS = "/{remind_number";
	static final String WHATSCALL_RED_STAR = "/{red_star}";
	/**
	 * Matches every marker-style content, so typeOfMessage tests it only after all specific
	 * markers.
	 */
	static final String WHATSCALL_UNSUPPORT_START = "/{";
	static final String IM_WHATSCALL_FREE_SMS_RESULT = "/{im_whatscall_remind_sms}";

	static final String RM_MISSCALL = "/{rmmisscall";
	static final String RM_UNION = "/{rmunion";

	/**
	 * Null or empty content classifies as TYPE_UNSUPPORT, so it returns false. Only the red-star
	 * and free-SMS-result types give true.
	 */
	public static boolean isNotImMsgType(YYMessage msg) {
		switch (YYMessage.typeOfMessage(msg.content)) {
		case TYPE_WHATSCALL_RED_STAR:
		case TYPE_WAHTSCALL_FREE_SMS_RESULT:
			return true;
		default:
			break;
		}
		return false;
	}

	/** Helper function to get type of the content, must check null */
	public static int typeOfMessage(String content) {
		if (!TextUtils.isEmpty(content)) {
			if (content.startsWith(RM_MISSCALL))
				return TYPE_MISSCALL;
			else if (content.startsWith(WHATSCALL_RED_STAR))
				return TYPE_WHATSCALL_RED_STAR;
			else if (content.startsWith(WHATSCALL_FREE_SMS))
				return TYPE_FREE_SMS;
			else if (content.startsWith(IM_WHATSCALL_FREE_SMS_RESULT))
				return TYPE_WAHTSCALL_FREE_SMS_RESULT;
			else if (content.startsWith(PSEUDO_SMS))
				return TYPE_CPAAS_MESSAGE;
			else if (content.startsWith(PSEUDO_CALL))
				return TYPE_CPAAS_CALL;
			else if (content.startsWith(RENEW_SMS)
					|| content.startsWith(CANCEL_SMS)
					|| content.startsWith(ORDER_SMS)
					|| content.startsWith(GET_SMS)
					|| content.startsWith(ORDER_REDIRECT_SMS)
					|| content.startsWith(RECYCLE_NUMBER_SMS)
					|| content.startsWith(CALL_FORWARD_AWARD_SMS)
					|| content.startsWith(REMIND_NUMBER_SMS))
				return TYPE_RENEW_MESSAGE;
			else if (content.startsWith(NUMBER_IMAGE_SMS))
				return TYPE_NUMBER_IMAGE_MESSAGE;
			else if (content.startsWith(VOICE_MAIL))
				return TYPE_VOICE_MAIL;
			else if (content.startsWith(WHATSCALL_UNSUPPORT_START))
				return TYPE_UNSUPPORT;
			else
				return TYPE_TEXT;
		}
		// Null or empty content counts as unsupported, not as text.
		return TYPE_UNSUPPORT;
	}

	/** Create instance of message according to content, must check null */
	public static YYMessage getInstance(String content) {
		YYMessage msg = null;
		if (!TextUtils.isEmpty(content)) {
			if (content.startsWith(RM_MISSCALL)) {
				msg = new YYMissCallMessage();
				((YYMissCallMessage) msg).parse(content);
			} else if (content.startsWith(RM_UNION)) {
				msg = new YYUnionMessage();
				((YYUnionMessage) msg).parse(content);
			} else if (content.startsWith(WHATSCALL_FREE_SMS)) {
				msg = new TextOneFreeSMSMessage();
				((TextOneFreeSMSMessage) msg).parse(content);
			} else if (content.startsWith(PSEUDO_SMS)) {
				msg = new YYCPaaSSMSMessage();
				((YYCPaaSSMSMessage) msg).parse(content);
			} else if (content.startsWith(RENEW_SMS)
					|| content.startsWith(CANCEL_SMS)
					|| content.startsWith(ORDER_SMS)
					|| content.startsWith(GET_SMS)
					|| content.startsWith(ORDER_REDIRECT_SMS)
					|| content.startsWith(CALL_FORWARD_AWARD_SMS)
					|| content.startsWith(RECYCLE_NUMBER_SMS)
					|| content.startsWith(REMIND_NUMBER_SMS)) {
				msg = new YYSubAccountRNMessage();
				((YYSubAccountRNMessage) msg).parse(content);
			} else if (content.startsWith(IM_WHATSCALL_FREE_SMS_RESULT)) {
				msg = new TextOneFreeSmsResultMessage();
				if (!((TextOneFreeSmsResultMessage) msg).parse(content))
					msg = null;
			} else if (content.startsWith(NUMBER_IMAGE_SMS)) {
				msg = new YYImageMessage();
				if (!((YYImageMessage) msg).parse(content))
					msg = null;
			} else if (content.startsWith(VOICE_MAIL)) {
				msg = new YYVoiceMailMessage();
				if (!((YYVoiceMailMessage) msg).parse(content))
					msg = null;
			} else {
				// Plain text, red-star content and unknown "/{" markers all land here. The new
				// object does not get content assigned by this method.
				msg = new YYMessage();
			}
		} else {
			msg = new YYMessage();
		}
		return msg;
	}

	/** Create message instance, but without error */
	public static YYMessage getInstanceAndValidate(String content) {
		YYMessage msg = null;
		if (!TextUtils.isEmpty(content)) {
			if (content.startsWith(RM_MISSCALL)) {
				msg = new YYMissCallMessage();
				if (!((YYMissCallMessage) msg).parse(content))
					msg = null;
			} else if (content.startsWith(RM_UNION)) {
				msg = new YYUnionMessage();
				if (!((YYUnionMessage) msg).parse(content))
					msg = null;
			} else if (content.startsWith(WHATSCALL_RED_STAR)) {
				msg = new TextOneRedStarMessage();
				if (!((TextOneRedStarMessage) msg).parse(content))
					msg = null;
			} else if (content.startsWith(WHATSCALL_FREE_SMS)) {
				msg = new TextOneFreeSMSMessage();
				if (!((TextOneFreeSMSMessage) msg).parse(content))
					msg = null;
			} else if (content.startsWith(GET_SMS)) {
				msg = new YYSubAccountRNMessage();
				if (!((YYSubAccountRNMessage) msg).parse(content))
					msg = null;
			} else if (content.startsWith(ORDER_REDIRECT_SMS)) {
				msg = new YYSubAccountRNMessage();
				if (!((YYSubAccountRNMessage) msg).parse(content))
					msg = null;
			} else if (content.startsWith(NUMBER_IMAGE_SMS)) {
				msg = new YYImageMessage();
				if (!((YYImageMessage) msg).parse(content))
					msg = null;
			}
		}
		return msg;
	}

	public void setSignalMsg(boolean b) {
		this.mIsSignalMsg = b;
	}

	public boolean isSignalMsg() {
		return this.mIsSignalMsg;
	}

	/**
	 * uid == 11015
	 * */
	public static boolean isPushCreditsMessage(int uid) {
		return uid == MESSAGE_UID_PUSH_CREDITS;
	}

	// ------------------------------------------------------------------

	public YYMessage() {
	}

	private YYMessage(Parcel in) {
		readFromParcel(in);
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The order of writes is a contract with readFromParcel. Inserting, removing or reordering a
	 * field breaks reading of every later field.
	 */
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(uid);
		out.writeLong(seq);
		out.writeInt(direction);
		out.writeInt(status);
		out.writeString(content);
		out.writeString(path);
		out.writeLong(groupPreTime);
		out.writeInt(groupFlag);
		out.writeString(thumbPath);
		out.writeLong(prevSeq);
		out.writeLong(serverSeq);
		out.writeInt(totalMsgs);
		out.writeByte(serviceType);
		// The boolean is written as an int, 1 for true and 0 for false.
		out.writeInt(isUserParsed() ? 1 : 0);
		// The display-name entity and ref user may be null here, and they are written with
		// writeParcelable.
		out.writeParcelable(getDisplayNameEntity(), 0);

		SdkLog.debug("YYTEST", "chatId:" + chatId + ", write list content="
				+ content);
		out.writeTypedList(getUserEntityList());
		out.writeParcelable(getRefUser(), 0);
		out.writeInt(msgType);
		// Read back with readArrayList, so after unparceling msgElems is an ArrayList.
		out.writeList(msgElems);
	}

	/** read from Parcel */
	public void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		uid = in.readInt();
		seq = in.readLong();
		direction = in.readInt();
		status = in.readInt();

		content = in.readString();
		path = in.readString();
		groupPreTime = in.readLong();
		groupFlag = in.readInt();
		thumbPath = in.readString();
		prevSeq = in.readLong();
		serverSeq = in.readLong();
		totalMsgs = in.readInt();
		serviceType = in.readByte();
		// Any value other than 1 reads as false.
		setUserParsed(in.readInt() == 1);
		setDisplayNameEntity((MessageNameEntity) in
				.readParcelable(MessageNameEntity.class.getClassLoader()));

		// Read into a temporary list and then copied into the existing internal list through
		// setUserEntityList, so the field object itself is never replaced.
		List<MessageUserEntity> tempList = new ArrayList<MessageUserEntity>();
		in.readTypedList(tempList, MessageUserEntity.CREATOR);
		SdkLog.debug(
				"YYMessage",
				"chatId:" + chatId + ", read list:" + tempList.size()
						+ " content=" + content);
		setUserEntityList(tempList);
		setRefUser((MessageUserEntity) in
				.readParcelable(MessageUserEntity.class.getClassLoader()));
		msgType = in.readInt();
		msgElems = in.readArrayList(MsgOuterClass.MsgElem.class.getClassLoader());
	}

	/**
	 * True only for STATUS_ACK. Other statuses such as received or read return false.
	 */
	public boolean isOutStatusDone() {
		return (status == STATUS_ACK);
	}

	/**
	 * Reference fields (entities, parentUnionMsg, msgElems, strings) are shared with src, not
	 * duplicated. The user entities are copied into this object's own list. The signal flag,
	 * signalData and the notification flag are not copied.
	 */
	public void copy(YYMessage src) {
		super.copy(src);
		uid = src.uid;
		seq = src.seq;
		direction = src.direction;
		status = src.status;

		content = src.content;
		path = src.path;
		groupPreTime = src.groupPreTime;
		groupFlag = src.groupFlag;
		thumbPath = src.thumbPath;
		prevSeq = src.prevSeq;
		serverSeq = src.serverSeq;
		totalMsgs = src.totalMsgs;
		parentUnionMsg = src.parentUnionMsg;
		inServerHistoryTable = src.inServerHistoryTable;
		serviceType = src.serviceType;
		setUserParsed(src.userParsed);
		setDisplayNameEntity(src.displayNameEntity);
		SdkLog.debug("YYMessage", "chatId:" + chatId + ", copy list:"
				+ src.userEntityList.size());
		setUserEntityList(src.userEntityList);
		setRefUser(src.ref_user);
		msgType = src.msgType;
		msgElems = src.msgElems;
	}

	public boolean isUserParsed() {
		return userParsed;
	}

	/**
	 * get value from parse or set
	 * */
	public MessageNameEntity getDisplayNameEntity() {
		return displayNameEntity;
	}

	/**
	 * get value from parse or set
	 * */
	public List<MessageUserEntity> getUserEntityList() {
		SdkLog.debug(
				"YYMessage",
				"chatId:" + chatId + ", get list size:"
						+ userEntityList.size());
		return userEntityList;
	}

	public MessageUserEntity getRefUser() {
		return ref_user;
	}
	public void setRefUser(MessageUserEntity user){
		ref_user = user;
	}

	/**
	 * Null entities are ignored.
	 */
	protected void addUserEntity(MessageUserEntity entity) {
		if (null != entity) {
			SdkLog.debug("YYMessage", "chatId:" + chatId + ", add list size:"
					+ userEntityList.size());
			userEntityList.add(entity);
		}
	}

	/**
	 * Clears first, so passing null leaves the list empty.
	 */
	private void setUserEntityList(List<MessageUserEntity> list) {
		userEntityList.clear();
		if (null != list) {
			userEntityList.addAll(list);
			SdkLog.debug("YYMessage", "chatId:" + chatId + ", set list size:"
					+ list.size());
		}
	}

	public void setDisplayNameEntity(MessageNameEntity entity) {
		displayNameEntity = entity;
	}

	protected void setUserParsed() {
		this.userParsed = true;
	}

	private void setUserParsed(boolean bool) {
		this.userParsed = bool;
	}

	/** Protocol object should override this method */
	@Override
	public int size() {
		int size = super.size()
				+ 4
				+ 8
				+ 4
				+ 4
				+ ProtoCodec.sizeOf(content)
				+ ProtoCodec.sizeOf(path)
				+ 8
				+ 4
				+ ProtoCodec.sizeOf(thumbPath)
				+ 8
				+ 8
				+ 4
				+ 4 // isUserParsed
				+ 1
				+ 4; // msgType

		// user entity
		List<MessageNameEntity> list = new ArrayList<MessageNameEntity>();
		// The optional display name is wrapped in a 0- or 1-element list so the list codec can
		// size it. marshall wraps it the same way, so size and layout agree.
		if (getDisplayNameEntity() != null)
			list.add(getDisplayNameEntity());
		size += ProtoCodec.sizeOf(list);
		size += ProtoCodec.sizeOf(getUserEntityList());
		List<MessageUserEntity> list2 = new ArrayList<MessageUserEntity>();
		if (getRefUser() != null)
			list2.add(getRefUser());
		size += ProtoCodec.sizeOf(list2);
		// msg elems
		size += ProtoCodec.sizeOf(ImMessageCodec.serializeElems(msgElems));

		return size;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		// The ByteBuffer order differs from the Parcel order (here userParsed comes before
		// serviceType). unmarshall reads in this exact order.
		super.marshall(out);
		out.putInt(uid);
		out.putLong(seq);
		out.putInt(direction);
		out.putInt(status);
		ProtoCodec.putString(out, content);
		ProtoCodec.putString(out, path);
		out.putLong(groupPreTime);
		out.putInt(groupFlag);
		ProtoCodec.putString(out, thumbPath);
		out.putLong(prevSeq);
		out.putLong(serverSeq);
		out.putInt(totalMsgs);
		out.putInt(isUserParsed() ? 1 : 0);
		out.put(serviceType);

		// list to bytes
		List<MessageNameEntity> list = new ArrayList<MessageNameEntity>();
		if (getDisplayNameEntity() != null)
			list.add(getDisplayNameEntity());
		// Optional single entities go out as lists of size 0 or 1, which unmarshall unwraps by
		// taking element 0 when present.
		ProtoCodec.putList(out, list, MessageNameEntity.class);
		ProtoCodec.putList(out, getUserEntityList(), MessageUserEntity.class);
		List<MessageUserEntity> list2 = new ArrayList<MessageUserEntity>();
		if (getRefUser() != null)
			list2.add(getRefUser());
		ProtoCodec.putList(out, list2, MessageUserEntity.class);
		// msgType is written after the entity lists, while size counts it with the fixed fields.
		// Only the total has to match.
		out.putInt(msgType);
		// serialize msg elems
		ProtoCodec.putBytes(out, ImMessageCodec.serializeElems(msgElems));
		return out;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		super.unmarshall(in);
		uid = in.getInt();
		seq = in.getLong();
		direction = in.getInt();
		status = in.getInt();
		content = ProtoCodec.getString(in);
		path = ProtoCodec.getString(in);
		groupPreTime = in.getLong();
		groupFlag = in.getInt();
		thumbPath = ProtoCodec.getString(in);
		prevSeq = in.getLong();
		serverSeq = in.getLong();
		totalMsgs = in.getInt();
		// Any value other than 1 reads as false.
		setUserParsed(in.getInt() == 1);
		serviceType = in.get();
		// unserialize
		List<MessageNameEntity> list = new ArrayList<MessageNameEntity>();
		ProtoCodec.getList(in, list, MessageNameEntity.class);
		// An empty list leaves the current display name unchanged rather than resetting it to
		// null.
		if (list.size() >= 1)
			displayNameEntity = list.get(0);
		// Reads directly into the internal list, not through setUserEntityList.
		ProtoCodec.getList(in, userEntityList, MessageUserEntity.class);
		List<MessageUserEntity> list2 = new ArrayList<MessageUserEntity>();
		ProtoCodec.getList(in, list2, MessageUserEntity.class);
		// The ref user is only replaced when the stream carried one.
		if (list2.size() >= 1)
			setRefUser(list2.get(0));
		msgType = in.getInt();
		// deserialize msg elems
		msgElems = ImMessageCodec.deserializeElems(ProtoCodec.getBytes(in));
	}

	/**
	 * 是否需要通知
	 * 
	 * @param bool
	 */
	public void setCanNotification(boolean bool) {
		mIsCanNotification = bool;
	}

	/**
	 * 是否需要通知
	 */
	public boolean isCanNotification() {
		return mIsCanNotification;
	}
	
	/**
	 * The base implementation always reports failure.
	 */
	public boolean parse(GeneratedMessageLite cmMsg) {
		return false;
	}

}
