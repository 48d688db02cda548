/*
 * Runs one SMS chat screen: it shows a chat's messages from the shared ChatMessageCache, lets the
 * user type, add emoji and send text or images, keeps drafts, inserts native ad rows and supports
 * selecting messages for copy or delete. Cache callbacks such as onCacheChanged rebuild the
 * displayItems list through reloadMessages, which re-places ad rows and keeps the selection, and
 * then refreshViews redraws the list. A text send goes from onClick through canSendMessage and
 * sendInputText into MsgSendUtils and NewMsgSendUtils, and the server response comes back on the
 * handler to updateMsgStatusWithCode. A camera or gallery image goes out through
 * startActivityForResult, returns in onActivityResult, then goes through CompressImageTask,
 * ImageUploader and sendImageMessages. The chat id, source, title and start-up hints all come from
 * the host activity, which the code casts to TimelineActivity, and the helpers fall back to
 * defaults when the fragment is detached.
 */
package com.yy.iheima.chat.message;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.permission.EasyPermissions;
import com.alterel.security.util.NetworkUtil;
import com.cmcm.ad2.NativeAd2;
import com.cmcm.biz.ad.nativead.NativeAdReporter;
import com.cmcm.biz.ad.nativead.TimeLineAdManager;
import com.cmcm.biz.ad.nativead.base.AdConfig;
import com.cmcm.bean.UploadV2RequestItem;
import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.emojicon.EmojiconGridView;
import com.cmcm.emojicon.EmojiconRecentsManager;
import com.cmcm.emojicon.EmojiconsView;
import com.cmcm.emojicon.emoji.Emojicon;
import com.cmcm.geo.PhoneNumberFormatter;
import com.cmcm.infoc.report.RentEntranceReport;
import com.cmcm.infoc.report.MessageDraftReport;
import com.cmcm.infoc.report.MessageEditReport;
import com.cmcm.infoc.report.LiteMessagePhotoUploadReport;
import com.cmcm.infoc.report.MessagePressReport;
import com.cmcm.infoc.report.MessageReport;
import com.cmcm.infoc.report.MessageSendReport;
import com.cmcm.infoc.report.MessageCreateReport;
import com.cmcm.infoc.report.PhotoSendReport;
import com.cmcm.infoc.report.RentNumberSmsEmojiReport;
import com.cmcm.infoc.report.TextPageReport;
import com.cmcm.util.KeyboardUtils;
import com.cmcm.util.ToastUtil;
import com.cmcm.xiaohao.been.NumberInfo;
import com.cmcm.xiaohao.manager.FeatureSwitchManager;
import com.cmcm.xiaohao.manager.NumberManager;
import com.cmcm.xiaohao.manager.SmsPriceManager;
import com.cmcm.xiaohao.ui.NumberDialogs;
import com.cmcm.xiaohao.ui.NumberListActivity;
import com.yy.iheima.BaseFragment;
import com.yy.iheima.MyApplication;
import com.yy.iheima.R;
import com.yy.iheima.chat.ChatHistoryLoader;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.chat.message.DraftPreferences.DraftData;
import com.yy.iheima.chat.message.picture.AllPicBrowserActivity;
import com.yy.iheima.chat.message.picture.CompressImageTask;
import com.yy.iheima.chat.message.picture.ImageBean;
import com.yy.iheima.chat.message.view.MMPullDownView;
import com.yy.iheima.chat.message.view.PasteEmojiEditText;
import com.yy.iheima.chat.message.view.TimeLineListView;
import com.yy.iheima.chat.message.view.TouchScrollFrameLayout;
import com.yy.iheima.contactinfo.ContactInfoHelper;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ChatDbUtils;
import com.yy.iheima.content.ChatOutletUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.TextOneFreeSMSMessage;
import com.yy.iheima.datatypes.YYHistoryItem;
import com.yy.iheima.datatypes.YYImageMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.emoji.EmojiManager;
import com.yy.iheima.message.ChatMessageCache;
import com.yy.iheima.message.ChatMessageCache.MsgCacheCallBackAction;
import com.yy.iheima.message.ChatMessageCache.MsgCacheChangedType;
import com.yy.iheima.message.MsgSendUtils;
import com.yy.iheima.message.OnMsgLoadedListener;
import com.yy.iheima.message.OnMsgLoadedListener.MsgLoadDirection;
import com.yy.iheima.message.OnMsgLoadedListener.MsgLoadStatus;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.prefs.AppSettings;
import com.yy.iheima.search.overall.ContactSearchController;
import com.yy.iheima.settings.InternalStorageContentProvider;
import com.yy.iheima.startup.LoginStatus;
import com.yy.iheima.startup.LoginUtils;
import com.yy.iheima.util.DeviceUtils;
import com.yy.iheima.util.DisplayNameUtil;
import com.yy.iheima.util.ExternalStorageUtil;
import com.yy.iheima.util.FileUtils;
import com.yy.iheima.util.ImageSelectionHolder;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.synconfig.SyncSettings;
import com.yy.sdk.util.SdkLog;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Besides its own clicks, the fragment receives the list's scroll events, emoji grid item clicks,
 * keyboard show and hide events, contact changes, message cache callbacks and external storage
 * changes. It registers itself for each of these in the lifecycle methods below.
 */
public class TimelineFragment extends BaseFragment implements View.OnClickListener,
                AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
                TextView.OnEditorActionListener,
                KeyboardUtils.KeyboardListener,
                ContactInfoHelper.ContactInfoListener,
                ChatMessageCache.ChatCacheListener, ExternalStorageUtil.StorageListener {

    private static final String LOG_TAG = TimelineFragment.class.getSimpleName();

    /**
     * The id comes from the hash of a fixed string, so it is the same on every run. The only use
     * in this class is in onDestroy, which destroys the loader registered under this id.
     */
    private static final int LOADER_ID = "TimelineFragment#loader".hashCode();

    /**
     * A Handler built with no Looper argument binds to the thread that constructs it. This one
     * posts the keyboard and search-input tasks. The other posts here use the inherited handler.
     */
    private Handler mainHandler = new Handler();

    private TimeLineListView messageListView;
    private TimelineMessageAdapter messageAdapter;
    private MMPullDownView pullDownView;
    private View rootView;
    private TextView tipText;
    private View tipView;
    private TouchScrollFrameLayout scrollLayout;

    /**
     * Set when the scroll layout is laid out with zero height. The first later layout with a real
     * height then jumps to the end of the list and clears the flag.
     */
    private boolean layoutPendingScroll = false;

    /**
     * Written only by showNumberTip. While it is false, canSendMessage rejects every send with the
     * unsupported-number toast.
     */
    private boolean numberValid = true;


    /**
     * A bottom pull is offered only when the last attached row ends inside the list height and the
     * last visible position is the adapter's final index. Example: 20 items, last visible 19, last
     * row bottom 900 in a 1000-high list gives true; a bottom of 1040 gives false.
     */
    private MMPullDownView.BottomPullListener bottomListener = new MMPullDownView.BottomPullListener() {
        @Override
        public boolean isBottomPullable() {
            View lastChild = messageListView.getChildAt(messageListView.getChildCount() - 1);
            return (lastChild != null && lastChild.getBottom() > messageListView.getHeight())
                            ? false : messageListView.getLastVisiblePosition() == (messageListView.getAdapter().getCount() - 1);
        }
    };

    /**
     * getChildAt takes an index among the attached rows, and here it is passed the first visible
     * adapter position. At the top of the list both are 0, and the pull is allowed only when that
     * row exists with its top exactly at 0.
     */
    private MMPullDownView.TopPullListener topListener = new MMPullDownView.TopPullListener() {
        @Override
        public boolean isTopPullable() {
            View listChild = messageListView.getChildAt(messageListView.getFirstVisiblePosition());
            return listChild != null && listChild.getTop() == 0;
        }
    };



    private AppCompatImageView emojiToggleButton;
    private EmojiconsView emojiconsView;
    private InputMethodManager inputMethodManager;
    public PasteEmojiEditText inputEditText;
    private AppCompatImageView sendButton;
    /**
     * Holds the intended panel state. Callers flip it first and then call toggleEmojiPanel, which
     * reads it to decide whether to show or hide.
     */
    private boolean emojiPanelVisible;
    /**
     * The same list object is given to the adapter when it is created. After that the code only
     * clears and refills it, and never replaces the reference. Each entry pairs a history item
     * with its selection flag.
     */
    private List<HistoryItemWrapper> displayItems = new ArrayList<>();



    private String pendingSource;
    // load unread message
    private boolean unreadLoadPending;
    /**
     * The newest message counted as seen. updateLastRead advances it by id in special chats and by
     * time in all others. onScroll compares the visible position against it.
     */
    private YYMessage lastReadMessage;


    private View bottomBar;

    /**
     * Set when a text or image is sent from the new-chat search panel. refreshAdSlot then skips
     * the ad while that first message is the only item in the list.
     */
    private boolean newChatSent = false;

    private AppCompatImageView cameraButton;
    private AppCompatImageView galleryButton;
    private AppCompatImageView switchButton;

    /**
     * Created only in new-chat mode in onCreateView and null otherwise. Every use either checks
     * for null or runs only after isSearchActive or isNewChatMode.
     */
    private ContactSearchController searchPanel;
    /**
     * The latest match count from the search panel. canSendMessage uses it to pick which toast to
     * show for input that is not a valid number.
     */
    private int searchMatchCount;

    private GestureDetector gestureDetector;

    /**
     * The draft text put into the input by loadDraft. onDestroyView skips saving or clearing when
     * the input still equals it.
     */
    private String draftText;

    /**
     * Returns the live list, not a copy. updateSelectionMenu rebuilds it from the item flags, and
     * setEditMode(1) clears it.
     */
    public List<YYMessage> getSelectedMessages() {
        return selectedMessages;
    }

    private List<YYMessage> selectedMessages = new ArrayList<>();

    /**
     * Builds the list, pull-down and adapter wiring from the inflated layout. It does nothing when
     * the activity is gone or finishing. onCreateView calls it before touching the input bar.
     */
    private void initViews(View root) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A scroll or a confirmed single tap over the message area closes the emoji panel and the
        // keyboard. A tap returns whether anything was actually hidden.
        gestureDetector = new GestureDetector(getActivity(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        hideInputPanels();
                        return super.onScroll(e1, e2, distanceX, distanceY);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        return hideInputPanels();
                    }
                });
        scrollLayout = (TouchScrollFrameLayout) root.findViewById(R.id.scroll_layout);
        // Every touch reaching the scroll layout is fed to the gesture detector first, and the
        // detector's result is what this intercept listener returns.
        scrollLayout.setOnInterceptTouchListener(new TouchScrollFrameLayout.OnInterceptTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        // A zero height, for example while the layout is GONE in new-chat mode, marks the scroll
        // as pending. When openChat later makes the layout visible, the first layout with real
        // height selects past the last item so the newest message shows.
        scrollLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (scrollLayout.getHeight() == 0) {
                    layoutPendingScroll = true;
                } else if (layoutPendingScroll) {
                    layoutPendingScroll = false;
                    if (messageListView != null && messageAdapter != null) {
                        messageListView.setSelection(messageAdapter.getCount());
                    }
                }
            }
        });

        pullDownView = (MMPullDownView) root.findViewById(R.id.chat_history_listview);

        pullDownView.setTopViewInitialize(true);
        // The bottom pull view is set up only when the chat opens at a remembered read position.
        // In that case onCacheChanged pages forward with TypeLoadNextPageMsg.
        if (unreadLoadPending) {
            pullDownView.setBottomViewInitialize(true);
        }
        // Starts as false. onCacheChanged switches it to true once the cache reports isPreLoadable
        // false, and a ReloadAction resets it to false.
        pullDownView.setIsCloseTopAllowRefersh(false);

        pullDownView.setHasbottomViewWithoutscroll(false);
        pullDownView.setOnRefreshAdapterDataListener(refreshListener);
        pullDownView.setOnListViewTopListener(topListener);
        pullDownView.setOnListViewBottomListener(bottomListener);
        // Scroll state from the pull-down container goes to the adapter just as the list's own
        // onScrollStateChanged does.
        pullDownView.setOnScrollStateChangedListener(new MMPullDownView.ScrollStateListener() {
            @Override
            public void onScrollStateChanged(int scrollState) {
                messageAdapter.setReadyState(scrollState);
            }
        });
        messageListView = (TimeLineListView) root.findViewById(R.id.history_listview);
        messageAdapter = new TimelineMessageAdapter(getActivity(), displayItems);

        messageAdapter.setInteractionListener(new TimelineMessageAdapter.ListenerMarker() {
        });
        // A long press switches to the normal transcript mode so the list does not jump while the
        // user selects, enters selection mode 2, and marks the pressed row. The flag is set after
        // the mode switch because only switching to mode 1 clears flags, and updateSelectionMenu
        // then collects it.
        messageAdapter.setLongClickListener(new TimelineMessageAdapter.ItemLongClickListener() {
            @Override
            public boolean onLongClickItem(View v, HistoryItemWrapper item) {
                messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
                setEditMode(2);
                item.flag = true;
                updateSelectionMenu();
                return true;
            }
        });
        // Each checkbox change rebuilds the selection and top bar. When the last item is
        // unchecked, updateSelectionMenu falls back to mode 1.
        messageAdapter.setCheckListener(new TimelineMessageAdapter.CheckListener() {
            @Override
            public boolean onCheckChanged() {
                return updateSelectionMenu();
            }
        });
        messageAdapter.setActionListener(new TimelineMessageAdapter.MessageActionListener() {
            @Override
            public void onResend(YYMessage msg) {
                // Reports the tap with event code 10, then lets the user choose between resending
                // and cancelling.
                MessageReport.reportMessage((byte) 10, getChatType(), 0, (byte) 0, String.valueOf(getChatId()));
                showMessageActionDialog(msg);
            }

            @Override
            public void onSendFailed(YYMessage msg) {
                // Shows an information dialog with a single acknowledge button whose callbacks do
                // nothing.
                String title = getResources().getString(R.string.send_fail_title);
                String message = getResources().getString(R.string.send_fail_msg);
                String button = getResources().getString(R.string.free_sms_got_it);
                new ConfirmDialog(getActivity(), title, message, null, button, new DialogCallback() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                    }
                }).show();
                // hideSoftInputFromWindow needs the input's window token, which is null while the
                // view is detached, so the keyboard is hidden only when all three are present.
                if (inputMethodManager != null && inputEditText != null && inputEditText.getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                    inputEditText.clearFocus();
                }
            }
        });
        messageAdapter.attachToListView(messageListView);

        messageListView.setOnScrollListener(this);
        // The list starts in normal transcript mode and is asked for the position after the last
        // index, so it opens at the end. registerForContextMenu makes long-press context menus go
        // through the fragment's context menu callbacks.
        messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        messageListView.setSelection(messageListView.getCount());
        registerForContextMenu(messageListView);
    }

    /**
     * Rebuilds selectedMessages from the flagged rows and sets the activity's top bar. Zero
     * selected returns to mode 1. One selected picks copy, info and delete visibility by message
     * type, and types outside the two groups leave the bar unchanged. Two or more show only
     * delete. Example: three checked rows hide copy and info and report press code 1. It returns
     * false only when detached.
     */
    private boolean updateSelectionMenu() {
        if (getActivity() == null) {
            return false;
        }
        selectedMessages.clear();
        for (HistoryItemWrapper uia : displayItems) {
            if (uia.flag) {
                // The cast assumes every flagged row holds a YYMessage. reloadMessages restores
                // flags only on YYMessage instances.
                selectedMessages.add((YYMessage) uia.item);
            }
        }

        final TimelineActivity activity = (TimelineActivity) getActivity();
        if (selectedMessages.size() <= 0) {
            setEditMode(1);
        }
        else if (selectedMessages.size() == 1) {
            switch (YYMessage.typeOfMessage(selectedMessages.get(0).content)) {
            case 0:
            case 17:
            case 22:
            case 23:
                activity.getTopBar().setCopyVisibility(View.VISIBLE);
                activity.getTopBar().setInfoVisibility(View.VISIBLE);
                activity.getTopBar().setDeleteVisibility(View.VISIBLE);
                MessagePressReport.reportPress((byte) 1, (byte) 7, (byte) 0, 0);
                break;
            case 24:
            case 25:
                activity.getTopBar().setCopyVisibility(View.GONE);
                activity.getTopBar().setInfoVisibility(View.VISIBLE);
                activity.getTopBar().setDeleteVisibility(View.VISIBLE);
                MessagePressReport.reportPress((byte) 1, (byte) 5, (byte) 0, 0);
                break;
            default:
                break;
            }
        }
        else if (selectedMessages.size() > 1) {
            activity.getTopBar().setCopyVisibility(View.GONE);
            activity.getTopBar().setInfoVisibility(View.GONE);
            activity.getTopBar().setDeleteVisibility(View.VISIBLE);
            MessagePressReport.reportPress((byte) 1, (byte) 1, (byte) 0, 0);
        }
        return true;
    }

    /**
     * Mode 1 is normal browsing and mode 2 is multi-select. Calling it with the current mode does
     * nothing, which is why the click handlers can call setEditMode(1) every time. Leaving for
     * mode 1 clears every flag and the selection, then the adapter, the views and the activity
     * title follow the new mode.
     */
    public void setEditMode(int mode) {
        if (editMode != mode) {
            editMode = mode;
            if (editMode == 1) {
                selectedMessages.clear();
                for (HistoryItemWrapper uia : displayItems) {
                    uia.flag = false;
                }
            }
            messageAdapter.setDisplayMode(editMode);
            refreshViews();
            if (getActivity() != null) {
                ((TimelineActivity ) getActivity()).setTitleMode(editMode);
            }
        }
    }

    /**
     * Makes the list visible, tells the activity which chat and call-button state to show, and
     * sets the title from the number's display name. Leftover input text re-enables send. The
     * keyboard is forced open 500 ms later only if the emoji panel is still hidden at that moment.
     */
    public void openChat(long chatId) {
        if (getActivity() == null) {
            return;
        }
        pullDownView.setVisibility(View.VISIBLE);
        this.scrollLayout.setVisibility(View.VISIBLE);

        notifyActivityBar(false);
        notifyActivityChat(chatId);
        setActivityTitle(DisplayNameUtil.getNameForNumber(getActivity(), chatId));
        if (!StringUtils.isBlank(inputEditText.getText().toString())) {
            sendButton.setEnabled(true);
        }
        inputEditText.requestFocus();
        // popup soft keyboard
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (emojiconsView != null && emojiconsView.getVisibility() != View.VISIBLE
                                && inputMethodManager != null && inputEditText != null) {
                    inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 500L);
    }

    /**
     * notifyDataSetChanged makes the adapter rebind rows from displayItems. The three invalidate
     * calls then redraw the containers around the list.
     */
    public void refreshViews() {
        messageAdapter.notifyDataSetChanged();
        scrollLayout.invalidate();
        pullDownView.invalidate();
        messageListView.invalidate();
    }

    /**
     * Events for any chat other than the open one are ignored. Every branch rebuilds displayItems
     * from the cache. The transcript mode set in each branch is the one in force when the list
     * next lays out the changed data.
     */
    @Override
    public void onCacheChanged(long chatId, MsgCacheChangedType type,
                               int centerPosition) {
        if (chatId != getChatId()) {
            return;
        }
        if (type == MsgCacheChangedType.TypeSendMsg) {
            // Own sends switch to always-scroll, so the new message pulls the list to the bottom
            // even if the user had scrolled up. maybeShowAdAfterSend runs after the reload so its
            // count includes the message just sent.
            reloadMessages(chatId);
            maybeShowAdAfterSend();
            messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            refreshViews();
        } else if (type == MsgCacheChangedType.TypeRevMsg) {
            // Received messages, status changes and deletions use normal transcript mode, which
            // follows new rows only when the list is already at the bottom.
            reloadMessages(chatId);
            refreshViews();
            messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        } else if (type == MsgCacheChangedType.TypeMsgStatusChange) {
            reloadMessages(chatId);
            refreshViews();
            messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        } else if (type == MsgCacheChangedType.TypeDelMsg) {
            reloadMessages(chatId);
            refreshViews();
            messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        } else if (type == MsgCacheChangedType.TypeLoadFirstPageMsg) {
            // The first page also gets an ad slot, jumps to the end and marks the newest message
            // as read. When nothing earlier can be loaded, the top pull is switched to its
            // closed-refresh state.
            reloadMessages(chatId);
            refreshAdSlot();
            refreshViews();
            messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
            if (messageAdapter.getCount() > 0) {
                messageListView.setSelection(displayItems.size());
            }
            if (displayItems.size() > 0) {
                updateLastRead(getLastMessage());
            }
            if (!ChatMessageCache.getInstance().isPreLoadable()) {
                pullDownView.setIsCloseTopAllowRefersh(true);
            }
        } else if (type == MsgCacheChangedType.TypeLoadSpecialPageMsg) {
            // A jump to a given page disables transcript scrolling so the reload does not move the
            // list. The posted selection then puts row centerPosition + 1 just below the pull
            // header. Example: centerPosition 12, header 40 px and density 2 give dx 10, so row 13
            // sits 50 px from the top.
            messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
            reloadMessages(chatId);
            refreshViews();
            if (centerPosition > 0) {
                final int position = centerPosition;
                final int dx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                                getResources().getDisplayMetrics());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        messageListView.setSelectionFromTop(position + 1,
                                        pullDownView.getTopViewHeight() + dx);
                    }
                });
            }
            if (displayItems.size() > 0) {
                updateLastRead(getLastMessage());
            }
            // When the cache has no later page, unread paging is finished: the flag is cleared,
            // the cache leaves search mode, and the bottom view stays without scrolling.
            if (!ChatMessageCache.getInstance().isNextLoadable()) {
                unreadLoadPending = false;
                ChatMessageCache.getInstance().setSearchMode(chatId, unreadLoadPending);
                pullDownView.setHasbottomViewWithoutscroll(true);
            }
        } else if (type == MsgCacheChangedType.TypeLoadPrePageMsg) {
            // With a positive centerPosition the list reloads and restores row centerPosition + 1
            // under the header plus 5 dp. Otherwise it only reselects row 1 at the header height
            // without reloading.
            if (centerPosition > 0) {
                reloadMessages(chatId);
                refreshViews();
                messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);

                final int dx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                                getResources().getDisplayMetrics());
                messageListView.setSelectionFromTop(centerPosition + 1, dx + pullDownView.getTopViewHeight());
            } else {
                messageListView.setSelectionFromTop(1, pullDownView.getTopViewHeight());
            }
            if (!ChatMessageCache.getInstance().isPreLoadable()) {
                pullDownView.setIsCloseTopAllowRefersh(true);
            }
        } else if (type == MsgCacheChangedType.TypeLoadNextPageMsg) {
            // The first visible position is captured before the reload, so after the later rows
            // arrive the same row can be reselected one lower with a negative offset. Example: pos
            // 7, header 40 px and dx 10 put row 8 at 50 px above the top edge.
            if (centerPosition > 0) {
                int pos = messageListView.getFirstVisiblePosition();
                messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
                reloadMessages(chatId);
                refreshViews();
                final int dx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                                getResources().getDisplayMetrics());
                messageListView.setSelectionFromTop(pos + 1,
                                -(dx + pullDownView.getTopViewHeight()));
            }
            if (!ChatMessageCache.getInstance().isNextLoadable()) {
                unreadLoadPending = false;
                ChatMessageCache.getInstance().setSearchMode(chatId, unreadLoadPending);
                pullDownView.setHasbottomViewWithoutscroll(true);
            }
        } else {
            // Any other change type just reloads and redraws.
            reloadMessages(chatId);
            refreshViews();
        }
    }

    /**
     * Loads an ad row only in a regular chat that has items and where the timeline banner is on. A
     * brand-new chat whose only row is the message just sent is skipped. Any other case reports
     * event 7 and calls loadNativeAd(true).
     */
    private void refreshAdSlot() {
        if (isOfficialChat() || displayItems.isEmpty()) {
            return;
        }
        if (!AdConfig.isBannerEnabledForTimeLine()) {
            return;
        }
        if (newChatSent && displayItems.size() == 1) {
            return;
        }
        NativeAdReporter.reportEvent((byte) 7, (byte) 6, "");
        loadNativeAd(true);
    }

    /**
     * The newest YYMessage. Ad rows at the end are skipped by getMessageAt.
     */
    private YYMessage getLastMessage() {
        return getMessageAt(displayItems.size() - 1);
    }

    /**
     * Clamps idx to the last index and walks backward to the nearest YYMessage. Example: items
     * [msg0, msg1, ad] with idx 5 clamps to 2, skips the ad and returns msg1. An empty list or a
     * negative idx returns null.
     */
    private YYMessage getMessageAt(int idx) {
        if (displayItems.isEmpty()) {
            return null;
        }
        idx = Math.min(displayItems.size() - 1, idx);
        for (int i = idx; i >= 0; i--) {
            if (displayItems.get(i).item instanceof YYMessage) {
                return (YYMessage) displayItems.get(i).item;
            }
        }
        return null;
    }

    /**
     * Returns whether the marker moved. The first message is always taken. Special chats compare
     * ids, all other chats compare times, and an equal value never advances the marker.
     */
    private boolean updateLastRead(YYMessage msg) {
        if (msg == null) {
            return false;
        }
        if (lastReadMessage == null) {
            lastReadMessage = msg;
            return true;
        } else if (ChatDbUtils.isSpecialChat(getChatId())) {
            if (lastReadMessage.id < msg.id) {
                lastReadMessage = msg;
                return true;
            } else {
                return false;
            }
        } else if (lastReadMessage.time < msg.time) {
            lastReadMessage = msg;
            return true;
        } else {
            return false;
        }
    }

    /**
     * When the ad manager already has an ad, it is appended now and reported. Otherwise a callback
     * appends it on arrival, but only while the fragment is still added, then redraws, reports and
     * requests the next ad. Either way loadAd runs at the end to fetch another ad.
     */
    private void loadNativeAd(final boolean isResend) {
        if (!AdConfig.isBannerEnabledForTimeLine()) {
            return;
        }
        if (!addAdMessage()) {
            TimeLineAdManager.getInstance().setCallback(new TimeLineAdManager.LoadedCallback() {
                @Override
                public void onLoaded() {
                    if (isAdded()) {
                        addAdMessage();
                        refreshViews();
                        messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
                        reportAdEvent(isResend);
                        TimeLineAdManager.getInstance().loadAd();
                    }
                }
            });
        } else {
            reportAdEvent(isResend);
        }
        TimeLineAdManager.getInstance().loadAd();
    }

    /**
     * isResend selects event 8 for an ad loaded by the ad slot and event 10 for one loaded after a
     * send.
     */
    private void reportAdEvent(boolean isResend) {
        if (isResend) {
            NativeAdReporter.reportEvent((byte) 8, (byte) 6, "");
        } else {
            NativeAdReporter.reportEvent((byte) 10, (byte) 6, "");
        }
    }

    /**
     * Appends the manager's current ad as an unselected row at the end without redrawing. On the
     * direct path the caller is inside onCacheChanged, which calls refreshViews afterward. Returns
     * false when no ad is ready.
     */
    private boolean addAdMessage() {
        NativeAd2 ad = TimeLineAdManager.getInstance().getAd();
        if (ad != null) {
            AdMessageItem item = new AdMessageItem();
            item.setData(ad);
            displayItems.add(new HistoryItemWrapper(item, false));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts consecutive outgoing free-SMS rows from the end of the list, where direction 0 is the
     * value this code gives messages it sends. Four or more trigger an ad. Example: [in, out, out,
     * out, out] gives 4 and loads an ad. An ad row or an incoming row among the last four stops
     * the count.
     */
    private void maybeShowAdAfterSend() {
        if (isOfficialChat() || !AdConfig.isBannerEnabledForTimeLine()) {
            return;
        }
        int count = 0;
        for (int i = displayItems.size() - 1; i >= 0; i--) {
            YYHistoryItem item = displayItems.get(i).item;
            if (item instanceof TextOneFreeSMSMessage
                && ((TextOneFreeSMSMessage) item).direction == 0) {
                count++;
            } else {
                break;
            }
        }
        if (count >= 4) {
            NativeAdReporter.reportEvent((byte) 9, (byte) 6, "");
            loadNativeAd(false);
        }
    }

    private void reloadMessages(long chatId) {
        // The old items, ads included, are copied first because displayItems is cleared before it
        // is refilled.
        List<YYHistoryItem> oldItems = new ArrayList<>();
        if (displayItems != null) {
            for (HistoryItemWrapper wrapper : displayItems) {
                oldItems.add(wrapper.item);
            }
        }
        List<YYHistoryItem> merged = mergeAdItems(oldItems, getChatMessages(chatId));
        displayItems.clear();
        if (merged != null && !merged.isEmpty()) {
            // In selection mode a message stays checked when its seq and chat id string matches a
            // selected one. Example: seq 42 in chat 15550001 gives the key "42_15550001". In any
            // other mode every row starts unchecked.
            if (editMode == 2) {
                // keep the selection of messages that are still in the list
                Set<String> selectedKeys = new HashSet<>();
                for (YYMessage msg : selectedMessages) {
                    selectedKeys.add(String.valueOf(msg.seq + "_" + msg.chatId));
                }
                for (YYHistoryItem item : merged) {
                    boolean selected = item instanceof YYMessage
                            && selectedKeys.contains(String.valueOf(((YYMessage) item).seq + "_" + item.chatId));
                    displayItems.add(new HistoryItemWrapper(item, selected));
                }
            } else {
                for (YYHistoryItem item : merged) {
                    displayItems.add(new HistoryItemWrapper(item, false));
                }
            }
        }
    }

    // re-inserts ad items after the message they followed before the reload
    private List<YYHistoryItem> mergeAdItems(List<YYHistoryItem> oldItems, List<YYMessage> messages) {
        // The fresh cache messages come first. Each old ad that directly followed a YYMessage is
        // then put back right after the first new message isSameMessage matches. Example: old [A,
        // ad, B] and new [A, B, C] give [A, ad, B, C]. An ad at the head, an ad after another ad,
        // or one whose message has gone is dropped.
        List<YYHistoryItem> result = new ArrayList<>();
        result.addAll(messages);
        for (int i = 1; i < oldItems.size(); i++) {
            if (oldItems.get(i) instanceof AdMessageItem && oldItems.get(i - 1) instanceof YYMessage) {
                for (int j = 0; j < result.size(); j++) {
                    if (result.get(j) instanceof YYMessage
                            && isSameMessage((YYMessage) oldItems.get(i - 1), (YYMessage) result.get(j))) {
                        result.add(j + 1, oldItems.get(i));
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Matches on sender uid and sequence number. A seq of 0 never matches, so a message without a
     * sequence cannot anchor an ad.
     */
    private boolean isSameMessage(YYMessage first, YYMessage second) {
        return first.uid == second.uid && first.seq == second.seq && first.seq != 0L;
    }

    private List<YYMessage> getChatMessages(long chatId) {
        return ChatMessageCache.getInstance().getMsgList(chatId);
    }

    @Override
    public void onUidsUpdated(long chatId, HashSet<Integer> uidSet) {
    }

    /**
     * Other chats are ignored, and LoadUnreadInSearchModeAction changes nothing here. ReloadAction
     * drops the pending unread jump before reloadAll, so the chat reopens at its first page, and
     * puts the top pull back to its initial state.
     */
    @Override
    public void onCallBackAction(long chatId, MsgCacheCallBackAction action) {
        if (chatId != getChatId()) {
            return;
        }
        if (action == MsgCacheCallBackAction.LoadUnreadInSearchModeAction) {
        } else if (action == MsgCacheCallBackAction.MsgStatusChangedAction) {
            reloadMessages(chatId);
            refreshViews();
        } else if (action == MsgCacheCallBackAction.ReloadAction) {
            unreadLoadPending = false;
            reloadAll();
            if (pullDownView != null) {
                pullDownView.setIsCloseTopAllowRefersh(false);
            }
        }
    }

    @Override
    public void onCacheCleared() {

    }

    /**
     * Only redraws. displayItems is not rebuilt for contact changes.
     */
    @Override
    public void onContactsChanged(HashMap<Integer, ContactInfoStruct> changeMap) {
        if (messageAdapter != null) {
            refreshViews();
        }
    }

    /**
     * Estimates the last fully visible row as first + visible - 2, clamped to [0, count - 1].
     * Example: first 10 and visible 6 give 14. When the newest message is the user's own it
     * becomes the read marker. Otherwise, once that row is past the row whose time equals the
     * marker, the cache is given that row's message as its load boundary. The unread-pending
     * return also skips the final scrollToBottom.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        int count = messageAdapter.getCount();
        if (count > 0) {
            int lastVis = firstVisibleItem + visibleItemCount - 2;
            if (lastVis < 0) {
                lastVis = 0;
            } else if (lastVis >= count) {
                lastVis = count - 1;
            }
            YYMessage msg = getMessageAt(lastVis);
            if (unreadLoadPending) {
                return;
            }
            YYMessage last = getLastMessage();
            int myUid = 0;
            try {
                // Can throw while the service is unbound. The local myUid then stays 0 and the
                // own-message branch is skipped. This local shadows the field of the same name.
                myUid = AccountOutlets.getMyUid();
            } catch (YYServiceUnboundException e) {
                SdkLog.error(LOG_TAG, "" + e);
            }
            if (myUid != 0 && last != null && last.uid == myUid) {
                updateLastRead(last);
            } else if (lastReadMessage != null) {
                SdkLog.verbose(LOG_TAG, "onScroll mLastReadTs:" + lastReadMessage.time + ", mLastReadId:" + lastReadMessage.id);
                if (lastReadMessage.time != 0) {
                    int last_position = -1;
                    for (int i = count - 1; i >= 0; i--) {
                        YYHistoryItem item = ((HistoryItemWrapper) messageAdapter.getItem(i)).item;
                        if (item instanceof YYMessage && item.time == lastReadMessage.time) {
                            last_position = i;
                            break;
                        }
                    }
                    if (lastVis > last_position) {
                        ChatMessageCache.getInstance().setLoadBoundary(msg);
                    }
                }
            }
        }
        messageAdapter.scrollToBottom();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        messageAdapter.setReadyState(scrollState);
    }

    /**
     * Clears the loading set under its own lock, then switches to the activity's chat when its id
     * is positive. On reset the input is emptied unless a new chat starts with initial text. The
     * keyboard is forced open afterward when the intent asks for it.
     */
    public void handleIntent(Intent data, boolean bReset) {
        synchronized (loadingChatIds) {
            loadingChatIds.clear();
        }
        if (getChatId() > 0) {
            switchChat(getChatId());
        }
        String hintMsg = getInitialText();
        if (bReset && (TextUtils.isEmpty(hintMsg) || !isNewChatMode()) && inputEditText != null) {
            inputEditText.setText("");
        }
        if (data.getBooleanExtra("extra_need_show_keyboard", false)) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (inputEditText != null && inputMethodManager != null) {
                        inputEditText.requestFocus();
                        inputMethodManager.showSoftInput(inputEditText,
                                        InputMethodManager.SHOW_FORCED);
                    }
                }
            });
        }
        updateBottomVisibility(true);
    }

    /**
     * Hides search results and drops input focus. The chat is entered without unread mode, then
     * opened on screen, its first page is requested, and finally it is marked pending with
     * ChatOutletUtils.
     */
    private void switchChat(long chatId) {
        if (searchPanel != null) {
            searchPanel.hideResultLayout();
            searchPanel.setListShown(false);
        }
        if (inputEditText != null) {
            inputEditText.clearFocus();
        }
        // unreadLoadPending must be set before enterChat and loadFirstPage, because those start
        // loading for the new chat.
        unreadLoadPending = getLastReadPosition() != -1;
        ChatMessageCache.getInstance().enterChat(chatId, (byte) 50,
                        false);
        openChat(chatId);
        ChatMessageCache.getInstance().loadFirstPage();
        ChatOutletUtils.setChatPending(getActivity(), chatId);
    }

    /**
     * The official chat hides the input bar and every other chat shows it. The parameter is not
     * read.
     */
    private void updateBottomVisibility(boolean focusable) {
        if (bottomBar != null) {
            if (isOfficialChat()) {
                bottomBar.setVisibility(View.GONE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getActivity() == null) {
            SdkLog.error(LOG_TAG, "onActivityResult getActivity() == null");
            return;
        }

        // Request 102 comes from takePhoto. Both outcomes broadcast the unfreeze action that pairs
        // with the freeze broadcast sent when the camera starts. A failure reports 50005, and a
        // failed gallery pick under 104 reports 50006.
        if (Activity.RESULT_OK != resultCode && requestCode == 102) {
            Context context = MyApplication.getAppContext();
            context.sendBroadcast(new Intent("action_unfreeze_strategy"));
            MessageSendReport.reportSend(true, 50005, false, "");
        }

        if (Activity.RESULT_OK != resultCode && requestCode == 104) {
            MessageSendReport.reportSend(true, 50006, false, "");
        }

        // The camera result is checked before the generic branch because it does not need data:
        // the file path was stored in cameraImagePath and survives recreation through
        // onSaveInstanceState.
        if (Activity.RESULT_OK == resultCode && requestCode == 102) {
            Context context = MyApplication.getAppContext();
            context.sendBroadcast(new Intent("action_unfreeze_strategy"));
            Intent intent = new Intent();
            intent.putExtra("action", 1);
            intent.putExtra("path", cameraImagePath);
            sendPickedImage(intent, false);
        }
        else if (requestCode == 101 && resultCode == Activity.RESULT_CANCELED) {
            // When request 101 is cancelled, the search field gets its caret back at the end of
            // its text and an implicit keyboard request after 200 ms. An empty field puts the
            // caret at 0.
            mainHandler.postDelayed(new Runnable() {
                public void run() {
                    String inputStr = searchPanel.getSearchInput().getText().toString();
                    int pos = TextUtils.isEmpty(inputStr) ? 0 : inputStr.length();
                    searchPanel.getSearchInput().setSelection(pos);
                    inputMethodManager.showSoftInput(
                                    searchPanel.getSearchInput(),
                                    InputMethodManager.SHOW_IMPLICIT);
                }
            }, 200L);
        }
        else if (Activity.RESULT_OK == resultCode && data != null) {
            switch (requestCode) {
            case 104:
                compressPickedImages();
                break;
            case 101:
                // A chosen chat is handed to the activity as its new intent and re-handled by both
                // the activity and this fragment without a reset. The keyboard is forced open and
                // the number tip is shown for the returned chat id, which defaults to 0.
                if (getActivity() != null && getActivity() instanceof TimelineActivity) {
                    getActivity().setIntent(data);
                    try {
                        ((TimelineActivity) getActivity()).handleIntent();
                    } catch (YYServiceUnboundException e) {
                        SdkLog.error(LOG_TAG, "" + e);
                    }
                    handleIntent(data, false);
                }
                // popup soft keyboard
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (inputEditText != null && inputMethodManager != null) {
                            inputEditText.requestFocus();
                            inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
                        }
                    }
                }, 200L);
                showNumberTip("" + data.getLongExtra("extra_chat_id", 0));
                break;
            default:
                break;
            }
        }
    }

    /**
     * Adds a leading "+" when missing, so "15551234567" becomes "+15551234567". A North American
     * number marks the chat valid and hides the tip. Any other number marks it invalid and shows a
     * formatted warning. The ViewStub is inflated only the first time, because tipView is null
     * only then.
     */
    private void showNumberTip(String number) {
        if (!number.startsWith("+")) {
            number = "+" + number;
        }

        if (FeatureSwitchManager.getInstance().isNorthAmericanNumber(number, getContext())) {
            numberValid = true;
            if (tipView != null) {
                tipView.setVisibility(View.GONE);
            }
        } else {
            numberValid = false;
            String n = PhoneNumUtil.formatForDisplay(getContext(), number);
            String tip = String.format(getResources().getString(R.string.free_sms_unsupported_number), n);
            if (tipView == null) {
                tipView = ((ViewStub) getView().findViewById(R.id.tip_invalid_number)).inflate();
                tipText = (TextView) tipView.findViewById(R.id.free_sms_unsupport_number_tip_text);
            }
            tipView.setVisibility(View.VISIBLE);
            tipText.setText(tip);
            TextPageReport.reportCountryCode((byte) 1);
        }
    }

    /**
     * Camera and gallery first pass canSendMessage with fromToolbar true, hide the keyboard and
     * then ask for permission. Each choice reports success or failure with its own code. Every
     * button except the arrow also leaves selection mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_camera:
            if (canSendMessage(true, false)) {
                inputMethodManager.hideSoftInputFromWindow(getActivity()
                                .getWindow().getDecorView().getWindowToken(), 0);
                requestCameraPermission();
                MessageEditReport.reportMessageEdit((byte) 2, (byte) 0);
            } else {
                MessageEditReport.reportMessageEdit((byte) 7, (byte) 0);
            }
            setEditMode(1);
            break;
        case R.id.btn_gallery:
            if (canSendMessage(true, false)) {
                inputMethodManager.hideSoftInputFromWindow(getActivity()
                                .getWindow().getDecorView().getWindowToken(), 0);
                requestGalleryPermission();
                MessageEditReport.reportMessageEdit((byte) 3, (byte) 0);
            } else {
                MessageEditReport.reportMessageEdit((byte) 8, (byte) 0);
            }
            setEditMode(1);
            break;
        case R.id.btn_arrow:
            setBottomButtons(true);
            break;
        case R.id.emoji_toggle_button:
            // The report shows the state before the flip: 2 when closing and 1 when opening.
            // toggleEmojiPanel(false) then applies the new state at once.
            RentNumberSmsEmojiReport.reportSmsEmoji(emojiPanelVisible ? (byte) 2 : (byte) 1);
            emojiPanelVisible = !emojiPanelVisible;
            toggleEmojiPanel(false);
            if (emojiPanelVisible) {
                MessageEditReport.reportMessageEdit((byte) 5, (byte) 0);
            }
            setEditMode(1);
            break;
        case R.id.btn_send:
            if (canSendMessage(false, false)) {
                sendInputText(inputEditText);
                MessageEditReport.reportMessageEdit((byte) 6, (byte) 0);
            } else {
                MessageEditReport.reportMessageEdit((byte) 9, (byte) 0);
            }
            setEditMode(1);
            break;
        default:
            break;
        }
    }

    /**
     * When the first check on the application context returns true, the photo is taken directly.
     * Otherwise the request object gets the camera rationale and rejection-tip strings plus a
     * callback that takes the photo if permitted and reports 50003 if not.
     */
    public void requestCameraPermission() {
        Context context = MyApplication.getAppContext();
        boolean hasPermission =
                EasyPermissions.z(context, com.android.permission.y.w);
        if (hasPermission) {
            takePhoto();
        } else {
            new com.android.permission.bridge.z_2()
                    .z(true, 3, com.android.permission.y.w,
                            getContext().getString(R.string.com_yy_iheima_permission_ui_camera_rationale),
                            getContext().getString(R.string.free_sms_permission_request_camera_reject_tips),
                            new com.android.permission.bridge.z_2.z_3() {
                                @Override
                                public void z(boolean permitted) {
                                    if (permitted) {
                                        takePhoto();
                                    } else {
                                        MessageSendReport.reportSend(true, 50003, false, "");
                                    }
                                }
                            });
        }
    }

    /**
     * Same pattern as for the camera, with the storage rationale and rejection tip. Being
     * permitted opens the picker, and refusal reports 50004.
     */
    public void requestGalleryPermission() {
        Context context = MyApplication.getAppContext();
        boolean hasPermission =
                EasyPermissions.z(context, com.android.permission.y.z);
        if (hasPermission) {
            pickImage();
        } else {
            new com.android.permission.bridge.z_2()
                    .z(true, 0, com.android.permission.y.z,
                            getContext().getString(R.string.permission_reason_sdcard_open),
                            getContext().getString(R.string.free_sms_permission_request_storag_reject_tips),
                            new com.android.permission.bridge.z_2.z_3() {
                                @Override
                                public void z(boolean permitted) {
                                    if (permitted) {
                                        pickImage();
                                    } else {
                                        MessageSendReport.reportSend(true, 50004, false, "");
                                    }
                                }
                            });
        }
    }

    /**
     * True when the synced number type is "nexmo". onCreateView then hides all three toolbar
     * buttons, and touching the input leaves them alone.
     */
    private boolean isNexmoChannel() {
        return "nexmo".equals(SyncSettings.getNumberType());
    }

    /**
     * true shows camera and gallery and hides the arrow. false collapses them behind the arrow,
     * which restores them when clicked.
     */
    private void setBottomButtons(boolean showButtons) {
        if (showButtons) {
            cameraButton.setVisibility(View.VISIBLE);
            galleryButton.setVisibility(View.VISIBLE);
            switchButton.setVisibility(View.GONE);
        } else {
            cameraButton.setVisibility(View.GONE);
            galleryButton.setVisibility(View.GONE);
            switchButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Disabled hides all three buttons, so nothing can bring camera or gallery back.
     */
    private void setToolbarState(boolean enabled) {
        if (enabled) {
            setBottomButtons(enabled);
        } else {
            cameraButton.setVisibility(View.GONE);
            galleryButton.setVisibility(View.GONE);
            switchButton.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the gates in order, and the first failure shows its feedback and returns false: login,
     * network, an unusable number status, then in search mode an empty or invalid number, and
     * finally numberValid. Example: search input "abc" with 3 matching contacts shows the top tip
     * and reports 50009 with "abc". The two flags only feed the reports.
     */
    private boolean canSendMessage(boolean fromToolbar, boolean fromSearchPanel) {
        if (!LoginStatus.isLoggedIn(MyApplication.getAppContext())) {
            LoginUtils.showBurnerModeChooser(getActivity());
            return false;
        }

        if (!NetworkUtil.isNetworkAvailable(MyApplication.getAppContext())) {
            ToastUtil.showShort(MyApplication.getAppContext(), R.string.free_txt_snd_fail);
            MessageSendReport.reportSend(fromToolbar, 50000, fromSearchPanel, "");
            return false;
        }

        if (NumberManager.getInstance().getNumberStatus() == NumberInfo.NumberStatus.DROPPED ||
            NumberManager.getInstance().getNumberStatus() == NumberInfo.NumberStatus.NEVER_USED) {
            showNoNetworkDialog();
            return false;
        }

        if (isSearchActive()) {
            String input = searchPanel.getSearchInput().getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                ToastUtil.showLong(getContext(), R.string.free_sms_search_panel_number_error);
                MessageSendReport.reportSend(fromToolbar, 50001, fromSearchPanel, "");
                return false;
            }
            boolean valid = PhoneNumberFormatter.isValidNumber(input);
            if (!valid) {
                if (searchMatchCount > 0) {
                    ToastUtil.showLong(getContext(), R.string.youtalk_msg_bottombar_top_tips);
                    MessageSendReport.reportSend(fromToolbar, 50009, fromSearchPanel, input);
                } else {
                    ToastUtil.showLong(getContext(), R.string.free_sms_not_support_number);
                    MessageSendReport.reportSend(fromToolbar, 50002, fromSearchPanel, input);
                }
                return false;
            }
        }

        if (!numberValid) {
            ToastUtil.showLong(getContext(), R.string.free_sms_not_support_number);
            MessageSendReport.reportSend(fromToolbar, 50002, fromSearchPanel, String.valueOf(getChatId()));
            return false;
        }

        return true;
    }

    /**
     * Resize mode shrinks the window for the keyboard. Adjust-nothing leaves the layout alone
     * while the keyboard and the emoji panel, sized to the keyboard height, take turns.
     */
    private void setAdjustMode(boolean resize) {
        Activity activity = getActivity();
        if (activity != null) {
            int mode = resize ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
            activity.getWindow().setSoftInputMode(mode);
        }
    }

    /**
     * Reads emojiPanelVisible for the direction, and the parameter only defers the showing path.
     * Showing hides the keyboard and reveals the panel while keeping focus on the input, posted to
     * the next loop pass when called from onResume. Hiding asks for the keyboard first and keeps
     * the panel for 100 ms before resize mode returns and the panel goes, so the area below the
     * input does not collapse and regrow meanwhile.
     */
    private void toggleEmojiPanel(boolean panelVisible) {
        emojiToggleButton.setImageResource(emojiPanelVisible ? R.drawable.input_keyboard_ic : R.drawable.input_emoji_ic);
        if (emojiPanelVisible) {
            setAdjustMode(false);
            if (panelVisible) {
                emojiconsView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboard();
                        emojiconsView.setVisibility(View.VISIBLE);
                        inputEditText.requestFocus();
                    }
                }, 0);
            } else {
                hideKeyboard();
                emojiconsView.setVisibility(View.VISIBLE);
                inputEditText.requestFocus();
            }
        } else {
            setAdjustMode(false);
            inputEditText.requestFocus();
            inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);

            emojiconsView.postDelayed(new Runnable() {
                public void run() {
                    setAdjustMode(true);
                    emojiconsView.setVisibility(View.GONE);
                }
            }, 100L);
        }
    }

    /**
     * Uses the decor view's token, so the keyboard closes whichever view holds focus.
     */
    private void hideKeyboard() {
        if (inputMethodManager != null) {
            Activity activity = getActivity();
            if (activity != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    /**
     * A null message takes the same path as a missing network: toast, report 50000, stop.
     * Otherwise MsgSendUtils re-queues it locally, and the server request is repeated only under a
     * TimelineActivity, marked as a resend.
     */
    private void resendSms(TextOneFreeSMSMessage msg) {
        if (!NetworkUtil.isNetworkAvailable(MyApplication.getAppContext()) || msg == null) {
            ToastUtil.showShort(MyApplication.getAppContext(), R.string.free_txt_snd_fail);
            MessageSendReport.reportSend(false, 50000, true, "");
            return;
        } else {
            MsgSendUtils.resendMsg(msg);
        }
        if (getActivity() != null && getActivity() instanceof TimelineActivity) {
            sendSmsRequest(msg, msg.getSmsText(), true);
        }
    }

    /**
     * Removes one leading and one trailing "\n" per pass and recurses while either end still has
     * one. Example: "\n\nhi\n" becomes "\nhi" and then "hi". Spaces and "\r" are kept, "\n" alone
     * becomes "", and null is returned as is.
     */
    private String trimNewlines(String input) {
        String result = input;
        if (result != null) {
            if (result.startsWith("\n")) {
                result = result.substring(1);
            }
            if (result.endsWith("\n")) {
                result = result.substring(0, result.length() - 1);
            }
            if (result.startsWith("\n") || result.endsWith("\n")) {
                result = trimNewlines(result);
            }
        }
        return result;
    }

    /**
     * Empty text after trimming only shows a toast. In search mode the message is built from the
     * typed number, otherwise from the activity's country code joined to its number. Example: "1"
     * and "5550001" give "15550001". No message means nothing is sent.
     */
    private void sendInputText(PasteEmojiEditText inputEditText2) {
        String content = trimNewlines(inputEditText2.getText().toString());
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort(MyApplication.getAppContext(), R.string.free_txt_nt_input);
        }
        else {
            TextOneFreeSMSMessage msg = null;
            if (isSearchActive()) {
                msg = buildSmsMessage(content);
            }
            else {
                FragmentActivity act = getActivity();
                if (act != null && act instanceof TimelineActivity) {
                    String mNumber = ((TimelineActivity) act).getNumber();
                    String mCountryCode = ((TimelineActivity) act).getCountryCode();
                    long mChatId = getChatId();
                    msg = MessageUtils.createFreeSmsMessage(content, mCountryCode + mNumber,
                                    mChatId, MsgSendUtils.getSendTime());
                }
            }

            // The local send comes before the server request, and a search send then switches to
            // the new chat. The input resets to the signature on its own line when signatures are
            // on, or to empty otherwise.
            if (msg != null) {
                MsgSendUtils.sendMsg(msg);
                if (getActivity() != null && getActivity() instanceof TimelineActivity) {
                    sendSmsRequest(msg, content, false);
                }
                if (isSearchActive()) {
                    newChatSent = true;
                    switchChat(msg.chatId);
                }
                if (AppSettings.isSignatureSwitch()) {
                    inputEditText2.setText("\n" + AppSettings.getSignature());
                } else {
                    inputEditText2.setText("");
                }
                maybeShowPrivacyTip();
            }
        }
    }

    public boolean isSearchActive() {
        return searchPanel != null && searchPanel.isListShown();
    }

    /**
     * Returns null after a toast and report when the field is empty, when toUsNumberPair rejects
     * the input, or in the official chat. Otherwise the normalized digits become the chat id and,
     * cast to int, the uid. The seq comes from the current time, with status 1 and direction 0.
     */
    private TextOneFreeSMSMessage buildSmsMessage(String content) {
        TextOneFreeSMSMessage msg = null;
        String input = searchPanel.getSearchInput().getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            ToastUtil.showLong(getContext(), getString(R.string.free_sms_not_support_number));
            MessageSendReport.reportSend(false, 50001, false, "");
            return msg;
        } else {
            Pair<Boolean, String> validInputPair = PhoneNumberFormatter.toUsNumberPair(input);
            boolean valid = false;
            if (validInputPair.first && !isOfficialChat()) {
                valid = true;
            }
            if (valid) {
                if (validInputPair.first) {
                    input = validInputPair.second;
                }
                long phone = Long.valueOf(input);
                msg = new TextOneFreeSMSMessage();
                msg.chatId = phone;
                msg.uid = (int) phone;
                msg.direction = 0;
                msg.status = 1;
                msg.seq = System.currentTimeMillis();
                msg.time = MsgSendUtils.getSendTime();
                msg.setThumbPathInsteadPhone(String.valueOf(phone));
                msg.setSmsText(content);
                msg.genMessageText();
                MessageReport.reportMessage((byte) 5, (byte) 1, 0, (byte) 0, input);
            } else {
                ToastUtil.showLong(getContext(), getString(R.string.free_sms_not_support_number));
                MessageSendReport.reportSend(false, 50002, false, input);
                return msg;
            }
        }
        return msg;
    }

    /**
     * Sends the text to the server under the chat id string. The response is handled on the
     * handler: 0 sets status 3 and reports success, any other code sets status 5, and two
     * particular codes add a toast or a bind dialog with a number-info refresh.
     */
    private void sendSmsRequest(final TextOneFreeSMSMessage message, String smsContent, final boolean isResend) {
        try {
            final long chatId = message.chatId;
            YYGlobals.getConfigManager();
            final String cid = String.valueOf(message.chatId);
            SdkLog.warn(LOG_TAG, "begin to send sms, chatId: " + chatId + ", seqId: " + message.seq);
            NewMsgSendUtils.sendSms(getContext(), cid, smsContent, new ResponseCallback() {
                @Override
                public void onServerResponse(final int resultCode, final Object data) {
                    SdkLog.warn(LOG_TAG, "onServerResponse for send sms, resultCode: " + resultCode + ", chatId: " + chatId + ", seqId: " + message.seq);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (resultCode == 0) {
                                updateMsgStatusWithCode(chatId, message.seq, 3, "", resultCode);
                                MessageSendReport.reportSend(false, 0, isResend, cid);
                            }
                            else {
                                SdkLog.error(LOG_TAG, "doSendMmsRequest failed reason: " + resultCode + ", data = " + data);
                                updateMsgStatusWithCode(chatId, message.seq, 5, "", resultCode);
                                if (resultCode == 0x834) {
                                    ToastUtil.showShort(MyApplication.getAppContext(), MyApplication.getAppContext().getResources().getString(R.string.free_txt_msg_resp_2100));
                                }
                                else if (resultCode == 0xa2a) {
                                    NumberDialogs.showBindDialog(getActivity(), (byte) 4);
                                    NumberManager.getInstance().updateNumberInfo(null);
                                }
                                MessageSendReport.reportSend(false, resultCode, isResend, cid);
                            }
                        }
                    });
                }
            });
        }
        catch (YYServiceUnboundException e) {
            SdkLog.error(LOG_TAG, "" + e);
            updateMsgStatusWithCode(message.chatId, message.seq, 5, "", 0);
        }
    }

    /**
     * The cache is written first, even when detached, so the stored status is never lost. Only
     * attached fragments report: friend 1 if a contact holds the current chat's number, otherwise
     * 2, with event 8 for status 3 and 9 for any other. It then reloads with always-scroll.
     */
    private void updateMsgStatusWithCode(long chatId, long seq, int status, String imgLocalPath, int errorCode) {
        Context context = MyApplication.getAppContext();
        ChatMessageCache.getInstance().updateFreeSmsMsg(context, chatId, seq, status, imgLocalPath, errorCode);
        if (getActivity() == null) {
            return;
        }

        int isFriend = 0;
        if (ContactInfoUtils.hasContactWithPhone(context, getChatId() + "")) {
            isFriend = 1;
        } else {
            isFriend = 2;
        }

        if (3 == status) {
            MessageReport.reportMessage((byte) 8, getChatType(), 0, (byte) isFriend, String.valueOf(getChatId()));
        } else {
            MessageReport.reportMessage((byte) 9, getChatType(), 0, (byte) isFriend, String.valueOf(getChatId()));
        }
        reloadMessages(chatId);
        messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        refreshViews();
    }

    /**
     * Mirrors updateMsgStatusWithCode for image messages, writing through updateImageMsg and
     * carrying no error code.
     */
    private void updateMsgStatus(long chatId, long seq, int status, String imgLocalPath) {
        Context context = MyApplication.getAppContext();
        ChatMessageCache.getInstance().updateImageMsg(context, chatId, seq, status, imgLocalPath);
        if (getActivity() == null) {
            return;
        }

        int isFriend = 0;
        if (ContactInfoUtils.hasContactWithPhone(context, getChatId() + "")) {
            isFriend = 1;
        } else {
            isFriend = 2;
        }

        if (3 == status) {
            MessageReport.reportMessage((byte) 8, getChatType(), 0, (byte) isFriend, String.valueOf(getChatId()));
        } else {
            MessageReport.reportMessage((byte) 9, getChatType(), 0, (byte) isFriend, String.valueOf(getChatId()));
        }
        reloadMessages(chatId);
        messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        refreshViews();
    }


    /**
     * The camera output file. takePhoto sets it, instance state keeps it, and it is cleared once
     * an upload has been started.
     */
    private String cameraImagePath;

    /**
     * The most recent compression task. releaseCompressor cancels it and drops its listener in
     * onDestroy.
     */
    private CompressImageTask imageCompressor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera path saved by onSaveInstanceState, so a result from 102 after
        // recreation still finds its file.
        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString("path");
        }
        // onDestroy removes this listener.
        ContactInfoHelper.getInstance().addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Has to be set before initViews, which reads it to decide whether the pull view gets a
        // bottom view.
        unreadLoadPending = getLastReadPosition() != -1;
        final View root = inflater.inflate(R.layout.fragment_textchat, container, false);
        rootView = root;
        initViews(root);

        bottomBar = root.findViewById(R.id.bottom_tab);

        emojiToggleButton = (AppCompatImageView) root.findViewById(R.id.emoji_toggle_button);
        emojiToggleButton.setOnClickListener(this);

        sendButton = (AppCompatImageView) root.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        // Stays disabled until the text watcher or the search panel sees usable input.
        sendButton.setEnabled(false);
        cameraButton = (AppCompatImageView) root.findViewById(R.id.btn_camera);
        cameraButton.setOnClickListener(this);
        galleryButton = (AppCompatImageView) root.findViewById(R.id.btn_gallery);
        galleryButton.setOnClickListener(this);
        switchButton = (AppCompatImageView) root.findViewById(R.id.btn_arrow);
        switchButton.setOnClickListener(this);
        if (isNexmoChannel()) {
            setToolbarState(false);
        } else {
            setToolbarState(true);
        }

        boolean signatureSwitchOn = AppSettings.isSignatureSwitch();

        inputEditText = (PasteEmojiEditText) root.findViewById(R.id.msg_tv_input);

        // In search mode send needs both non-blank text and an active query, and the method
        // returns before the normal rule. The first non-blank text in either mode collapses camera
        // and gallery behind the arrow.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchPanel != null && searchPanel.isListShown()) {
                    if (!StringUtils.isBlank(s.toString()) && (searchPanel.isQueryActive())) {
                        sendButton.setEnabled(true);
                    } else {
                        sendButton.setEnabled(false);
                    }
                    if (!StringUtils.isBlank(s.toString()) && switchButton.getVisibility() == View.GONE) {
                        setBottomButtons(false);
                    }
                    return;
                }
                if (!StringUtils.isBlank(s.toString())) {
                    sendButton.setEnabled(true);
                    if (switchButton.getVisibility() == View.GONE) {
                        setBottomButtons(false);
                    }
                } else {
                    sendButton.setEnabled(false);
                }
            }
        });
        // Touching the input collapses the toolbar except on nexmo, closes an open emoji panel,
        // reports on ACTION_DOWN and leaves selection mode. Returning false lets the EditText
        // handle the touch as usual.
        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isNexmoChannel()) {
                    setBottomButtons(false);
                }

                if (emojiPanelVisible) {
                    RentNumberSmsEmojiReport.reportSmsEmoji(emojiPanelVisible ? (byte) 2 : (byte) 1);
                    emojiPanelVisible = !emojiPanelVisible;
                    toggleEmojiPanel(false);
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MessageEditReport.reportMessageEdit((byte) 4, (byte) 0);
                }
                setEditMode(1);
                return false;
            }
        });
        // Gaining focus with an unusable number shows the dialog and skips the scroll. Otherwise
        // the list switches to always-scroll and jumps to the end, and losing focus returns it to
        // normal transcript mode.
        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (NumberManager.getInstance().getNumberStatus() == NumberInfo.NumberStatus.DROPPED ||
                        NumberManager.getInstance().getNumberStatus() == NumberInfo.NumberStatus.NEVER_USED) {
                        showNoNetworkDialog();
                        return;
                    }
                    messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    if (messageAdapter.getCount() > 0) {
                        messageListView.setSelection(messageAdapter.getCount());
                    }
                } else {
                    messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
                }
            }
        });
        emojiPanelVisible = false;

        emojiconsView = (EmojiconsView) root.findViewById(R.id.emojicons);
        // The fragment is passed as the panel's item listener, so emoji taps arrive in
        // onItemClick.
        emojiconsView.setPages(
                Arrays.asList(
                        new com.cmcm.emojicon.EmojiconPage(0, null, true,
                                R.drawable.emoji_like2119_32_32),
                        new com.cmcm.emojicon.EmojiconPage(1, null, true,
                                R.drawable.emoji_like1470_32_32),
                        new com.cmcm.emojicon.EmojiconPage(3, null, true,
                                R.drawable.emoji_like5572_32_32),
                        new com.cmcm.emojicon.EmojiconPage(2, null, true,
                                R.drawable.emoji_like5570_32_32),
                        new com.cmcm.emojicon.EmojiconPage(4, null, true,
                                R.drawable.emoji_like5573_32_32),
                        new com.cmcm.emojicon.EmojiconPage(5, null, true,
                                2130837923)
                ),
                this);
        View deleteButton = emojiconsView.findViewById(R.id.backspace);
        // Each click delivered by the RepeatListener sends a synthetic DEL key-down to the input,
        // so the panel's backspace deletes just as the keyboard's does.
        deleteButton.setOnTouchListener(new com.cmcm.emojicon.y.RepeatListener(1000, 50, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyEvent evt = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL,
                        0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                inputEditText.dispatchKeyEvent(evt);
            }
        }));
        // Starts the panel at the saved keyboard height, or the keyboard_h dimension when none is
        // saved. resizeEmojiPanel ignores 500 px or less.
        resizeEmojiPanel(AppPrefs.getKeyboardHeight((int) (AppContextHolder
                        .getContext().getResources().getDimension(R.dimen.keyboard_h))));

        // Registers this chat and the listener before reloadAll. reloadAll enters the chat again
        // in the mode it picks and starts the load whose callbacks arrive here.
        ChatMessageCache.getInstance().enterChat(getChatId(), (byte) 50,
                        unreadLoadPending);
        ChatMessageCache.getInstance().setListener(this);
        reloadAll();

        // The uid is read only while the service is bound, and deliverPendingResult reads it again
        // later.
        if (YYGlobals.isBound()) {
            try {
                myUid = AccountOutlets.getMyUid();
            } catch (YYServiceUnboundException e) {
                SdkLog.error(LOG_TAG, "" + e);
            }
            messageAdapter.setMyUid(myUid);
        }

        // A new chat starts on the search panel. Hiding the scroll layout leaves
        // layoutPendingScroll set until openChat shows it again.
        if (isNewChatMode()) {
            searchPanel = new ContactSearchController(this, root,
                            inputMethodManager, new ContactSearchController.SearchResultListener() {
                                @Override
                                public void onHasText(boolean hasText) {
                                    if (hasText && !TextUtils.isEmpty(inputEditText.getText().toString())) {
                                        sendButton.setEnabled(true);
                                    } else {
                                        sendButton.setEnabled(false);
                                    }
                                }

                                @Override
                                public void onResultCount(int count) {
                                    searchMatchCount = count;
                                }
                            });
            scrollLayout.setVisibility(View.GONE);
            searchPanel.getSearchInput().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (emojiPanelVisible) {
                        RentNumberSmsEmojiReport.reportSmsEmoji(emojiPanelVisible ? (byte) 2 : (byte) 1);
                        emojiPanelVisible = !emojiPanelVisible;
                        toggleEmojiPanel(false);
                    }
                    return false;
                }
            });
            // Initial text is put in with emoji spans and, when signatures are on, the signature
            // on a new line after it. The caret goes to the end of the initial text, before the
            // signature. Without initial text only the signature is put in.
            String hintMessage = getInitialText();
            if (!TextUtils.isEmpty(hintMessage)) {
                SpannableString ss = EmojiManager.getInstance(MyApplication.getAppContext())
                                .getExpressionString(hintMessage, true);
                if (signatureSwitchOn) {
                    SpannableString spannableString = new SpannableString(
                                    "\n" + AppSettings.getSignature());
                    SpannableStringBuilder builder = new SpannableStringBuilder(ss);
                    builder.append(spannableString);
                    inputEditText.setText(builder);
                } else {
                    inputEditText.setText(ss);
                }
                inputEditText.requestFocus();
                inputEditText.setSelection(hintMessage.length());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchPanel.getSearchInput().setHint(R.string.free_sms_add_number);
                    }
                }, 100L);
            } else if (signatureSwitchOn) {
                String signatureSwitch = "\n" + AppSettings.getSignature();
                inputEditText.setText(signatureSwitch);
            }
        } else {
            // An existing chat fills the input from its saved draft instead.
            loadDraft();
        }
        registerSmsReceiver();
        updateBottomVisibility(true);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isNewChatMode()) {
            setActivityTitle(getString(R.string.timeline_title_new_message));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        loadInputHint();
    }

    /**
     * The price fetch is asynchronous. An empty price or a failure gives the plain hint, and any
     * other value is formatted into the priced hint.
     */
    private void loadInputHint() {
        SmsPriceManager.getInstance().fetchSmsPrice(new SmsPriceManager.PriceCallback() {
            @Override
            public void onPriceLoaded(String value) {
                if (TextUtils.isEmpty(value)) {
                    inputEditText.setHint(MyApplication.getAppContext().getResources().getString(2131231816));
                } else {
                    inputEditText.setHint(String.format(MyApplication.getAppContext().getResources()
                            .getString(2131231815), value));
                }
            }

            @Override
            public void onFailure() {
                inputEditText.setHint(MyApplication.getAppContext().getResources().getString(2131231816));
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only an existing chat has a number to check here. In new-chat mode the check runs after
        // a chat is picked.
        if (!isNewChatMode()) {
            showNumberTip("" + getChatId());
        }
        if (rootView != null) {
            // onDestroyView removes this listener.
            KeyboardUtils.addKeyboardListener(rootView, this);
        }
    }


    /**
     * Listens for local "sms_result_action" broadcasts. A missing chat id extra reads as 0, which
     * onChatIdChanged ignores unless it equals the open chat.
     */
    private BroadcastReceiver smsResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("sms_result_action".equals(intent.getAction())) {
                long chatId = intent.getLongExtra("key_for_chatid", 0);
                onChatIdChanged(chatId);
            }
        }
    };

    private void registerSmsReceiver() {
        if (getActivity() != null) {
            // 注册sms相关的广播消息
            IntentFilter filter = new IntentFilter("sms_result_action");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(smsResultReceiver, filter);
        }
    }

    /**
     * Pairs with registerSmsReceiver in onCreateView and is called from onDestroy.
     */
    private void unregisterSmsReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(smsResultReceiver);
    }

    /**
     * Reloads with always-scroll only when the id is the open chat's.
     */
    public void onChatIdChanged(long chatId) {
        if (chatId != getChatId()) {
            return;
        }
        reloadMessages(chatId);
        messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        refreshViews();
    }

    @Override
    public void onDestroy() {
        // Everything after super depends on the activity: unregistering, destroying the loader,
        // flushing read status, stopping voices, removing the contact listener and cancelling any
        // compression.
        super.onDestroy();
        if (getActivity() == null) {
            return;
        }

        unregisterSmsReceiver();

        getActivity().getSupportLoaderManager().destroyLoader(LOADER_ID);
        messageAdapter.flushReadStatus();
        messageAdapter.stopAndClearVoices();
        ContactInfoHelper.getInstance().removeListener(this);
        releaseCompressor();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            KeyboardUtils.removeKeyboardListener(rootView);
        }
        if (getActivity() != null) {
            long chatId = getChatId();
            ChatOutletUtils.setChatPending(getActivity(), chatId);
        }
        if (searchPanel != null) {
            searchPanel.removeInputListener();
        }

        // Nothing is written when the text still equals the loaded draft. With signatures on,
        // empty text or exactly "\n" plus the signature clears the draft, and anything else is
        // saved. With signatures off only empty text clears it.
        String currentDraft = inputEditText.getText().toString();
        if (!TextUtils.equals(draftText, currentDraft)) {
            if (AppSettings.isSignatureSwitch()) {
                if (!TextUtils.isEmpty(currentDraft)
                        && !TextUtils
                                        .equals(currentDraft, "\n" + AppSettings.getSignature())) {
                    saveDraft(currentDraft);
                } else {
                    clearDraft();
                }
            } else {
                if (!TextUtils.isEmpty(currentDraft)) {
                    saveDraft(currentDraft);
                } else {
                    clearDraft();
                }
            }
        }

        // Leaves the chat and clears the cache's listener, so later cache events no longer reach
        // this destroyed view.
        ChatMessageCache.getInstance().exitChat(getChatId());
        ChatMessageCache.getInstance().setListener(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Returns true for the send action and false for every other action, which keeps its default
     * editor handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
        case EditorInfo.IME_ACTION_SEND:
            break;
        default:
            return false;
        }
        return true;
    }

    /**
     * Registered with ExternalStorageUtil in onResume. A storage change that leaves it unavailable
     * shows a toast while the activity is live.
     */
    @Override
    public void onStateChanged(boolean resumed) {
        if (!resumed && getActivity() != null && !getActivity().isFinishing()) {
            Toast.makeText(getActivity(), R.string.sd_card_unmounted, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                            final long id) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Inserts the emoji over the current selection. min and max cover a selection made
        // backwards, and a negative start appends at the end. The emoji is then added to the
        // recent page.
        if (parent instanceof EmojiconGridView) {
            RentNumberSmsEmojiReport.reportSmsEmoji((byte) 3);
            Emojicon emojicon = (Emojicon) parent.getItemAtPosition(position);
            if (inputEditText == null || emojicon == null) {
                return;
            }

            int start = inputEditText.getSelectionStart();
            int end = inputEditText.getSelectionEnd();
            if (start < 0) {
                inputEditText.append(emojicon.getEmoji());
            } else {
                inputEditText.getText().replace(Math.min(start, end),
                        Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
            }
            recordRecentEmoji(view.getContext(), (Emojicon) parent.getItemAtPosition(position));
        } else {
            // Taps from any other list are handled only at position 3, which shows the bar, forces
            // the keyboard and reports creation way 2.
            switch (position) {
            case 3:
                updateBottomVisibility(true);
                inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
                MessageCreateReport.reportCreateByWay((byte) 2);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Pushes the emoji onto the recents store and reloads the panel's recent page so it shows at
     * once.
     */
    private void recordRecentEmoji(Context context, Emojicon emojicon) {
        EmojiconRecentsManager recents = EmojiconRecentsManager
                .getInstance(context);
        SdkLog.debug(LOG_TAG, " push emoji icon: " + emojicon.getEmoji());
        recents.push(emojicon);
        emojiconsView.reloadRecents();
    }

    /**
     * Back closes the first thing open, in this order: the dialog, the emoji panel (restoring
     * resize mode), then selection mode. Only when none is open does it finish the activity. Back
     * returns true, and other keys or a finishing activity go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (dialog != null && dialog.isShowing()) {
                    new RentEntranceReport().reportEntrance((byte) 7, (byte) 3);
                    dismissDialog();
                } else if (emojiPanelVisible && emojiconsView != null) {
                    emojiPanelVisible = false;
                    emojiconsView.setVisibility(View.GONE);
                    setAdjustMode(true);
                } else if (editMode == 2) {
                    setEditMode(1);
                } else {
                    getActivity().finish();
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Removes the pull-view listeners while paused, so they cannot call into the paused fragment.
     * onResume puts them back. Playing voices are stopped.
     */
    @Override
    public void onPause() {
        super.onPause();
        ExternalStorageUtil.removeListener(this);
        pullDownView.setOnRefreshAdapterDataListener(null);
        pullDownView.setOnListViewTopListener(null);
        pullDownView.setOnListViewBottomListener(null);
        if (messageAdapter != null) {
            messageAdapter.stopAllVoices();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ExternalStorageUtil.addListener(this);
        ChatOutletUtils.setChatPending(getActivity(), getChatId());
        pullDownView.setOnRefreshAdapterDataListener(refreshListener);
        pullDownView.setOnListViewTopListener(topListener);
        pullDownView.setOnListViewBottomListener(bottomListener);
        // Resets the adapter to idle, since a scroll state change may have been missed while
        // paused.
        messageAdapter.setReadyState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A panel that was open at pause comes back through the deferred showing path.
        if (emojiPanelVisible) {
            toggleEmojiPanel(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera file path across recreation. The current chat id is stored as
        // well.
        if (cameraImagePath != null) {
            outState.putString("path", cameraImagePath);
        }
        outState.putLong("chat_id", getChatId());
    }

    @Override
    public void deliverPendingResult() {
        super.deliverPendingResult();
        try {
            myUid = AccountOutlets.getMyUid();
        } catch (YYServiceUnboundException e) {
            SdkLog.error(LOG_TAG, "" + e);
        }
        if (messageAdapter != null) {
            messageAdapter.setMyUid(myUid);
        }
        ChatOutletUtils.setChatPending(getActivity(), getChatId());
    }

    /**
     * The helpers below read from the host activity, cast to TimelineActivity. When detached they
     * return defaults: type 0, chat id 0, new-chat false, no initial text and read position -1.
     */
    private byte getChatType() {
        return (getActivity() == null) ? (byte) 0 : ((TimelineActivity) getActivity()).getSource();
    }

    private long getChatId() {
        return (getActivity() == null) ? 0L : ((TimelineActivity) getActivity()).getChatId();
    }

    private void notifyActivityBar(boolean missedCall) {
        if (getActivity() != null) {
            ((TimelineActivity) getActivity()).refreshCallButton(missedCall);
        }
    }

    private void notifyActivityChat(long chatId) {
        if (getActivity() != null) {
            ((TimelineActivity) getActivity()).setChatId(chatId);
        }
    }

    private String activityTitle;

    public void setActivityTitle(String title) {
        // The activity's updateTitle hands its title down here as well: a title already shown
        // goes no further, so the two don't call each other without end.
        if (TextUtils.equals(title, activityTitle)) {
            return;
        }
        // The title is stored before it is pushed to the activity, so when the activity calls back
        // into this method the equality check ends the exchange.
        activityTitle = title;
        if (getActivity() != null) {
            ((TimelineActivity) getActivity()).updateTitle(title);
        }
    }

    private boolean isNewChatMode() {
        return (getActivity() == null) ? false : ((TimelineActivity) getActivity()).isFromAddChat();
    }

    private String getInitialText() {
        return (getActivity() == null) ? null : ((TimelineActivity) getActivity()).getContentHint();
    }

    /**
     * The activity's message id, with -1 meaning no read position to jump to. unreadLoadPending is
     * derived from it.
     */
    private int getLastReadPosition() {
        return (getActivity() == null) ? -1 : ((TimelineActivity) getActivity()).getMessageId();
    }

    /**
     * Any pending load is cancelled even when detached. With an unread jump pending and a
     * position, the read marker is taken from the chat's last stored message and the cache enters
     * unread mode for that position. Otherwise the chat is entered normally and its first page is
     * requested.
     */
    private void reloadAll() {
        ChatMessageCache.getInstance().cancelLoad();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        int posRef = getLastReadPosition();

        boolean hasUnread = false;
        if (unreadLoadPending) {
            if (posRef != -1) {
                hasUnread = true;
            }
        }
        if (hasUnread) {
            lastReadMessage = MessageUtils.getLastMessageInChat(getActivity(), getChatId());
            ChatMessageCache.getInstance().enterChat(getChatId(), (byte) 50, true);
            ChatMessageCache.getInstance().isMsgLoaded(posRef);
        } else {
            ChatMessageCache.getInstance().enterChat(getChatId(), (byte) 50, false);
            ChatMessageCache.getInstance().loadFirstPage();
        }
    }

    /**
     * The keyboard hide call sits on the left of the ||, so it always runs even when the panel was
     * already closed. Returns true when either was closed.
     */
    private boolean hideInputPanels() {
        boolean result = false;
        if (emojiconsView.getVisibility() == View.VISIBLE) {
            emojiconsView.setVisibility(View.GONE);
            emojiToggleButton.setImageResource(R.drawable.input_emoji_ic);
            result = true;
        }
        result = inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0) || result;
        return result;
    }

    private MMPullDownView.RefreshListener refreshListener = new MMPullDownView.RefreshListener() {
        @Override
        public void onTopRefresh() { // load pre page trigger
            SdkLog.debug(LOG_TAG, "loadMoreDataFromTop");
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // No new trigger while a load is still in progress. When earlier messages exist the
            // adapter is set to state 0, the value of SCROLL_STATE_IDLE.
            if (isMsgLoading()) {
                return;
            }
            if (ChatMessageCache.getInstance().hasMorePre()) {
                messageAdapter.setReadyState(0);
            }
        }

        @Override
        public void onBottomRefresh() { // load next page trigger
            SdkLog.debug(LOG_TAG, "loadMoreDataFromBottom");
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (isMsgLoading()) {
                return;
            }
            if (!ChatMessageCache.getInstance().hasMoreNext()) {
            }
        }
    };

    /**
     * True only while the cache reports that a load has begun.
     */
    private boolean isMsgLoading() {
        if (ChatMessageCache.getInstance().getLoadStatus() == OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_BEGIN) {
            return true;
        }
        return false;
    }

    /**
     * Only the previous-page direction is handled. Its done status lets the pull view finish its
     * loading state.
     */
    @Override
    public void onLoadStatusChanged(long chatId, MsgLoadDirection dir, MsgLoadStatus status) {
        if (chatId != getChatId()) {
            return;
        }
        if (dir == MsgLoadDirection.MSG_DIR_PRE_PAGE) {
            if (status == MsgLoadStatus.MSG_LOAD_STATUS_BEGIN) {
                SdkLog.debug("msg_loader_manger", "MSG_LOAD_STATUS_BEGIN");
            }
            if (status == MsgLoadStatus.MSG_LOAD_STATUS_DONE) {
                pullDownView.onLoadingMsgDone2();
            }
        }
    }

    /**
     * Accessed under a lock on the set itself, and handleIntent clears it whenever a new intent
     * arrives.
     */
    private HashSet<Long> loadingChatIds = new HashSet<Long>();
    /**
     * Your own uid, 0 until read from the service. The adapter is given it to tell your own
     * messages apart.
     */
    private int myUid = 0;

    /**
     * The draft arrives asynchronously, so the activity is checked again in the callback. A draft
     * fills the input only if it is still empty, and draftText is remembered for onDestroyView.
     * With no draft the keyboard closes, focus drops and the signature goes in when enabled.
     */
    private void loadDraft() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        DraftPreferences.loadDraft(getActivity().getApplicationContext(), getChatId(),
                new DraftPreferences.DraftCallback() {

                    @Override
                    public void onResult(DraftData draftData, String msg) {
                        Activity activity = getActivity();
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        if (inputEditText.getText() != null && TextUtils.isEmpty(inputEditText.getText().toString()) && draftData != null) {
                            draftText = draftData.getDraft();
                            SpannableString ss = EmojiManager
                                    .getInstance(activity.getApplicationContext())
                                    .getExpressionString(draftText, true);
                            inputEditText.setText(ss);
                            inputEditText.requestFocus();
                            inputEditText.setSelection(draftText.length());
                        }
                        if (draftData == null && inputMethodManager != null && inputEditText != null) {
                            IBinder bd = inputEditText.getWindowToken();
                            if (bd != null) {
                                inputMethodManager.hideSoftInputFromWindow(bd,
                                        0);
                            }
                            inputEditText.clearFocus();
                            if (AppSettings.isSignatureSwitch()) {
                                String a = "\n" + AppSettings.getSignature();
                                inputEditText.setText(a);
                            }
                        }
                    }
                }, "");
    }

    /**
     * Whitespace-only text is not saved: "\s*" strips every whitespace character, so "  \n "
     * becomes "". In new-chat mode the chat id comes from the normalized search number or else the
     * current chat, and a single chat row is created for it. A chat id of 0 or less saves nothing.
     */
    private void saveDraft(String draftContent) {
        if (TextUtils.isEmpty(draftContent) || getActivity() == null) {
            return;
        }
        String stripped = draftContent.replaceAll("\\s*", "");
        if (stripped == null || stripped.equalsIgnoreCase("")) {
            return;
        }

        long chatId = 0;
        DraftData draftData = new DraftPreferences.DraftData();
        if (isNewChatMode() && searchPanel != null) {
            Pair<Boolean, String> validInputPair = PhoneNumberFormatter.toUsNumberPair(
                    searchPanel.getSearchInput().getText().toString());
            if (validInputPair.first) {
                chatId = Long.parseLong(validInputPair.second);
            } else {
                chatId = getChatId() > 0 ? getChatId() : 0;
            }
            if (chatId > 0) {
                ChatDbUtils.createSingleChat(MyApplication.getAppContext(), chatId, ChatDbUtils.toInt(chatId), false, false);
            }
        } else {
            chatId = getChatId();
        }
        if (chatId <= 0) {
            return;
        }

        draftData.setChatId(chatId);
        draftData.setDraft(draftContent);
        draftData.setTime(System.currentTimeMillis());
        DraftPreferences.saveDraft(getActivity().getApplicationContext(), draftData);
        MessageDraftReport.reportMessageDraft(String.valueOf(chatId));
    }

    private void clearDraft() {
        if (getActivity() != null) {
            DraftPreferences.deleteDraft(getActivity().getApplicationContext(), getChatId());
        }
    }

    /**
     * Reports entrance 1 on showing. The right button reports 2 and opens the number list, the
     * left reports 3, and both dismiss the dialog.
     */
    private void showNoNetworkDialog() {
        final RentEntranceReport creditHelper = new RentEntranceReport();
        creditHelper.reportEntrance((byte) 7, (byte) 1);
        String text = getString(R.string.free_sms_no_network_tip);
        CharSequence charSequence = Html.fromHtml(text);
        showDialog(charSequence, R.string.free_sms_no_network_left, R.string.free_sms_no_network_right, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_right) {
                    creditHelper.reportEntrance((byte) 7, (byte) 2);
                    openNumberList();
                } else {
                    creditHelper.reportEntrance((byte) 7, (byte) 3);
                }
                dismissDialog();
            }
        });
    }

    /**
     * The number list activity opens once the request returns, whatever its boolean result. A
     * failure does nothing. The context is captured beforehand, so the callback does not depend on
     * the fragment still being attached.
     */
    private void openNumberList() {
        final Context context = getContext();
        if (context != null) {
            NumberManager.getInstance().requestNumberList(true, null, new NumberManager.StatusCallback() {
                @Override
                public void onResult(boolean ret) {
                    Intent intent = new Intent(context, NumberListActivity.class);
                    intent.putExtra("extra_from", 1);
                    context.startActivity(intent);
                }
                @Override
                public void onFailure(int errCode) {
                }
            });
        }
    }

    /**
     * True only for one fixed chat id. That chat hides the input bar, gets no ads and cannot be a
     * send target from the search panel.
     */
    public boolean isOfficialChat() {
        return getChatId() == 1000000;
    }

    public void setPendingSource(String pendingSource) {
        this.pendingSource = pendingSource;
    }

    /**
     * The left button resends: free-SMS text through resendSms while the number is usable,
     * otherwise the number dialog; an image is sent again from its local path and the old message
     * is deleted. Opening reports 11, the left button 12 and the right 13.
     */
    private void showMessageActionDialog(final YYMessage msg) {
        String title = getResources().getString(2131231444);
        String message = getResources().getString(2131231442);
        String leftButton = getResources().getString(2131231780);
        String rightButton = getResources().getString(2131231443);
        new ConfirmDialog(getActivity(), title, message, leftButton, rightButton, new DialogCallback() {
            @Override
            public void onLeftClick() {
                if (msg instanceof TextOneFreeSMSMessage) {
                    if (NumberManager.getInstance().getNumberStatus() != NumberInfo.NumberStatus.DROPPED
                            && NumberManager.getInstance().getNumberStatus() != NumberInfo.NumberStatus.NEVER_USED) {
                        resendSms((TextOneFreeSMSMessage) msg);
                    } else {
                        showNoNetworkDialog();
                    }
                } else if (msg instanceof YYImageMessage) {
                    Intent intent = new Intent();
                    intent.putExtra("action", 1);
                    intent.putExtra("path", ((YYImageMessage) msg).getImageLocalPath());
                    sendPickedImage(intent, true);
                    deleteMessage(msg);
                }
                MessageReport.reportMessage((byte) 12, getChatType(), 0, (byte) 0, String.valueOf(getChatId()));
            }

            @Override
            public void onRightClick() {
                MessageReport.reportMessage((byte) 13, getChatType(), 0, (byte) 0, String.valueOf(getChatId()));
            }
        }).show();
        MessageReport.reportMessage((byte) 11, getChatType(), 0, (byte) 0, String.valueOf(getChatId()));
    }

    /**
     * Database failures are only logged. The message is removed from ChatHistoryLoader either way.
     */
    private void deleteMessage(YYMessage message) {
        try {
            MessageUtils.deleteHistoryItem(MyApplication.getAppContext(), (YYHistoryItem) message);
        } catch (RemoteException e) {
            SdkLog.error(LOG_TAG, "" + e);
        } catch (OperationApplicationException e) {
            SdkLog.error(LOG_TAG, "" + e);
        } catch (IllegalArgumentException e) {
            SdkLog.error(LOG_TAG, "" + e);
        }
        ChatHistoryLoader.getInstance().removeMessage(message);
    }

    /**
     * Without a camera only a toast appears. Otherwise a .jpg path in the cache "image" folder is
     * stored before launch. The output is a file Uri when external storage is mounted, and
     * otherwise a content Uri from the internal provider. The freeze broadcast follows
     * startActivityForResult, so if no camera app is found the exception skips it.
     */
    private void takePhoto() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!DeviceUtils.isCameraAvailable()) {
            Toast.makeText(activity, R.string.free_sms_upload_no_camera, Toast.LENGTH_SHORT).show();
        } else {
            File cacheDir = FileUtils.getCachedFile(activity, "image");
            File cameraFile = new File(cacheDir, FileUtils.generateMsgName(".jpg"));
            cameraImagePath = cameraFile.getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, "mounted".equals(Environment.getExternalStorageState())
                        ? Uri.fromFile(cameraFile) : InternalStorageContentProvider.uriFor(activity, cameraFile));
                intent.putExtra("return-data", true);
                startActivityForResult(intent, 102);
                activity.sendBroadcast(new Intent("action_freeze_strategy"));
            } catch (ActivityNotFoundException e) {
                SdkLog.logThrowable("TextChatFragmetn", "cannot take picture", e);
            }
        }
    }

    private void pickImage() {
        if (getActivity() != null) {
            // The result returns under request 104, and the chosen images are read from
            // ImageSelectionHolder.
            Intent intent = new Intent(getActivity(), AllPicBrowserActivity.class);
            startActivityForResult(intent, 104);
        }
    }

    /**
     * Only action 1, a single local path, is handled. The target is resolved first, which in
     * search mode also switches chat. The image is compressed, and if the first result exists
     * without status 5 it is uploaded 100 ms later. Confirmed uploads are sent, any failure
     * callback marks status 5, and partial and token events are ignored.
     */
    private void sendPickedImage(Intent data, final boolean isResend) {
        int action = data.getIntExtra("action", -1);
        switch (action) {
        case 1: {
            final long chatId = checkSendTarget();
            if (chatId == -1) {
                return;
            }
            String path = data.getStringExtra("path");
            ArrayList<ImageBean> images = new ArrayList<ImageBean>();
            ImageBean imageBean = new ImageBean();

            imageBean.setPath(path);

            images.add(imageBean);

            imageCompressor = new CompressImageTask(MyApplication.getAppContext(), chatId);
            imageCompressor.setListener(new CompressImageTask.CompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinished(final ArrayList<YYImageMessage> images) {
                    if (images == null || images.isEmpty()
                        || images.get(0).status == 5) {
                        return;
                    }
                    final long x = images.get(0).chatId;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ImageUploader.UploadItem uploadItem = new ImageUploader.UploadItem();
                                uploadItem.setFilePath(images.get(0).path);
                                uploadItem.setImageMessage(images.get(0));
                                final List<ImageUploader.UploadItem> items = new ArrayList<>();
                                items.add(uploadItem);
                                ImageUploader imageUploader = new ImageUploader(MyApplication.getAppContext());
                                imageUploader.uploadImages(items, new ImageUploader.UploadCallback() {
                                    @Override
                                    public void onTokensReceived(List<ImageUploader.UploadItem> uploadItems) {
                                    }

                                    @Override
                                    public void onUploadsConfirmed(List<ImageUploader.UploadItem> uploadItems) {
                                        sendImageMessages(uploadItems, isResend);
                                    }

                                    @Override
                                    public void onUploadsPartial(Collection<UploadV2RequestItem> failedItems) {
                                    }

                                    @Override
                                    public void onRequestFailed(int errorCode) {
                                        updateImageStatus(x, 5, items);
                                    }

                                    @Override
                                    public void onConfirmFailed(int errorCode) {
                                        updateImageStatus(x, 5, items);
                                    }

                                    @Override
                                    public void onAllUploadsFailed(int errorCode) {
                                        updateImageStatus(x, 5, items);
                                    }
                                });
                                cameraImagePath = null;
                            } catch (Exception e) {
                                SdkLog.error(LOG_TAG, "" + e);
                            }
                        }
                    }, 100);
                }

                @Override
                public void onCancelled() {
                }
            });
            imageCompressor.execute2(images);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Returns -1 after a toast and report for an empty or rejected search number. Otherwise it
     * returns the normalized number, e.g. "(555) 555-0100" normalized to digits. In search mode it
     * also switches to that chat and sets newChatSent before returning. Outside search it returns
     * the current chat id.
     */
    private long checkSendTarget() {
        long chatId;
        if (isSearchActive()) {
            String input = searchPanel.getSearchInput().getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                ToastUtil.showLong(getContext(),
                        getString(R.string.free_sms_not_support_number));
                MessageSendReport.reportSend(true, 50001, false, "");
                return -1;
            }
            Pair<Boolean, String> validInputPair = PhoneNumberFormatter.toUsNumberPair(input);
            boolean valid = false;
            if (validInputPair.first && !isOfficialChat()) {
                valid = true;
            }

            if (valid) {
                if (validInputPair.first) {
                    input = validInputPair.second;
                }
                chatId = Long.valueOf(input);
            } else {
                ToastUtil.showLong(getContext(),
                        getString(R.string.free_sms_not_support_number));
                MessageSendReport.reportSend(true, 50002, false, input);
                return -1;
            }
        } else {
            chatId = getChatId();
        }
        if (isSearchActive()) {
            newChatSent = true;
            switchChat(chatId);
        }
        return chatId;
    }

    /**
     * The selected images are copied and the shared holder is cleared, so one selection is sent
     * only once. A null or empty compression result stops before upload.
     */
    private void compressPickedImages() {
        final long chatId = checkSendTarget();
        if (chatId == -1) {
            return;
        }
        imageCompressor = new CompressImageTask(MyApplication.getAppContext(), chatId);
        imageCompressor.setListener(new CompressImageTask.CompressListener() {
            @Override
            public void onStart() {
                SdkLog.debug(LOG_TAG, "onCompressBegin");
            }

            @Override
            public void onFinished(final ArrayList<YYImageMessage> images) {
                SdkLog.debug(LOG_TAG,
                        "onCompressFinish, size: " + (images != null ? images.size() : ""));
                if (images == null || images.isEmpty()) {
                    SdkLog.warn(LOG_TAG, "compressedImageFile is null or empty, return");
                    return;
                }
                sendImageList(false, images);
            }

            @Override
            public void onCancelled() {
                SdkLog.debug(LOG_TAG, "onCompressCancel");
            }
        });
        ArrayList<ImageBean> images = new ArrayList<>();
        images.addAll(ImageSelectionHolder.recentImages);
        ImageSelectionHolder.recentImages.clear();
        imageCompressor.execute2(images);
    }

    /**
     * Cancels the task with interruption allowed and drops its listener, so a late result cannot
     * call into this fragment.
     */
    private void releaseCompressor() {
        if (imageCompressor != null) {
            imageCompressor.cancel(true);
            imageCompressor.clearListener();
            imageCompressor = null;
        }
    }

    /**
     * Runs 100 ms later on the handler. An empty list shows a toast and returns. Null entries and
     * those with status 5 are left out, and the chat id comes from the first entry. Outcomes:
     * confirmation sends, request, upload or confirm failure marks every item status 5. The camera
     * path is cleared only when that return is not taken.
     */
    private void sendImageList(final boolean isResend, final ArrayList<YYImageMessage> yyImageMsgList) {
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (yyImageMsgList == null || yyImageMsgList.isEmpty()) {
                            Toast.makeText(getActivity(), 2131232097, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        PhotoSendReport.reportSource((byte) 7);
                        if (yyImageMsgList == null || yyImageMsgList.isEmpty()) {
                            SdkLog.warn(LOG_TAG, "imageMessageList is null or empty, return");
                            return;
                        }
                        final long chatId = yyImageMsgList.get(0).chatId;
                        final List<ImageUploader.UploadItem> uploadItems = new ArrayList<>();
                        for (YYImageMessage msg : yyImageMsgList) {
                            if (msg != null && msg.status != 5) {
                                ImageUploader.UploadItem uploadItem = new ImageUploader.UploadItem();
                                uploadItem.setFilePath(msg.getImageLocalPath());
                                uploadItem.setImageMessage(msg);
                                uploadItems.add(uploadItem);
                            }
                        }
                        ImageUploader imageUploader = new ImageUploader(MyApplication.getAppContext());
                        imageUploader.uploadImages(uploadItems, new ImageUploader.UploadCallback() {
                            @Override
                            public void onTokensReceived(List<ImageUploader.UploadItem> tokenItems) {
                            }

                            @Override
                            public void onRequestFailed(int errcode) {
                                SdkLog.warn(LOG_TAG, "onRequestFail: " + errcode);
                                updateImageStatus(chatId, 5, uploadItems);
                            }

                            @Override
                            public void onUploadsPartial(Collection<UploadV2RequestItem> failedItems) {
                            }

                            @Override
                            public void onAllUploadsFailed(int errcode) {
                                SdkLog.warn(LOG_TAG, "onUploadFail: " + errcode);
                                updateImageStatus(chatId, 5, uploadItems);
                            }

                            @Override
                            public void onUploadsConfirmed(List<ImageUploader.UploadItem> confirmedItems) {
                                SdkLog.debug(LOG_TAG, "onConfirmSuccess, begin to send out pictures, size: "
                                        + (confirmedItems != null ? confirmedItems.size() : ""));
                                sendImageMessages(confirmedItems, isResend);
                            }

                            @Override
                            public void onConfirmFailed(int errcode) {
                                SdkLog.warn(LOG_TAG, "onConfirmFail: " + errcode);
                                updateImageStatus(chatId, 5, uploadItems);
                            }
                        });
                    } catch (Exception e) {
                        SdkLog.error(LOG_TAG, "" + e);
                    }
                    cameraImagePath = null;
                }
            }, 100L);
        } catch (Exception e) {
            SdkLog.error(LOG_TAG, "" + e);
        }
    }

    /**
     * Stops when the first item has no message. Only items with a non-empty URL count toward the
     * per-image reports, but every item goes to the server under the first message's chat id. On
     * response, 0 sets status 3 for all items, and any other code sets status 5 with the same
     * special cases as text. The privacy tip is checked once the request is issued.
     */
    private void sendImageMessages(final List<ImageUploader.UploadItem> items, final boolean isResend) {
        if (items == null || items.isEmpty() || items.get(0).getImageMessage() == null) {
            return;
        }

        int validImageCount = 0;
        YYImageMessage yyImageMsg = null;
        for (ImageUploader.UploadItem uploadItem : items) {
            if (TextUtils.isEmpty(uploadItem.getUrl())) {
                continue;
            }
            ++validImageCount;
        }
        yyImageMsg = items.get(0).getImageMessage();
        try {
            final long chatId = yyImageMsg.chatId;
            final String cid = String.valueOf(yyImageMsg.chatId);
            final int imageCount = validImageCount;
            NewMsgSendUtils.sendImages(getContext(), cid, items, new ResponseCallback() {
                @Override
                public void onServerResponse(final int resultCode, final Object data) {
                    SdkLog.debug(LOG_TAG, "resultCode = " + resultCode + ", data = " + data);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (resultCode == 0) {
                                updateImageStatus(chatId, 3, items);
                                for (int i = 0; i < imageCount; i++) {
                                    LiteMessagePhotoUploadReport.reportSend((byte) 2, 0);
                                }
                                MessageSendReport.reportSend(true, 0, isResend, cid);
                            } else {
                                SdkLog.error(LOG_TAG, "do Send image Mms Request failed reason: " + resultCode + ", data = " + data);
                                updateImageStatus(chatId, 5, items);
                                if (resultCode == 0x834) {
                                    ToastUtil.showShort(MyApplication.getAppContext(), MyApplication.getAppContext().getResources().getString(R.string.free_txt_msg_resp_2100));
                                }
                                else if (resultCode == 0xa2a) {
                                    NumberDialogs.showBindDialog(getActivity(), (byte) 4);
                                    NumberManager.getInstance().updateNumberInfo(null);
                                }
                                for (int i = 0; i < imageCount; i++) {
                                    LiteMessagePhotoUploadReport.reportSend((byte) 3, resultCode);
                                }
                                MessageSendReport.reportSend(true, resultCode, isResend, cid);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            SdkLog.error(LOG_TAG, "" + e);
        }
        maybeShowPrivacyTip();
    }

    /**
     * Updates each item's message by its seq in the given chat. Items without a message are
     * skipped.
     */
    private void updateImageStatus(long chatId, int status, List<ImageUploader.UploadItem> items) {
        YYImageMessage yyImageMsg;
        for (ImageUploader.UploadItem uploadItem : items) {
            yyImageMsg = uploadItem.getImageMessage();
            if (yyImageMsg == null) {
                SdkLog.debug(LOG_TAG, "yyImageMessage == null, return");
                continue;
            }
            updateMsgStatus(chatId, yyImageMsg.seq, status, "");
        }
    }

    /**
     * The last height applied to the emoji panel. resizeEmojiPanel compares against it.
     */
    private int editorHeight;

    /**
     * Applies only heights above 500 px that differ from the last applied one, and returns true
     * when it does. Example: 800 is applied, 800 again returns false, and 400 is ignored.
     */
    private boolean resizeEmojiPanel(int newHeight) {
        if (newHeight > 500 && editorHeight != newHeight && emojiconsView != null) {
            editorHeight = newHeight;
            ViewGroup.LayoutParams lp = emojiconsView.getLayoutParams();
            if (lp != null) {
                lp.height = newHeight;
                emojiconsView.setLayoutParams(lp);
            }
            return true;
        }
        return false;
    }

    /**
     * 1 for normal browsing and 2 for selection. setEditMode is the only method that writes it.
     */
    private int editMode = 1;

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        // The height is saved only when it actually resized the panel, so the next screen starts
        // the panel at the last real keyboard height.
        if (resizeEmojiPanel(keyboardHeight)) {
            AppPrefs.setKeyboardHeight(keyboardHeight);
        }
    }

    @Override
    public void onKeyboardHidden() {
    }

    /**
     * Only asks the adapter to stop voice playback for the message. displayItems is not changed
     * here.
     */
    public void addMessageToAdapter(YYMessage mMessage) {
        if (messageAdapter != null) {
            messageAdapter.stopVoiceFor(mMessage);
        }
    }

    /**
     * A one-time tip. The flag is saved before the activity is checked, so it is set even when the
     * host is not a TimelineActivity and the tip is not shown.
     */
    private void maybeShowPrivacyTip() {
        boolean shown = AppSettings.getBoolean("show_add_to_privacy_contact_popupwindow", false);
        if (!shown) {
            AppSettings.setBoolean("show_add_to_privacy_contact_popupwindow", true);
            if (getActivity() != null && getActivity() instanceof TimelineActivity) {
                ((TimelineActivity) getActivity()).showAddContactTip();
            }
        }
    }


}
