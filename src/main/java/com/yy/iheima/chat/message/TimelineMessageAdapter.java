/*
 * Binds a chat timeline's history items to list rows. Each item becomes an incoming message row,
 * an outgoing message row or an ad row, and taps, long presses and link callbacks are passed on to
 * listeners set by the host. attachToListView sets the adapter on a ListView and must run before
 * scrollToBottom, which uses the stored list. Every getView call for an eligible incoming message
 * also queues it for a batched local read-status write and a server read report. The database
 * handler thread flushes that batch 700 ms after the last queueing, or at once on flushReadStatus.
 * displayMode switches rows between mode 1, where taps open images, and mode 2, where taps flip
 * each wrapper's flag; voice row holders being played are tracked in a shared list so others can
 * be reset.
 */
package com.yy.iheima.chat.message;

import com.yy.iheima.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security.util.TimeUtil;
import com.alterel.security.util.ViewUtils;
import com.cmcm.ad2.NativeAd2;
import com.cmcm.infoc.report.ImReport;
import com.cmcm.ipc.ChatStatusHelper;
import com.cmcm.request.CMResultListener;
import com.cmcm.request.biz.im.IMReadStatusRequest;
import com.cmcm.request.biz.im.IMReadStatusRequestParamBean;
import com.cmcm.util.HtmlConverter;
import com.cmcm.widget.SafeImageView;
import com.cmcm.xiaohao.manager.NumberManager;
import com.yy.iheima.MyApplication;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.chat.MessageVersionFilter;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.chat.message.picture.ChatItemSpacingUtil;
import com.yy.iheima.chat.message.picture.PictureViewerActivity;
import com.yy.iheima.chat.message.picture.PreviewImageSizer;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.TextOneFreeSMSMessage;
import com.yy.iheima.datatypes.YYCPaaSSMSMessage;
import com.yy.iheima.datatypes.YYHistoryItem;
import com.yy.iheima.datatypes.YYImageMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYSubAccountRNMessage;
import com.yy.iheima.datatypes.YYVoiceMailMessage;
import com.yy.iheima.emoji.EmojiManager;
import com.yy.iheima.outlets.StatOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.AvatarUtil;
import com.yy.iheima.util.LinkClickHandler;
import com.yy.iheima.util.LinkifyUtil;
import com.yy.iheima.util.LinkifyUtil2;
import com.yy.iheima.util.PhoneNumberLinkifier;
import com.yy.iheima.util.TagSpannableStringUtil;
import com.yy.iheima.util.TimeFormatUtil;
import com.yy.iheima.widget.textview.VariableFontTextView;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;
import galrerio.util.NetworkUtil2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The adapter is its own click, long-click and link callback target. Every bound child view
 * therefore shares one onClick and one onLongClick, which act on the view id and on the
 * HistoryItemWrapper stored as the view's tag.
 */
public class TimelineMessageAdapter extends BaseAdapter
        implements View.OnClickListener, View.OnLongClickListener, PhoneNumberLinkifier.PhoneSpanCallback, LinkifyUtil.LinkClickListener, LinkClickHandler.LinkActionListener {

    private static final String TAG = TimelineMessageAdapter.class.getSimpleName();

    /**
     * Receives a long press together with the wrapper taken from the view tag; its boolean return
     * becomes the long-click result. It is only reached in displayMode 1.
     */
    public interface ItemLongClickListener {
        boolean onLongClickItem(View v, HistoryItemWrapper item);
    }

    /**
     * Called after toggleSelection flips a wrapper's flag; its return value is passed back out
     * through toggleSelection and shouldSkipClick.
     */
    public interface CheckListener {
        boolean onCheckChanged();
    }

    /**
     * onResend fires from an outgoing row's action view when the message status is 5. onSendFailed
     * fires only for a one-free-SMS row whose API result code is 2611.
     */
    public interface MessageActionListener {
        public void onResend(YYMessage message);
        public void onSendFailed(YYMessage message);
    }

    /**
     * Has no methods; the adapter only stores the instance passed to setInteractionListener.
     */
    public static interface ListenerMarker {

    }

    private Context context;
    /**
     * The constructor overwrites the 180 here with 180 dp converted to pixels; that value bounds
     * both width and height of thumbnail loads.
     */
    private int thumbnailSizePx = 180;
    /**
     * The code only compares this against 1 and 2. Mode 2 shows check icons and makes taps toggle
     * selection; mode 1 lets image taps open the viewer and lets long presses reach
     * longClickListener.
     */
    private int displayMode = 1;

    /**
     * Holds the caller's list as given to the constructor, so the owner's changes appear after
     * notifyDataSetChanged. The date header and spacing helpers read neighbouring entries from it.
     */
    private List<HistoryItemWrapper> items = new ArrayList<HistoryItemWrapper>();

    /**
     * A CopyOnWriteArrayList lets stopVoiceFor and addPlayingVoiceHolder remove entries while
     * iterating without a ConcurrentModificationException.
     */
    private List<VoiceMessageViewHolder> playingVoiceHolders = new CopyOnWriteArrayList<VoiceMessageViewHolder>();

    /**
     * Starts true and is cleared by the list's touch listener. Nothing shown sets it back, so
     * after the first touch scrollToBottom does nothing.
     */
    private boolean autoScrollEnabled;
    private int readyState;

    private ListView listView;

    private ListenerMarker interactionListener;
    private ItemLongClickListener longClickListener;
    private CheckListener checkListener;
    private MessageActionListener actionListener;
    private GestureDetector gestureDetector;

    private VoicePlayer voicePlayer;

    private int myUid = 0;

    /**
     * Holds row ids for the local status update; markMessageRead fills it and flushReadStatusTask
     * drains it on the database handler, so both sides synchronize on the list itself.
     */
    private ArrayList<Long> pendingReadIds = new ArrayList<Long>();
    /**
     * Holds the message objects for the server read report, filled and drained by the same two
     * methods as pendingReadIds and guarded by synchronizing on itself.
     */
    private List<YYMessage> pendingReadMessages = new ArrayList<YYMessage>();
    /**
     * Drains both queues in one pass. It first writes the queued ids' status locally, then builds
     * one read-status bean per queued message and sends them all in a single call. Because
     * markMessageRead removes the pending run before posting a new one, a burst of binds produces
     * only one run.
     */
    private Runnable flushReadStatusTask = new Runnable() {
        @Override
        public void run() {
            synchronized (pendingReadIds) {
                if (!pendingReadIds.isEmpty()) {
                    try {
                        MessageUtils.setStatusForIds(context, pendingReadIds);
                    } catch (IllegalArgumentException ignored) { }
                }
                StatOutlet.flushStats();
                // The ids are cleared even when setStatusForIds throws
                // IllegalArgumentException, so that batch is dropped and never retried. flushStats
                // runs on every pass, even when the batch is empty.
                pendingReadIds.clear();
            }

            synchronized (pendingReadMessages) {
                if (!pendingReadMessages.isEmpty()) {
                    List<Long> seqIds = new ArrayList<>();
                    List<IMReadStatusRequestParamBean> statusBeans = new ArrayList<>();
                    // One timestamp is taken before the loop, so every bean in a batch carries the
                    // same time string along with the current network type.
                    String time = TimeFormatUtil.formatDateTime(System.currentTimeMillis());
                    for (YYMessage p : pendingReadMessages) {
                        seqIds.add(Long.valueOf(p.seq));
                        statusBeans.add(IMReadStatusRequest.createStatusBean(p,
                                3, time, NetworkUtil2.getNetworkType(context)));
                    }

                    if (!statusBeans.isEmpty()) {
                        // 聊天已读上报
                        try {
                            ChatStatusHelper.sendReadStatus(statusBeans,
                                    false,
                                    new CMResultListener() {
                                        @Override
                                        public void onOpSuccess(int i, String publicMsg) throws RemoteException {
                                            SdkLog.info("read_status", "上报已读成功， 3");
                                        }

                                        @Override
                                        public void onResultCode(int resultCode) throws RemoteException {
                                            SdkLog.error("read_status", "上报已读失败， 3");
                                        }

                                        @Override
                                        public IBinder asBinder() {
                                            return null;
                                        }
                                    });
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                        }
                    }

                    // The count reported is the number of queued messages, taken before any send
                    // callback arrives, so it does not depend on the send succeeding.
                    ImReport.reportImChatun(pendingReadMessages.size());
                }
                // The queue is cleared whether the send succeeded, failed or hit an unbound
                // service, so each queued message is reported at most once from this batch.
                pendingReadMessages.clear();
            }
        }
    };

    /**
     * Stores the given list by reference and creates one VoicePlayer shared by all voice rows.
     * readyState starts at 0 and autoscroll starts on.
     */
    public TimelineMessageAdapter(Context ctx, List<HistoryItemWrapper> items) {
        this.context = ctx;
        this.items = items;
        this.autoScrollEnabled = true;
        this.readyState = 0;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        this.voicePlayer = new VoicePlayer(context);

        this.thumbnailSizePx = ViewUtils.dip2px(context, 180);
    }

    /**
     * Rebinds every visible row, because check icons, padding and click listeners all depend on
     * the mode.
     */
    public void setDisplayMode(int state) {
        displayMode = state;
        notifyDataSetChanged();
    }

    /**
     * Queues only incoming (direction 1) messages with status 17 whose chat is not a system chat
     * and whose uid is on neither AvatarUtil list. Setting status 16 in memory right away stops
     * later getView calls for the same row from queueing it again, and the contains checks guard
     * against repeats. Example: three rows bound within 700 ms each cancel and repost the task, so
     * a single flush runs 700 ms after the last bind.
     */
    private void markMessageRead(YYMessage message) {
        if (message.status == 17 && message.direction == 1 &&
            !MessageUtils.isSystemChat(message.chatId) && !AvatarUtil.isUidAllowed(message.chatId)
                && !AvatarUtil.isUidDenied(message.chatId)) {
            synchronized (pendingReadIds) {
                if (!pendingReadIds.contains(message.id)) {
                    pendingReadIds.add(message.id);
                }
            }
            synchronized (pendingReadMessages) {
                if (!pendingReadMessages.contains(message)) {
                    pendingReadMessages.add(message);
                }
            }
            message.status = 16;
            ThreadHandlers.getDbHandler().removeCallbacks(flushReadStatusTask);
            ThreadHandlers.getDbHandler().postDelayed(flushReadStatusTask, 700);
        }
    }

    /**
     * Posts an immediate run without removing a delayed one. If a delayed run is still pending, it
     * later finds empty queues and only flushes stats.
     */
    public void flushReadStatus() {
        ThreadHandlers.getDbHandler().post(flushReadStatusTask);
    }

    /**
     * Does nothing once autoscroll is off, and needs attachToListView to have set listView first.
     */
    public void scrollToBottom() {
        if (this.autoScrollEnabled) {
            listView.setSelection(getCount());
        }
    }

    /**
     * Rebinds only when the uid actually changes, so repeated calls with the same value cost
     * nothing.
     */
    public void setMyUid(int uid) {
        if (myUid != uid) {
            SdkLog.debug(TAG, "Timeline#setMyUid:" + (0x0FFFffffL & uid));
            myUid = uid;
            notifyDataSetChanged();
        }
    }

    public void setReadyState(int state) {
        this.readyState = state;
    }

    /**
     * Sets this adapter on the list and adds a touch listener that turns autoscroll off. That
     * listener returns false, so the list still handles the touch itself.
     */
    public void attachToListView(ListView view) {
        this.listView = view;
        this.listView.setAdapter(this);

        this.listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent paramMotionEvent) {
                autoScrollEnabled = false;
                return false;
            }

        });
    }

    public void setInteractionListener(ListenerMarker listener) {
        this.interactionListener = listener;
    }

    public void setLongClickListener(ItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setCheckListener(CheckListener listener) {
        this.checkListener = listener;
    }

    public void setActionListener(MessageActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Both a null and an empty list give 0 here, and getItem returns null for them; getView and
     * getItemViewType index the list directly.
     */
    @Override
    public int getCount() {
        return this.items == null || this.items.isEmpty() ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items == null || this.items.isEmpty() ? null : this.items.get(position);
    }

    /**
     * The position doubles as the id, so ids shift when items are inserted before a row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Outgoing messages (direction 0) get type 0 and every other direction gets type 1.
     * Non-message items such as ads get -1, which ListView treats as an ignored type, so their
     * views are never handed back as convertView.
     */
    @Override
    public int getItemViewType(int position) {
        YYHistoryItem item = this.items.get(position).item;
        if (item instanceof YYMessage) {
            YYMessage msg = (YYMessage) item;
            return msg.direction == 0 ? 0 : 1;
        }
        return -1;
    }

    /**
     * Ad items get their cached view. Messages are first queued for read marking, then bound by
     * direction: 1 goes to the incoming layout and any other value to the outgoing one. Items that
     * are neither return convertView unchanged.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryItemWrapper itemWrapper = this.items.get(position);
        YYHistoryItem item = itemWrapper.item;

        if (item instanceof AdMessageItem) {
            convertView = bindAdView((AdMessageItem) item, parent);
        }

        if (item instanceof YYMessage) {
            markMessageRead((YYMessage) item);
            if (((YYMessage) item).direction == 1) {
                convertView = getInboxView(position, itemWrapper, convertView, parent);
            } else {
                convertView = getOutboxView(position, itemWrapper, convertView, parent);
            }
        }


        return convertView;

    }

    /**
     * Keeps one holder per ad object, so rebinding an ad row returns the same root view instead of
     * building and animating a new one.
     */
    private HashMap<NativeAd2, NativeAdHolder> adViewCache = new HashMap<>();
    /**
     * On an ad's first bind this builds its holder, binds the ad, stores the holder tag and
     * schedules animateIn 400 ms later on the parent. Later binds only return the cached root
     * view, so the animation plays once per ad.
     */
    private View bindAdView(AdMessageItem item, ViewGroup parent) {
        NativeAdHolder adHolder = null;

        if (adViewCache.containsKey(item.getData())) {
            adHolder = adViewCache.get(item.getData());
        } else {
            adHolder = new NativeAdHolder(context);
            adHolder.bindAd(item.getData());
            adHolder.attachTag();
            final NativeAdHolder finalHolder = adHolder;
            parent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finalHolder.animateIn();
                }
            }, 400);
            adViewCache.put(item.getData(), finalHolder);
        }

        return adHolder.getRootView();
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public void onClick(View view) {
        View target = view;

        int view_id = target.getId();

        // Dispatches on the clicked view's id. The first numeric id toggles selection in any mode,
        // while the next four act only in mode 2. Image previews open the viewer in mode 1 and
        // toggle selection in any other mode.
        switch (view_id) {
            case 2131690377:
                toggleSelection(target);
                break;

            case 2131690379:
            case 2131690390:
            case 2131690392:
            case 2131691044:
                if (displayMode == 2) {
                    toggleSelection(target);
                }
                break;

            case R.id.image_preview_of_message:
            case R.id.image_preview_of_receiver_image_message: {
                if (displayMode == 1) {
                    // The tag is the row's HistoryItemWrapper, set when the image view was bound.
                    // Its item is cast to Serializable so it can travel in the intent.
                    YYMessage msg = (YYMessage) ((HistoryItemWrapper) target.getTag()).item;
                    Intent intent = new Intent();
                    intent.setClass(context, PictureViewerActivity.class);
                    intent.putExtra("yy_image_message", (Serializable) msg);
                    context.startActivity(intent);
                    // The zoom transition needs an Activity context, and the keyboard is hidden
                    // only when that context is a TimelineActivity.
                    if(context instanceof Activity){
                        ((Activity)context).overridePendingTransition(R.anim.zoom_enter, 0);
                    }

                    if (context instanceof TimelineActivity) {
                        ((TimelineActivity) context).hideKeyboard(view);
                    }
                } else {
                    toggleSelection(target);
                }
                break;
            }
        }
    }

    /**
     * Flips the checked flag of the wrapper stored as the view tag and rebinds so the check icon
     * updates. Returns false when the tag is missing or not a wrapper, or when no checkListener is
     * set.
     */
    private boolean toggleSelection(View target) {
        if (target.getTag() != null && target.getTag() instanceof HistoryItemWrapper) {
            HistoryItemWrapper wrapper = (HistoryItemWrapper) target.getTag();
            wrapper.flag = !wrapper.flag;
            notifyDataSetChanged();
            if (checkListener != null) {
                return checkListener.onCheckChanged();
            }
        }
        return false;
    }

    /**
     * Reuses the ChatMessageViewHolder stored as the recycled view's tag, or creates a new one.
     * The order matters: the date header decides largeDate, and the time footer and spacing
     * helpers then use it.
     */
    private View getInboxView(int position, HistoryItemWrapper itemWrapper, View convertView, ViewGroup parent) {
        ChatMessageViewHolder vh;
        if (convertView == null) {
            SdkLog.debug(TAG, "INBOX Convert View is Null");
            vh = new ChatMessageViewHolder(context, parent);
        } else {
            SdkLog.debug(TAG, "INBOX Convert View is !!! not !!! Null !!!");
            vh = (ChatMessageViewHolder) convertView.getTag();
        }

        YYMessage msg = (YYMessage) itemWrapper.item;
        boolean flag = itemWrapper.flag;

        // bind
        vh.setMessage(msg);
        boolean largeDate = bindDateHeader(position, msg, vh.getItemView(true));
        bindTimeFooter(vh.getItemView(true), msg, largeDate);

        // The content string picks the branch below. Types 0, 22 and 23 bind body text, 24 an
        // image thumbnail and 25 a voice player; anything else hides the optional views.
        int type = YYMessage.typeOfMessage(msg.content);
        // needSpacing comes from the spacing helper, which is given items, position and type.
        // bindMessageText passes it on to choose between the two bubble variants.
        boolean needSpacing = ChatItemSpacingUtil.updateSpacingIncoming(vh.getProgressView(true), largeDate, items, position, type);
        ChatItemSpacingUtil.setTimeVisible(vh.getErrorView(true), largeDate);

        vh.getProgressView(true).setTag(itemWrapper);

        // Mode 2 shows the check view and narrows the row's right padding from 75 dp to 14 dp;
        // other modes hide it and keep 75 dp.
        if (displayMode == 2) {
            vh.getErrorView(true).setVisibility(View.VISIBLE);
            vh.getProgressView(true).setPadding(0, 0, ViewUtils.dip2px(MyApplication.getAppContext(), 14), 0);
        } else {
            vh.getErrorView(true).setVisibility(View.GONE);
            vh.getProgressView(true).setPadding(0, 0, ViewUtils.dip2px(MyApplication.getAppContext(), 75), 0);
        }
        // This icon shows checked or unchecked from wrapper.flag, and clicking it reaches onClick
        // with the wrapper as its tag.
        vh.getResendIcon(true).setImageResource(flag ? R.drawable.checked : R.drawable.unchecked);
        vh.getResendIcon(true).setTag(itemWrapper);
        vh.getResendIcon(true).setOnClickListener(this);

        switch (type) {
            case 0:
            case 22:
            case 23:
                vh.setFooterVisibility(View.VISIBLE);
                vh.setOverlayVisibility(View.GONE);
                vh.setContentVisibility(View.GONE);

                // YYCPaaSSMSMessage rows show getMsgContent rather than the raw msg.content.
                if (msg instanceof YYCPaaSSMSMessage) {
                    YYCPaaSSMSMessage smsMessage = (YYCPaaSSMSMessage) msg;
                    bindMessageText(msg.chatId, vh.getBodyText(true), smsMessage.getMsgContent(), false, needSpacing);
                } else if (msg instanceof YYSubAccountRNMessage) {
                    YYSubAccountRNMessage subAccountRNMessage = (YYSubAccountRNMessage)msg;
                    // Parses the raw content before any getter is read, so event, status, text and
                    // action all come from this message.
                    subAccountRNMessage.parse(msg.content);
                    SdkLog.debug(TAG, "timelineadapter msg seq:" + msg.seq);
                    // A preference keyed by the message seq is set once for events found in
                    // eventMap; checking it first avoids rewriting it on every rebind.
                    if (!AppPrefs.getBooleanPref(String.valueOf(msg.seq), false) &&
                            !TextUtils.isEmpty(YYSubAccountRNMessage.eventMap.get(subAccountRNMessage.getEvent()))) {
                        SdkLog.debug(TAG, "whatscall team read messagetype:" + YYSubAccountRNMessage.eventMap.get(subAccountRNMessage.getEvent()));
                        AppPrefs.setBooleanPref(String.valueOf(msg.seq), true);
                    }

                    // For renew_number, RN status 0 shows the expired string with the current rate
                    // from NumberManager, and status 1 shows the timeout string.
                    if(TextUtils.equals(subAccountRNMessage.getEvent(), "renew_number")) {
                        if(subAccountRNMessage.getRNStatus() == 0) {
                            int rate = NumberManager.getInstance().getRate();
                            bindMessageText(msg.chatId, vh.getBodyText(true), context.getString(R.string.xiaohao_rn_expired, rate), false, needSpacing);
                        } else if(subAccountRNMessage.getRNStatus() == 1) {
                            bindMessageText(msg.chatId, vh.getBodyText(true), context.getString(R.string.xiaohao_rn_timeout), false, needSpacing);
                        }
                    } else if(TextUtils.equals(subAccountRNMessage.getEvent(), "cancel_number")
                            || TextUtils.equals(subAccountRNMessage.getEvent(), "order_number")
                            || TextUtils.equals(subAccountRNMessage.getEvent(), "get_number")) {
                        // Passes the message's action as the action-link index to LinkifyUtil;
                        // every other call here goes through the overload that uses 0.
                        bindMessageText(msg.chatId, vh.getBodyText(true), subAccountRNMessage.getSmsTx(), false, needSpacing, subAccountRNMessage.getAction());
                        if (TextUtils.equals(subAccountRNMessage.getEvent(), "get_number")) {
                            vh.getBodyText(true).setVisibility(View.VISIBLE);
                        } else {
                            vh.getBodyText(true).setVisibility(View.GONE);
                        }
                    } else if(TextUtils.equals(subAccountRNMessage.getEvent(), "order_redirect")
                            || TextUtils.equals(subAccountRNMessage.getEvent(), "recycle_number")
                            || TextUtils.equals(subAccountRNMessage.getEvent(), "remind_number")) {
                        bindMessageText(msg.chatId, vh.getBodyText(true), subAccountRNMessage.getSmsTx(), false, needSpacing);
                    } else if (TextUtils.equals(subAccountRNMessage.getEvent(), "call_forward_award")) {
                        // Sets tag spans directly, with this adapter as the callback, so the
                        // emoji, link and bubble styling of bindMessageText is not applied.
                        vh.getBodyText(true).setText(TagSpannableStringUtil.
                                createTagSpan(context, subAccountRNMessage.getSmsTx(), this));
                    }
                } else {
                    bindMessageText(msg.chatId, vh.getBodyText(true), msg.content, false, needSpacing);
                }

                // After any branch the body is visible and carries the wrapper tag. Clicks reach
                // onClick only in mode 2, while long presses always do.
                vh.getBodyText(true).setVisibility(View.VISIBLE);
                vh.getBodyText(true).setTag(itemWrapper);
                vh.getBodyText(true).setOnClickListener(displayMode == 2 ? this : null);
                vh.getBodyText(true).setOnLongClickListener(this);
                // The clickable spans set by bindMessageText need this movement method on the view
                // to receive touches.
                vh.getBodyText(true).setMovementMethod(VariableFontTextView.LinkTouchMethod.create(vh.getBodyText(true)));
                break;

            case 24:
                vh.setFooterVisibility(View.GONE);
                vh.setContentVisibility(View.GONE);
                vh.setOverlayVisibility(View.VISIBLE);

                String imageUrl = ((YYImageMessage) msg).getImageUrl();
                // A url ending in ".gif", in any case, skips the loading spinner. Other images
                // show a spinner that the load callback hides on success or failure.
                boolean isGif = imageUrl != null && imageUrl.toLowerCase().endsWith(".gif");
                if (isGif) {
                    vh.getStatusIcon(true).setVisibility(View.GONE);
                    vh.setStatusVisibility(View.GONE);
                } else {
                    vh.getStatusIcon(true).setVisibility(View.VISIBLE);
                    vh.getStatusIcon(true).setImageResource(2130838104);
                    startRotateAnimation(vh.getStatusIcon(true));
                    vh.setStatusVisibility(View.VISIBLE);
                }

                vh.getThumbnail(true).setOnClickListener(this);
                vh.getThumbnail(true).setTag(itemWrapper);
                vh.getThumbnail(true).setOnLongClickListener(this);

                final ChatMessageViewHolder finalHolder = vh;
                final PreviewImageSizer sizer = new PreviewImageSizer();
                // The view is first sized for the default drawable, then resized from the loaded
                // bitmap in onSuccess.
                sizer.setSizeFromResource(vh.getThumbnail(true), R.drawable.mm_img_default);
                vh.getThumbnail(true).loadResizedUrl(imageUrl, R.drawable.mm_img_default,
                        thumbnailSizePx, thumbnailSizePx, new SafeImageView.ImageLoadCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        sizer.setSizeFromBitmap(finalHolder.getThumbnail(true), bitmap);
                        finalHolder.getStatusIcon(true).setVisibility(View.GONE);
                        finalHolder.getStatusIcon(true).clearAnimation();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        finalHolder.getStatusIcon(true).setVisibility(View.GONE);
                        finalHolder.getStatusIcon(true).clearAnimation();
                    }

                });
                break;

            case 25:
                vh.setFooterVisibility(View.GONE);
                vh.setOverlayVisibility(View.GONE);
                vh.setContentVisibility(View.VISIBLE);
                // Gives the voice holder the shared voicePlayer. When a duration is set, each
                // tracked holder whose getPosition differs from the reported value is reset.
                vh.bind(position, voicePlayer, new VoiceMessageViewHolder.DurationListener() {
                    @Override
                    public void onDurationSet(int duration) {
                        for (int i = 0; i < playingVoiceHolders.size(); i++) {
                            VoiceMessageViewHolder holder = playingVoiceHolders.get(i);
                            if (holder != null && holder.getPosition() != duration) { //把其他的都停止了
                                holder.reset();
                            }
                        }
                    }
                });
                startRotateAnimation(vh.getStatusIcon(true));
                break;
            default:
                vh.hideOptionalViews();
                break;
        }

        // The row view takes clicks and long presses for every type, matched to the wrapper tag
        // set above.
        vh.getProgressView(true).setOnClickListener(this);
        vh.getProgressView(true).setOnLongClickListener(this);
        // Stores the holder as the item view's tag, which the next getInboxView call reads back
        // from convertView.
        vh.attachHolderTag();

        return vh.getItemView(true);
    }

    /**
     * Binds outgoing rows into a MessageViewHolder, reused from convertView's tag the same way as
     * getInboxView. It also shows send state: status 5 gets a red icon and a resend action, and
     * statuses 1 and 2 get a spinning loading icon.
     */
    private View getOutboxView(int position, HistoryItemWrapper itemWrapper, View convertView, ViewGroup parent) {
        MessageViewHolder vh;
        if (convertView == null) {
            SdkLog.debug(TAG, "OUTBOX Convert View is  Nul");
            vh = new MessageViewHolder(context, parent);
        } else {
            SdkLog.debug(TAG, "OUTBOX Convert View is !!! not !!! Null !!!");
            vh = (MessageViewHolder) convertView.getTag();
        }

        YYMessage message = (YYMessage) itemWrapper.item;
        boolean flag = itemWrapper.flag;

        // The check column is visible only in mode 2; the image view below shows wrapper.flag and
        // toggles it through onClick.
        if (displayMode == 2) {
            vh.getBubbleView(true).setVisibility(View.VISIBLE);
        } else {
            vh.getBubbleView(true).setVisibility(View.GONE);
        }
        vh.getImageView(true).setImageResource(flag ? R.drawable.checked : R.drawable.unchecked);
        vh.getImageView(true).setTag(itemWrapper);
        vh.getImageView(true).setOnClickListener(this);

        vh.setMessage(message);

        boolean largeDate = bindDateHeader(position, message, vh.getItemView(true));
        bindTimeFooter(vh.getItemView(true), message, largeDate);
        // A message that MessageVersionFilter rejects is forced to status 5 in memory and shows
        // the time text view. It also sends a page report on every bind.
        if (MessageVersionFilter.isMessageAllowed(message, MyApplication.getAppContext())) {
            vh.getTimeText(false).setVisibility(View.GONE);
        } else {
            vh.getMessage().status = 5;
            vh.getTimeText(false).setVisibility(View.VISIBLE);
            ImReport.reportImPage((byte) 9);
        }

        // The action view is hidden and the icon's animation cleared before the type switch, since
        // a recycled holder may still carry another row's spinner or error icon.
        final View actionView = vh.getActionView(true);
        final AppCompatImageView iconView = vh.getIconView(true);
        actionView.setVisibility(View.GONE);
        iconView.clearAnimation();
        vh.getLongTouchView(true).setTag(itemWrapper);

        int type = YYMessage.typeOfMessage(message.content);
        boolean needSpacing = ChatItemSpacingUtil.updateSpacingOutgoing(vh.getLongTouchView(true), largeDate, items, position, type);
        ChatItemSpacingUtil.setTimeVisible(vh.getBubbleView(true), largeDate);

        switch (type) {
            case 0:
                vh.setLongTouchVisibility(View.VISIBLE);
                vh.setContainerVisibility(View.GONE);
                vh.setContentVisibility(View.GONE);

                vh.getSubtitleText(true).setTag(itemWrapper);
                vh.getSubtitleText(true).setOnLongClickListener(this);

                // Passing true for fromMe selects the sent styling in applyBubbleStyle.
                bindMessageText(message.chatId, vh.getSubtitleText(true), message.content, true, needSpacing);
                vh.getSubtitleText(true).setVisibility(View.VISIBLE);

                vh.getSubtitleText(true).setMovementMethod(VariableFontTextView.LinkTouchMethod.create(vh.getSubtitleText(true)));
                break;

            case 24:
                vh.setLongTouchVisibility(View.GONE);
                vh.setContainerVisibility(View.VISIBLE);
                vh.setContentVisibility(View.GONE);

                vh.getAvatarView(true).setOnClickListener(this);
                vh.getAvatarView(true).setOnLongClickListener(this);
                vh.getAvatarView(true).setTag(itemWrapper);

                final YYImageMessage imageMessage = (YYImageMessage) message;
                // The listener reads the status at tap time, so a message that has since left
                // status 5 is not resent.
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null && imageMessage.status == 5) {
                            actionListener.onResend(imageMessage);
                        }
                    }
                });

                // Every send-state indicator is cleared first; then only the one matching the
                // current status is shown.
                vh.getRootView(true).setVisibility(View.GONE);
                iconView.clearAnimation();
                actionView.setVisibility(View.GONE);
                vh.getStatusIcon(true).setVisibility(View.GONE);
                vh.getStatusIcon(true).clearAnimation();

                if (imageMessage.status == 5) {
                    iconView.setImageResource(R.drawable.red_sms_icon);
                    actionView.setVisibility(View.VISIBLE);
                } else if (imageMessage.status == 1 || imageMessage.status == 2) {
                    vh.getRootView(true).setVisibility(View.VISIBLE);
                    vh.getStatusIcon(true).setVisibility(View.VISIBLE);
                    vh.getStatusIcon(true).setImageResource(R.drawable.loading);
                    startRotateAnimation(vh.getStatusIcon(true));
                }

                String imageUrl = "file://" + ((YYImageMessage) message).getImageLocalPath();

                PreviewImageSizer sizer = new PreviewImageSizer();
                sizer.setSizeFromResource(vh.getAvatarView(true), R.drawable.mm_img_default);

                final MessageViewHolder finalHolder = vh;
                final PreviewImageSizer finalSizer = sizer;
                vh.getAvatarView(true).loadResizedUrl(imageUrl, R.drawable.mm_img_default,
                        thumbnailSizePx, thumbnailSizePx, new SafeImageView.ImageLoadCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        finalSizer.setSizeFromBitmap(finalHolder.getAvatarView(true), bitmap);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }

                });
                break;

            case 17:
                vh.setLongTouchVisibility(View.GONE);
                vh.setContainerVisibility(View.GONE);
                vh.setContentVisibility(View.VISIBLE);

                final VariableFontTextView contentView = vh.getContentText(true);
                contentView.setTag(itemWrapper);
                contentView.setOnClickListener(displayMode == 2 ? this : null);
                contentView.setOnLongClickListener(this);

                // One-free-SMS rows show getSmsText in the content view rather than the subtitle
                // view.
                final TextOneFreeSMSMessage smsMessage = (TextOneFreeSMSMessage) message;
                bindMessageText(message.chatId, contentView, smsMessage.getSmsText(), true, needSpacing);
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            // A result code of 2611 goes to onSendFailed whatever the status.
                            // Otherwise only status 5 triggers a resend.
                            if (2611 == smsMessage.getApiResultCode()) {
                                actionListener.onSendFailed(smsMessage);
                            } else if (smsMessage.status == 5) {
                                actionListener.onResend(smsMessage);
                            }
                        }
                    }
                });
                // Unlike image rows, the loading states here spin the action view's icon and leave
                // the action view visible.
                if (smsMessage.status == 5) {
                    iconView.setImageResource(R.drawable.red_sms_icon);
                    actionView.setVisibility(View.VISIBLE);
                } else if (smsMessage.status == 1 || smsMessage.status == 2) {
                    iconView.setImageResource(R.drawable.loading);
                    actionView.setVisibility(View.VISIBLE);
                    startRotateAnimation(iconView);
                }
                contentView.setMovementMethod(VariableFontTextView.LinkTouchMethod.create(contentView));
                break;

            case 22: {
                vh.setLongTouchVisibility(View.VISIBLE);
                vh.setContainerVisibility(View.GONE);
                vh.setContentVisibility(View.GONE);

                // CPaaS rows use the subtitle view, with the same resend on status 5 and spinner
                // on 1 or 2 as the SMS rows.
                final YYCPaaSSMSMessage cpaasMessage = (YYCPaaSSMSMessage) message;
                bindMessageText(message.chatId, vh.getSubtitleText(true), ((YYCPaaSSMSMessage) message).getMsgContent(), true, needSpacing);

                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null && cpaasMessage.status == 5) {
                            actionListener.onResend(cpaasMessage);
                        }
                    }
                });

                if (cpaasMessage.status == 5) {
                    iconView.setImageResource(R.drawable.red_sms_icon);
                    actionView.setVisibility(View.VISIBLE);
                } else if (cpaasMessage.status == 1 || cpaasMessage.status == 2) {
                    iconView.setImageResource(R.drawable.loading);
                    actionView.setVisibility(View.VISIBLE);
                    startRotateAnimation(iconView);
                }

                vh.getSubtitleText(true).setTag(itemWrapper);
                vh.getSubtitleText(true).setOnClickListener(displayMode == 2 ? this : null);
                vh.getSubtitleText(true).setOnLongClickListener(this);
                vh.getSubtitleText(true).setMovementMethod(VariableFontTextView.LinkTouchMethod.create(vh.getSubtitleText(true)));
                break;
            }

            default:
                vh.setLongTouchVisibility(View.GONE);
                vh.setContainerVisibility(View.GONE);
                vh.setContentVisibility(View.GONE);
                break;
        }

        // Wired after the switch, so it is set for every message type.
        vh.getLongTouchView(true).setOnClickListener(this);
        vh.getLongTouchView(true).setOnLongClickListener(this);
        // Stores the holder in the item view's tag so getOutboxView can read it back from
        // convertView.
        vh.bindTag();
        return vh.getItemView(true);
    }

    /**
     * Spins the view around its own centre, one full turn every 2000 ms. A repeat count of 100
     * gives 101 turns, about 202 seconds, unless clearAnimation stops it earlier. A null view is
     * ignored.
     */
    public void startRotateAnimation(View v) {
        if (v == null) {
            return;
        }

        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatCount(100);
        v.setAnimation(rotate);
        rotate.setDuration(2000);
        v.startAnimation(rotate);
    }

    /**
     * Returns true only for gaps over 5 minutes and up to 90 days, whichever time is earlier. Gaps
     * over 90 days are logged as invalid and treated as small. Example: 6 minutes gives true, 3
     * minutes false, and 100 days is logged and gives false.
     */
    private boolean isTimeGapLarge(YYHistoryItem first, YYHistoryItem second) {
        long duration = Math.abs(first.time - second.time);
        if (duration > DateUtils.DAY_IN_MILLIS * 90) {
            SdkLog.error(TAG, "invalid time: " + first.toString());
        } else if (duration > DateUtils.MINUTE_IN_MILLIS * 5) {
            return true;
        }

        return false;
    }

    /**
     * Shows the header for position 0, after a large time gap, or where position % 10 equals
     * items.size() % 10. Position 0 short-circuits before position - 1 is read. Example: with 23
     * items, size % 10 is 3, so positions 0, 3 and 13 always get headers, plus any row after a
     * large gap. Returns whether the header is shown.
     */
    private boolean bindDateHeader(int position, YYHistoryItem item, View itemView) {
        TextView header = (TextView) itemView.findViewById(R.id.date_of_message);

        boolean largeHeader = false;

        if (position == 0 || (position % 10 == (items.size() % 10)) ||
                isTimeGapLarge(this.items.get(position).item, this.items.get(position - 1).item)) {
            largeHeader = true;
            String dateString = TimeFormatUtil.formatSmartDateTime(this.context, item.time);
            header.setText(dateString);
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }

        return largeHeader;
    }

    /**
     * Always sets the styled time string. Under a date header it gets 45 dp top padding and
     * bottom-centre gravity; otherwise it gets 10 dp bottom padding and centre gravity.
     */
    private void bindTimeFooter(View itemView, YYHistoryItem item, boolean largeDate) {
        TextView timeText = (TextView) itemView.findViewById(R.id.time_of_message);
        timeText.setText(TimeUtil.getSystemStyledTimeString(MyApplication.getAppContext(), item.time));
        if (largeDate) {
            timeText.setPadding(0, ViewUtils.dip2px(MyApplication.getAppContext(), 45), 0, 0);
            timeText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        } else {
            timeText.setPadding(0, 0, 0, ViewUtils.dip2px(MyApplication.getAppContext(), 10));
            timeText.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Overload that passes action-link index 0.
     */
    private void bindMessageText(long chatId, TextView bodyText, String content, boolean fromMe, boolean largeSpacing) {
        bindMessageText(chatId, bodyText, content, fromMe, largeSpacing, 0);
    }

    /**
     * Empty or null content clears the view and returns before any bubble styling. Otherwise the
     * text goes through a fixed chain: line breaks to HTML, emoji to spans, then LinkifyUtil,
     * LinkifyUtil2 and phone number linking. Each step takes the previous SpannableString and its
     * plain text and reports clicks to this adapter. Bubble style is decided from the raw content,
     * not the converted text.
     */
    private void bindMessageText(long chatId, TextView bodyText, String content, boolean fromMe, boolean largeSpacing, int actionLinkIndex) {
        if (TextUtils.isEmpty(content)) {
            if (bodyText != null) {
                bodyText.setText("");
            }
            return;
        }

        final CharSequence html = HtmlConverter.convertLineBreaksToHtml(content);
        // A null conversion result becomes an empty string, so the toString call below cannot
        // fail.
        CharSequence input = (html == null ? "" : html);

        SpannableString emojiText = EmojiManager.getInstance(context).getExpressionString(input.toString(), false);
        SpannableString linked = LinkifyUtil.linkify(context, emojiText, emojiText.toString(), fromMe, actionLinkIndex, this);
        SpannableString linked2 = LinkifyUtil2.linkifyText(context, linked, linked.toString(), fromMe, this);
        SpannableString phoneLinked = PhoneNumberLinkifier.linkifyPhoneNumbers(context, linked2, linked2.toString(), fromMe, this);
        input = phoneLinked;
        // Incoming messages of these two chats get an extra span
        if (!fromMe && (chatId == 16017917500L || chatId == 1000000L)) {
            input = RateUsSpanUtil.applyRateUsSpan(context, phoneLinked, phoneLinked.toString(), this);
        }

        bodyText.setText(input);
        applyBubbleStyle(bodyText, content, fromMe, largeSpacing);
    }

    /**
     * Content made only of emoji gets no background, zero padding and the larger text dimension.
     * Other content gets a bubble selector, green when sent and yellow when received, in its
     * spaced or plain variant chosen by largeSpacing.
     */
    private void applyBubbleStyle(TextView bodyText, String content, boolean isSent, boolean largeSpacing) {
        boolean isAllEmoji = EmojiManager.getInstance(MyApplication.getAppContext()).isAllEmoji(content);

        if (isSent) {
            if (isAllEmoji) {
                bodyText.setPadding(0, 0, 0, 0);
                bodyText.setBackground(null);
                bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(2131296296));
            } else {
                bodyText.setBackground(context.getResources().getDrawable(largeSpacing ? R.drawable.chat_text_bubble_green_selector : R.drawable.chat_text_green_selector));
                bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(2131296289));
            }
        } else {
            if (isAllEmoji) {
                bodyText.setBackground(null);
                bodyText.setPadding(0, 0, 0, 0);
                bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(2131296296));
            } else {
                bodyText.setBackground(context.getResources().getDrawable(largeSpacing ? R.drawable.chat_text_bubble_yellow_selector : R.drawable.chat_text_yellow_selector));
                bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(2131296289));
            }
        }
    }

    /**
     * Called on a long press of a link. It forwards to longClickListener only in mode 1 with a
     * wrapper tag; otherwise it returns true, consuming the press.
     */
    @Override
    public boolean onLongClick2(View target) {
        if (displayMode == 1 && target != null && longClickListener != null) {
            if (target.getTag() instanceof HistoryItemWrapper) {
                return longClickListener.onLongClickItem(target, (HistoryItemWrapper) target.getTag());
            }
        }
        return true;
    }

    /**
     * Called on a link tap. In mode 2 the tap toggles the row and returns toggleSelection's
     * result; in any other mode it returns false.
     */
    @Override
    public boolean shouldSkipClick(View touched) {
        return displayMode == 2 ? toggleSelection(touched) : false;
    }

    @Override
    public boolean onLongClick(View v) {
        // Outside mode 1, or with no listener set, the press is consumed and nothing else happens.
        if (displayMode != 1 || longClickListener == null) {
            return true;
        }

        // Any view tagged with a wrapper goes straight to the listener, whatever its id.
        if (v.getTag() instanceof HistoryItemWrapper) {
            return longClickListener.onLongClickItem(v, (HistoryItemWrapper) v.getTag());
        } else {
            int view_id = v.getId();
            switch (view_id) {
                case R.id.image_preview_of_message:
                case R.id.image_preview_of_receiver_image_message:
                    if (v.getTag() instanceof HistoryItemWrapper) {
                        return longClickListener.onLongClickItem(v, (HistoryItemWrapper) v.getTag());
                    }
                break;

                default:
                break;
            }
        }

        return true;
    }

    /**
     * Ignores null and already tracked holders. Any tracked holder with the same list position is
     * dropped first, so adding never leaves two entries for one position.
     */
    public void addPlayingVoiceHolder(VoiceMessageViewHolder holder) {
        if (holder != null) {
            if (playingVoiceHolders == null) {
                return;
            }

            if (playingVoiceHolders.contains(holder)) {
                return;
            }

            for (VoiceMessageViewHolder voiceMessageViewHolder : playingVoiceHolders) {
                if (voiceMessageViewHolder != null && voiceMessageViewHolder.getPosition() == holder.getPosition()) {
                    playingVoiceHolders.remove(voiceMessageViewHolder);
                }
            }
            playingVoiceHolders.add(holder);
        }
    }

    /**
     * Resets and stops tracking the holders whose voice message has the same uniqueId. Messages
     * that are not YYVoiceMailMessage match nothing.
     */
    public void stopVoiceFor(YYMessage message) {
        for (VoiceMessageViewHolder holder : playingVoiceHolders) {
            if (message instanceof YYVoiceMailMessage) {
                if (TextUtils.equals(holder.getVoiceMessage().uniqueId, ((YYVoiceMailMessage) message).uniqueId)) {
                    holder.reset();
                    playingVoiceHolders.remove(holder);
                }
            }
        }
    }

    /**
     * Resets every tracked holder but keeps them all in the list.
     */
    void stopAllVoices() {
        if (playingVoiceHolders != null) {
            for (int i = 0; i < playingVoiceHolders.size(); i++) {
                VoiceMessageViewHolder holder = playingVoiceHolders.get(i);
                if (holder != null) {
                    holder.reset();
                }
            }
        }
    }

    /**
     * Drops all tracked holders without resetting them and releases the shared VoicePlayer.
     */
    public void stopAndClearVoices() {
        playingVoiceHolders.clear();
        voicePlayer.release();
    }
}
