/*
 * Shows the picture messages of one chat in a full-screen pager, starting from the message passed
 * in the intent and growing the list in both directions as the user pages. Queries against the
 * history provider run on the daemon handler thread. Their results come back through
 * MessageLoadCallback instances and are merged into the ImageDataControl list on the UI thread
 * before the adapter is notified. Reaching the first or last page starts another query, and a
 * callback queries again from the recorded boundary times when a batch held rows but no pictures.
 * A top control bar fades in on touch and out after five seconds, and the more dialog's download
 * item copies the current picture into the gallery.
 */
package com.yy.iheima.chat.message.picture;

import com.yy.iheima.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.permission.EasyPermissions;
import com.cmcm.util.IoUtils;
import com.cmcm.widget.fresco.zoomable.ZoomableDraweeView;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.yy.iheima.BaseScaleAplhaActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYImageMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.util.AsyncHttpHelper;
import com.yy.iheima.util.FileCopyUtils;
import com.yy.iheima.util.TimeFormatUtil;
import com.yy.iheima.util.clipimage.ClipImageActivity;
import com.yy.iheima.widget.dialog.PopupDialogFragment;
import com.yy.iheima.widget.touchimagepager.gallerywidget.IDataControl;
import com.yy.iheima.widget.touchimagepager.gallerywidget.PicturePreviewPagerAdapter;
import com.yy.iheima.widget.touchimagepager.gallerywidget.PicturePreviewViewPager;
import com.yy.iheima.widget.viewpager.ImagePageIndicator;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;
import com.yy.yymeet.content.HistoryProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * dataControl and pagerAdapter stay null until initAfterServiceBound runs initPager, so the
 * paging, dialog and save paths depend on that call having happened.
 */
public final class PictureViewerActivity extends BaseScaleAplhaActivity implements View.OnClickListener {

    /**
     * Popup with download and cancel items. The download item casts its host activity to
     * PictureViewerActivity, so the dialog must be shown from this activity.
     */
    public static class MoreDialogFragment extends PopupDialogFragment implements View.OnClickListener{
        @Override
        protected void configureDialog(Dialog dialog) {
            dialog.setContentView(R.layout.activity_picture_more_dialog);
            dialog.findViewById(R.id.pd_cancel).setOnClickListener(this);
            dialog.findViewById(R.id.pd_download_pic).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The dialog is dismissed before any action. Cancel therefore needs no case of its
            // own, and a download starts with the popup already gone.
            dismiss();
            switch (v.getId()) {
                case R.id.pd_download_pic:
                    ((PictureViewerActivity)getActivity()).downloadPicture();
                    break;
             
            }
        }
    }

    /**
     * 用于报告消息载入完毕的情况。
     */
    private interface MessageLoadCallback {
        
        /**
         * @param messages 载入的图片消息
         * @param msgId 最后读取的消息id，没有消息时为-1
         */
        void onMessagesLoaded(List<YYImageMessage> messages, long msgId);
    }
    /**
     * Built in initPager, but it is bound to the pager only when the first load returns, either in
     * the load callback or in notifyPageSelected.
     */
    private ImagePageIndicator mPageIndicator;

    private static final String TAG = PictureViewerActivity.class.getSimpleName();

    private PicturePreviewViewPager mViewPager;
    /**
     * Shared file for the camera and pick results, and the image handed to the crop screen. It
     * sits at the external storage root when storage is mounted, otherwise in the app's files
     * directory.
     */
    private File mTempPhotoFile;

    /**
     * Always an ImageDataControl here. Its message list is the one the load callbacks grow, and
     * they change it inside runOnUiThread.
     */
    private IDataControl dataControl;
    private PicturePreviewPagerAdapter pagerAdapter;
    /**
     * Starts at -1 so that the first onPageSelected, even for page 0, passes the change check.
     */
    private int currentPosition = -1;

    /**
     * True between onPause and onPostResume. While it is set, showMoreDialog does nothing.
     */
    private boolean paused;

    /**
     * Time of the oldest row from the last older read. readMessagesFromCursor writes it on the
     * daemon thread, and prevCallback resumes from it when a batch held no pictures.
     */
    private long prevBoundaryTime;
    /**
     * Time of the newest row from the last newer read. nextCallback resumes from it when a batch
     * held no pictures, and prevCallback does too when reachedEnd is set.
     */
    private long nextBoundaryTime;
    /**
     * Set when the first combined load found rows but no pictures. prevCallback then turns to
     * newer messages once no older rows remain, and clears the flag as soon as pictures arrive.
     */
    private boolean reachedEnd = false;
    /**
     * Read from the intent extra. When true, opening the more dialog leaves the control bar
     * visible.
     */
    private boolean startedFromFeedList = false;

    /**
     * Both callbacks are created once in initCallbacks and reused for every query in their
     * direction, including the queries they start themselves.
     */
    private PictureViewerActivity.MessageLoadCallback prevCallback;
    private PictureViewerActivity.MessageLoadCallback nextCallback;

    private MoreDialogFragment moreDialog;
    /**
     * Maps each resolved image path to a value. showMoreDialog stores every newly seen path with
     * an empty string.
     */
    private Map<String, String> imagePathCache = new HashMap<String, String>();
    private String currentImagePath;

    private RelativeLayout controlsLayout;
    private TextView counterText;
    private ImageView moreButton;
    private ProgressBar loadingBar;

    /**
     * showControls removes any pending copy of this task before posting it with a 5000 ms delay.
     * The bar therefore hides five seconds after the last touch or page change.
     */
    Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        // The window goes full-screen before the content view is set.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_picture_viewer);

        loadingBar = (ProgressBar) findViewById(R.id.saving_progress);
        mViewPager = (PicturePreviewViewPager) findViewById(R.id.viewpager);

        startedFromFeedList = getIntent().getBooleanExtra("key_is_start_feedlist", false);

        moreButton = (ImageView) findViewById(R.id.btn_more);
        counterText = (TextView) findViewById(R.id.pic_preview_counter);
        controlsLayout = (RelativeLayout) findViewById(R.id.pic_preview_top);
        moreButton.setOnClickListener(this);

        // 直接拍照照片，放到本地
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mTempPhotoFile = new File(Environment.getExternalStorageDirectory(),
                    ".temp_photo");
        } else {
            mTempPhotoFile = new File(getFilesDir(), ".temp_photo");
        }
    }

    @Override
    protected void initAfterServiceBound() {
        super.initAfterServiceBound();

        // The pager is built here rather than in onCreate. The more button's null checks cover the
        // time before this runs.
        initPager();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // onPostResume runs after the fragments have resumed, so the dialog can be shown again
        // only from this point.
        paused = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the viewer directly, without passing the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    private void initPager() {

        // The intent must carry the opened message. It seeds a one-element list that later loads
        // grow around.
        YYImageMessage message = (YYImageMessage) getIntent()
                .getSerializableExtra("yy_image_message");
        List<YYImageMessage> messages = new ArrayList<YYImageMessage>();
        messages.add(message);
        // The callbacks capture this chat id, so every later query stays inside the opened chat.
        initCallbacks(message.chatId);

        mPageIndicator = new ImagePageIndicator(this);
        
        mPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Repeated selection of the same page is ignored. The page view is refreshed and
                // an edge load started before the new position is recorded.
                if (currentPosition != position) {
                    updatePageView(position);
                    SdkLog.debug(TAG, "onItemChange =" + position);
                    loadMoreIfAtEnd(position);
                    currentPosition = position;
                    showControls();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        dataControl = new ImageDataControl(messages, getApplicationContext(), message);
        pagerAdapter = new PicturePreviewPagerAdapter(getApplicationContext(), this, dataControl);
        pagerAdapter.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showMoreDialog();
                return false;
            }
        });
        pagerAdapter.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch shows the controls and restarts the hide timer. Returning false lets
                // the zoomable page still handle the gesture.
                showControls();
                return false;
            }
        });
        mViewPager.setAdapter(pagerAdapter);

        // Direction 2 reads up to five older and up to five newer picture rows around the opened
        // message's time.
        queryMessagesAsync(getApplicationContext(), 2, message.time, message.chatId,
        new PictureViewerActivity.MessageLoadCallback() {
            @Override
            public void onMessagesLoaded(List<YYImageMessage> msgs, long msgId) {
                if (isFinishingOrDestroyed() || isFinishing()) {
                    return;
                }
                // -1 means neither read returned a row. The list stays at the single opened
                // message and only the indicator is attached.
                if (msgId == -1) {
                    notifyPageSelected(0);
                } else {
                    SdkLog.debug(TAG, "loading middle callback msgid = "
                            + msgId + "   size = "+msgs.size());
                    // Rows were found, but none passed the filters. The end flag is set, and
                    // loadMoreIfAtEnd(0) then asks for older messages.
                    if (msgs.isEmpty()) {
                        reachedEnd = true;
                        loadMoreIfAtEnd(0);
                    } else {
                        
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (pagerAdapter != null) {
                                    List<YYImageMessage> addingMessages = ((ImageDataControl) dataControl).getMessages();
                                    int currentIndex = 0;
                                    int preCount = 0;
                                    boolean preLoadData = false;
                                    // Older rows arrive newest first and are each inserted at
                                    // index 0, while newer rows arrive oldest first and are
                                    // appended. Example: opened at time 100 with results 90, 80,
                                    // 110, 120, the list becomes 80, 90, 100, 110, 120 with
                                    // preCount 2. The opened picture then sits at index 2.
                                    for (YYImageMessage msg : msgs) {
                                        SdkLog.debug(TAG, "loading middle callback msd id = "
                                                + msg.id);
                                        if (msg.time > ((ImageDataControl) dataControl)
                                                .getCurrentMessage().time) {
                                            addingMessages.add(msg);
                                        } else {
                                            addingMessages.add(currentIndex, msg);
                                            preLoadData = true;
                                            preCount++;
                                        }
                                    }
                                    // Nothing older came back, so position 0 is still the opened
                                    // message. loadMoreIfAtEnd(0) asks for older messages again.
                                    if (!preLoadData) {
                                        loadMoreIfAtEnd(0);
                                    }
                                    mPageIndicator.setViewPager(mViewPager);
                                    // When items went in front, the adapter is reattached and the
                                    // indicator moved to preCount so the opened picture stays on
                                    // screen. Otherwise the opened message is still at index 0.
                                    if (preCount != 0) {
                                        mViewPager.setAdapter(pagerAdapter);
                                        mPageIndicator.setCurrentItem(preCount);
                                    } else {
                                        pagerAdapter.notifyDataSetChanged();
                                        mViewPager.setCurrentItem(preCount, false);
                                        mPageIndicator.onPageSelected(preCount);
                                    }
                                }
                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * Creates the two paging callbacks once. Both run on the daemon thread, rely on the boundary
     * times written by the cursor read just before them, and post list changes to the UI thread.
     */
    private void initCallbacks(final long chatId) {
        if (prevCallback == null) {
            prevCallback = new PictureViewerActivity.MessageLoadCallback() {

                @Override
                public void onMessagesLoaded(List<YYImageMessage> msgs, long msgId) {
                    if (isFinishing() || isFinishingOrDestroyed()) {
                        return;
                    }
                    SdkLog.debug(TAG,
                            "load pre callback msgid = " + msgId + "  msgs.size = " + msgs.size());
                    // -1 means there are no older rows at all. If the first load set reachedEnd,
                    // paging turns to newer messages from the newest time already read.
                    if (msgId == -1) {
                        if (reachedEnd) {
                            queryMessagesAsync(getApplicationContext(), 0, nextBoundaryTime, chatId, nextCallback);
                        }
                    } else {
                        // Rows existed but none were pictures. The query repeats from the oldest
                        // row just read, so the scan walks back past non-picture messages until it
                        // finds pictures or the start of the chat.
                        if (msgs.isEmpty()) {
                            queryMessagesAsync(getApplicationContext(), 1, prevBoundaryTime, chatId,
                                    this);
                        } else {
                            if (reachedEnd) {
                                reachedEnd = false;
                            }
                            final List<YYImageMessage> newMsgs = msgs;
                            runOnUiThread(new Runnable() {
                                
                                @Override
                                public void run() {
                                    ((ImageDataControl) dataControl).getMessages().addAll(0, newMsgs);
                                    pagerAdapter.notifyDataSetChanged();
                                    int currentIndex = pagerAdapter.getCurrentPosition();
                                    // Prepending shifts every existing item right by the batch
                                    // size, so the current item moves by the same amount to keep
                                    // the same picture in view. For example, index 0 with three
                                    // new pictures becomes index 3.
                                    mViewPager.setCurrentItem(currentIndex + newMsgs.size(), false);
                                }
                            });
                        }
                    }
                }
            };
        }
        if (nextCallback == null) {
            nextCallback = new PictureViewerActivity.MessageLoadCallback() {

                @Override
                public void onMessagesLoaded(List<YYImageMessage> msgs, long msgId) {
                    if (isFinishing() || isFinishingOrDestroyed()) {
                        return;
                    }
                    SdkLog.debug(TAG, "load next callback msgid = "
                            + msgId+"  msgs.size = "+msgs.size());
                    // -1 means there are no newer rows, so forward paging stops here.
                    if (msgId == -1) {
                        return;
                    } else {
                        // Rows existed but none were pictures. The query repeats from the newest
                        // row just read, walking forward past non-picture messages.
                        if (msgs.isEmpty()) {
                            queryMessagesAsync(getApplicationContext(), 0,
                                    nextBoundaryTime, chatId, this);
                        } else {
                            // Removes an entry equal in id and time to the opened message so it
                            // does not appear twice. Only the first match is removed.
                            int duplicateIndex = -1;
                            for (int i = 0; i < msgs.size(); ++i) {
                                if (msgs.get(i).id == ((ImageDataControl) dataControl).getCurrentMessage().id
                                        && msgs.get(i).time == ((ImageDataControl) dataControl).getCurrentMessage().time) {
                                    duplicateIndex = i;
                                    break;
                                }
                            }
                            if (duplicateIndex != -1) {
                                msgs.remove(duplicateIndex);
                            }
                            final List<YYImageMessage> newMsgs = msgs;
                            runOnUiThread(new Runnable() {
                                
                                @Override
                                public void run() {
                                    ((ImageDataControl) dataControl).getMessages().addAll(newMsgs);
                                    pagerAdapter.notifyDataSetChanged();
                                    // Appending leaves the indices of existing items unchanged, so
                                    // the pager stays at its current position.
                                    mViewPager.setCurrentItem(pagerAdapter.getCurrentPosition(), false);
                                }
                            });
                        }
                    }
                }
            };
        }
    }
    /**
     * Queries from the time of the message at the edge. Position 0 is checked first, so with a
     * single item, which is both first and last, only older messages are requested.
     */
    private void loadMoreIfAtEnd(int position) {
        long chatId = ((ImageDataControl) dataControl).getChatId();
        YYMessage message = ((ImageDataControl) dataControl).getMessages().get(position);
        if (isFirstPosition(position)) {
            SdkLog.debug(TAG, "load pre");
            queryMessagesAsync(getApplicationContext(), 1, message.time, chatId,
                    prevCallback);
        } else if (isLastPosition(position)) {
            SdkLog.debug(TAG, "load next");
                queryMessagesAsync(getApplicationContext(), 0, message.time, chatId,
                        nextCallback);
        }
    }
    private boolean isLastPosition(int position) {
        // With an empty adapter, every position counts as the last.
        return position >= pagerAdapter.getCount() - 1;
    }

    private boolean isFirstPosition(int position) {
        return position < 1;
    }

    private void showMoreDialog() {
        if (paused) {
            return;
        }
        // The path is resolved for the page shown. currentImagePath is read before the path is
        // recorded, so it is null the first time a path is seen and an empty string afterwards.
        int showCurrentPageIndex = pagerAdapter.getCurrentPosition();
        String imagePath = getImagePath(showCurrentPageIndex);
        if (imagePath != null) {
            currentImagePath = imagePathCache.get(imagePath);
        } else {
            currentImagePath = null;
        }

        if (!TextUtils.isEmpty(imagePath)) {
            if (!imagePathCache.containsKey(imagePath)) {
                imagePathCache.put(imagePath, "");
            }
        }
        if (!TextUtils.isEmpty(currentImagePath)) {
        }
        // One dialog instance is reused, and isAdded stops a second show while it is already
        // attached.
        if (moreDialog == null) {
            moreDialog = new MoreDialogFragment();
        }
        if (!moreDialog.isAdded()) {
            moreDialog.show(getSupportFragmentManager(), "huanju_picture_operation");
        }
        // 从时间轴界面进来时不隐藏
        if (!startedFromFeedList && controlsLayout.getVisibility() == View.VISIBLE) {
            hideControls();
        }
    }

    /**
     * Any running fade on the bar is cleared before the fade-out starts. GONE is set only when the
     * animation ends.
     */
    private void hideControls() {
        controlsLayout.clearAnimation();
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.photo_preview_top_fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                controlsLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }
        });
        controlsLayout.startAnimation(animation);
    }

    private void showControls() {
        mainHandler.removeCallbacks(hideControlsTask);
        mainHandler.postDelayed(hideControlsTask, 5000);
        // The fade-in runs only when the bar is not visible and the more dialog is not showing, so
        // the bar stays hidden while the dialog is open. The hide timer is restarted either way.
        if (controlsLayout.getVisibility() != View.VISIBLE && (moreDialog == null || !moreDialog.isAdded())) {
            controlsLayout.clearAnimation();
            final Animation animation = AnimationUtils.loadAnimation(this, R.anim.photo_preview_top_fade_in);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation anim) {
                }

                @Override
                public void onAnimationEnd(Animation anim) {
                    controlsLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation anim) {
                }
            });
            controlsLayout.startAnimation(animation);
        }
    }

    /**
     * Uses the first source available: the message's local path, then Fresco's main disk cache
     * entry keyed by the source URL, then the HTTP helper's cache file. A failure toast appears
     * only when both caches miss. An empty local path with no URL does nothing.
     */
    public void saveCurrentPicture() {
        int dbIndex = pagerAdapter.getCurrentPosition();
        String localPath = dataControl.getLocalPath(dbIndex);
        if (TextUtils.isEmpty(localPath)) {
            String fileUrl = dataControl.getSourceUrl(dbIndex);
            if (fileUrl != null) {
                // The cast expects the cache resource for this key to be file-backed.
                FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory()
                        .getMainFileCache().getResource(new SimpleCacheKey(fileUrl));
                if (resource != null) {
                    File file = resource.getFile();
                    saveFileToGallery(getApplicationContext(), file, fileUrl);
                } else {
                    File file = AsyncHttpHelper.getCacheFile(getApplicationContext(),
                            fileUrl);
                    if (file == null || !file.exists()) {
                        Toast.makeText(getApplicationContext(), R.string.timeline_save_failed, Toast.LENGTH_SHORT).show();
                    } else {
                        saveFileToGallery(getApplicationContext(), file, fileUrl);
                    }
                }
            }
        } else {
            // The local file is handed over even if it is missing. saveFileToGallery then skips it
            // without a toast.
            File file = new File(localPath);
            saveFileToGallery(getApplicationContext(), file, localPath);
        }
    }

    /**
     * Copies on the daemon thread and reports on the UI thread. The loading bar stays visible
     * meanwhile, and the more button opens no dialog while it is. The gallery name is "img_" plus
     * a time-based name, and a null result from the copy is reported as failure.
     */
    private void saveFileToGallery(final Context context, final File file, final String url) {
        if (file != null && file.exists()) {
            loadingBar.setVisibility(View.VISIBLE);
            ThreadHandlers.getDaemonHandler().post(new Runnable() {
                @Override
                public void run() {
                    final String saveFileName =
                            FileCopyUtils.copyImageToGallery(context, file.getAbsolutePath(), "img_" + TimeFormatUtil.formatCurrentFileName(), url);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (saveFileName != null) {
                                Toast.makeText(context, context.getString(R.string.timeline_save_success, saveFileName), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, R.string.timeline_save_failed, Toast.LENGTH_SHORT).show();
                            }
                            loadingBar.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    }

    /**
     * Reached from the dialog's download item. It saves at once if the EasyPermissions check
     * passes, otherwise it hands the request to EasyPermissions with the two resource strings and
     * does not save.
     */
    @com.android.permission.z_2(0)
    public void downloadPicture() {
        if (EasyPermissions.z(MyApplication.getAppContext(), com.android.permission.y.z)) {
            saveCurrentPicture();
        } else {
            EasyPermissions.z(this, -1, getString(R.string.sobot_need_permission_before_use), getString(R.string.sobot_set_now), 0, com.android.permission.y.z);
        }
    }
    @Override
    public void onClick(View v) {
        // Guards the more button: a loading toast appears before the pager exists, and a download
        // toast appears when the current item reports downloading.
        SdkLog.info(TAG, "onClick");
        switch (v.getId()) {
        case R.id.btn_more:
            if (dataControl == null || pagerAdapter == null) {
                Toast.makeText(this, R.string.loading, Toast.LENGTH_SHORT).show();
                return;
            }
            if (dataControl.isDownloading(pagerAdapter.getCurrentPosition())) {
                Toast.makeText(this, R.string.timeline_photo_download, Toast.LENGTH_SHORT).show();
                return;
            }
            if (loadingBar.getVisibility() == View.GONE) {
                showMoreDialog();
            }
            break;
        }
        // A click coming from a ZoomableDraweeView closes the viewer.
        if (v instanceof ZoomableDraweeView) {
            finish();
        }
    }

    /**
     * Launches the crop screen with request code 4400, which onPendingResult reads back as
     * image_path. A missing activity is only logged.
     */
    private void startCrop(File file) {
        Intent intent = new Intent(this, ClipImageActivity.class);
        intent.putExtra("image_path", file.getPath());
        try {
            startActivityForResult(intent, 4400);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null outside the data range. Otherwise it returns the local path when it names an
     * existing file, else the HTTP helper's cache file path for the source URL, whether or not
     * that file exists yet.
     */
    private String getImagePath(int dbIndex) {
        if (dbIndex < 0 || dbIndex >= dataControl.getCount()) {
            return null;
        }
        String localPath = dataControl.getLocalPath(dbIndex);
        if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
            String imageUrl = dataControl.getSourceUrl(dbIndex);
            File file = AsyncHttpHelper.getCacheFile(getApplicationContext(), imageUrl);
            return file.getAbsolutePath();
        }
        return localPath;
    }
    
    /**
     * Detaches the adapter from the pager. The load callbacks return early once the activity is
     * finishing or destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mViewPager != null) {
            mViewPager.setAdapter(null);
            mViewPager = null;
        }
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
    }
    /**
     * Pages are found by the tag "pager_" plus the position. A page that is not instantiated, or a
     * failed cast, leaves nothing to update.
     */
    private void updatePageView(int position) {
        ZoomableDraweeView pageView;
        try
        {
            pageView = (ZoomableDraweeView)mViewPager.findViewWithTag("pager_" + position);
        } catch (Exception e) {
            SdkLog.error(TAG, ""+e);
            pageView = null;
        }
        SdkLog.debug(TAG, "choosePage  position = " + position + "  view = null?" + (pageView == null));
        if (pageView != null) {
            pagerAdapter.onPageChosen(pageView, position);
        }
    }
    /**
     * Directions are: 0 reads up to ten newer pictures, 1 up to ten older, and 2 five older then
     * five newer around time. A null context or negative time returns before posting, so the
     * callback is never called and that load chain stops. Any other direction delivers an empty
     * list with -1.
     */
    private void queryMessagesAsync(final Context context, final int direction, final long time,
            final long chatId, final PictureViewerActivity.MessageLoadCallback callback) {
        if(context == null || time < 0) {
            return;
        }
        ThreadHandlers.getDaemonHandler().post(new Runnable() {
            @Override
            public void run() {
                
                long millis = System.currentTimeMillis();
                List<YYImageMessage> pictureMessages = new ArrayList<YYImageMessage>();
                Cursor cursor;
                long msgId = -1;
                switch (direction) {
                case 0:
                    cursor = queryNewerMessages(context, time, chatId, 10);
                    msgId = readMessagesFromCursor(cursor, pictureMessages, direction, time);
                    break;
                case 1:
                    cursor = queryOlderMessages(context, time, chatId, 10);
                    msgId = readMessagesFromCursor(cursor, pictureMessages, direction, time);
                    break;
                case 2:
                    cursor = queryOlderMessages(context, time, chatId, 5);
                    // For direction 2, the newer read's last id wins. The older read's id is used
                    // only when no newer row exists, so -1 means both reads were empty.
                    long olderMsgId = readMessagesFromCursor(cursor, pictureMessages, direction, time);
                    cursor = queryNewerMessages(context, time, chatId, 5);
                    msgId = readMessagesFromCursor(cursor, pictureMessages, direction, time);
                    if (msgId == -1) {
                        msgId = olderMsgId;
                    }
                    break;
                }
                SdkLog.debug(TAG, "selectPictureMessage direction="+direction+"; pictureMessages.size()="+pictureMessages.size()+", cost "+(System.currentTimeMillis()-millis)+"ms");
                // Older rows come back newest first, and reversing them gives ascending time for
                // prepending. Direction 2 keeps its mixed order for initPager's own insertion.
                if (direction == 1) {
                    Collections.reverse(pictureMessages);
                }
                if (callback != null) {
                    // The callback runs on this daemon thread, so it must post any UI change.
                    callback.onMessagesLoaded(pictureMessages, msgId);
                }
            }
        });
    }
    
    /**
     * Ascending order and LIMIT are written into the selection text, with no separate sort order,
     * so the cursor starts at the first row after time. Chat id and time are bound as arguments,
     * and the LIKE pattern keeps only picture messages.
     */
    private Cursor queryNewerMessages(final Context context, final long time, final long chatId,
            int count) {
        // 查询比指定时间更新的图片消息
        final String whereNewer = "chat_id = ? AND time > ? AND content LIKE '/{number_image_sms:%' ORDER BY time LIMIT "
                + count;
        final String[] bindNewer = { String.valueOf(chatId), String.valueOf(time) };
        return context.getContentResolver().query(HistoryProvider.MESSAGES_ALL_URI, null, whereNewer,
                bindNewer, null);
    }

    /**
     * Descending order makes the cursor start at the row just before time, so LIMIT keeps the
     * nearest older rows. The caller reverses them for direction 1.
     */
    private Cursor queryOlderMessages(final Context context, final long time, final long chatId,
            final int count) {
        // 查询比指定时间更旧的图片消息
        final String whereOlder = "chat_id = ? AND time < ? AND content LIKE '/{number_image_sms:%' ORDER BY time DESC LIMIT "
                + count;
        final String[] bindOlder = { String.valueOf(chatId), String.valueOf(time) };
        return context.getContentResolver().query(HistoryProvider.MESSAGES_ALL_URI, null, whereOlder,
                bindOlder, null);
    }

    /**
     * Appends type-24 messages from the cursor to msgs and returns the id of the last row read, or
     * -1 when the cursor is null or empty. As a side effect it records the last row's time as
     * prevBoundaryTime for older reads and as nextBoundaryTime for newer reads.
     */
    private long readMessagesFromCursor(Cursor cursor, List<YYImageMessage> msgs,
            final int direction, long time) {
        YYMessage msg;
        long msgId = -1;
        int type;
        long boundaryTime = -1;
        if (cursor != null) {
            SdkLog.debug(TAG, "select cursor.getCount " + cursor.getCount());
            try {
                while (cursor.moveToNext()) {
                    msg = MessageUtils.cursorToMessage(cursor);
                    if (msg != null) {
                        SdkLog.debug(TAG, "select item id = " + msg.id);
                        // The last row is the farthest from time in either sort order, so its time
                        // is where the next query in that direction resumes.
                        if (cursor.isLast()) {
                            boundaryTime = msg.time;
                            msgId = msg.id;
                            if (direction == 1) {
                                prevBoundaryTime = boundaryTime;
                            } else if (direction == 0) {
                                nextBoundaryTime = boundaryTime;
                            } else if (direction == 2) {
                                // Direction 2 runs both reads, so the side is decided by comparing
                                // with the anchor time: later rows came from the newer read.
                                if (msg.time > time) {
                                    nextBoundaryTime = boundaryTime;
                                } else {
                                    prevBoundaryTime = boundaryTime;
                                }
                            }
                        } else {
                            // In direction 2, a first row that is not also last resets
                            // nextBoundaryTime to the anchor time. When the newer read returns a
                            // row, its last row overwrites this.
                            if (cursor.isFirst() && direction == 2) {
                                nextBoundaryTime = time;
                            }
                        }
                        type = YYMessage.typeOfMessage(msg.content);
                        boolean needAddToResult = true;
                        // Rows at exactly the anchor time are read for boundaries but never added.
                        if (time == msg.time ) {
                            needAddToResult = false;
                        }
                        if (needAddToResult && type == 24) {
                            msgs.add((YYImageMessage) msg);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure ends reading. Rows collected so far stay in msgs, and the cursor is
                // still closed in finally.
                SdkLog.error(TAG, ""+e);
            } finally {
                IoUtils.closeCursor(cursor);
            }
            SdkLog.debug(TAG, "cursor2Messages direction="+direction+"; cursor.getCount()="+cursor.getCount());
        }
        return msgId;
    }

    @Override
    protected void onPendingResult(int requestCode, int resultCode, Intent data) {
        super.onPendingResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. 3344 crops the camera file, 3345 first copies the picked
        // content into the temporary file, and 4400 takes the cropped path.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 3344:
                SdkLog.debug(TAG, "handleActivityResult ACTION_TAKE_PHOTO");
                startCrop(mTempPhotoFile);
                break;

            case 3345:
                if (data != null) {
                    InputStream is = null;
                    FileOutputStream fos = null;
                    // Copies in 1024-byte chunks until read returns -1. On any failure the method
                    // logs and returns without cropping, after finally has closed both streams.
                    try {
                        is = this.getContentResolver().openInputStream(data.getData());
                        fos = new FileOutputStream(mTempPhotoFile);
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int readed = is.read(buffer);
                            if (readed == -1) {
                                break;
                            }
                            fos.write(buffer, 0, readed);
                        }
                    } catch (Exception e) {
                        SdkLog.error(TAG, "failed to copy image");
                        return;
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception e) {
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                    startCrop(mTempPhotoFile);
                }
                break;

            case 4400:
                SdkLog.debug(TAG, "handleActivityResult ACTION_CROP_PHOTO");
                // A crop result without data shows the error toast instead of reading a path.
                if (data == null) {
                    Toast.makeText(this, getResources().getString(R.string.face_error),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                String imagePath = data.getStringExtra("image_path");
                if (imagePath != null) {
                    addImagePath(imagePath);
                }
                break;
            }
        }
    }

    private void addImagePath(String path) {
        // Shows the upload progress message for the cropped image at path.
        showProgressMessageSafely(R.string.upload_data);
        SdkLog.debug(TAG, "handleActivityResult addPath" + path);
        List<String> imagePathList = new ArrayList<String>();
        imagePathList.add(path);
    }
    /**
     * Used when the first load finds no rows, since otherwise the indicator would never be bound
     * to the pager. The work is posted because the callback runs on the daemon thread.
     */
    private void notifyPageSelected(final int position) {
        runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                SdkLog.debug(TAG, "onCallOnImmsgOnPageChange = " + position);
                mPageIndicator.setViewPager(mViewPager);
                mPageIndicator.onPageSelected(position);
            }
        });
        
    }
    /**
     * Adapts the shared message list to IDataControl for the pager adapter. The activity grows the
     * same list through getMessages, and currentMessage stays the opened message, used for the
     * chat id and the duplicate check.
     */
    public static class ImageDataControl implements IDataControl {

        public ImageDataControl(List<YYImageMessage> msgs, Context context,
                YYImageMessage currentMessage) {
            this.messages = msgs;
            this.currentMessage = currentMessage;
            this.context = context;
        }

        /**
         * The initializer runs before the constructor body, whose assignment replaces it with the
         * caller's list, so the activity and this object share one list.
         */
        private List<YYImageMessage> messages = new ArrayList<YYImageMessage>();
        private YYImageMessage currentMessage;
        private Context context;

        public List<YYImageMessage> getMessages() {
            return messages;
        }

        public long getChatId() {
            return currentMessage.chatId;
        }

        public YYImageMessage getCurrentMessage() {
            return currentMessage;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return messages == null ? 0 : messages.size();
        }

        @Override
        public String getImageUrl(int position) {
            if (!isValidIndex(position)) {
                return null;
            }
            return messages.get(position).getImageUrl();
        }

      

        private boolean isValidIndex(int position) {
            // Checks only that the list exists and that the index is below its size.
            return messages != null && position < messages.size();
        }

        @Override
        public String getSourceUrl(int position) {
            if (!isValidIndex(position)) {
                return null;
            }
            // Incoming messages use the image URL, and outgoing ones use the original big path.
            DIRECTION direction = getDirection(position);
            String url = null;
            if (direction == DIRECTION.IN) {
                url = messages.get(position).getImageUrl();
                SdkLog.debug(TAG, "direction in, url: " + url);
            } else {
                url = messages.get(position).getOriginalBigPath();
                SdkLog.debug(TAG, "direction out, url: " + url);
            }
            return url;
        }

    
        
        @Override
        public String getLocalPath(int position) {
            if (!isValidIndex(position)) {
                return null;
            }
            String result = null;
            // Prefers the original big path and falls back to the image local path when that is
            // empty.
            if (!TextUtils.isEmpty(messages.get(position).getOriginalBigPath())) {
                result = messages.get(position).getOriginalBigPath();
                SdkLog.debug(TAG, "original path: " + result);
            } else {
                result = messages.get(position).getImageLocalPath();
                SdkLog.debug(TAG, "local path: " + result);
            }
            return result;
        }

        @Override
        public DIRECTION getDirection(int position) {
            if (!isValidIndex(position)) {
                return DIRECTION.IN;
            }
            DIRECTION direction = DIRECTION.IN;
            // A direction field of 0 means OUT and any other value means IN. An invalid index also
            // yields IN.
            if (messages.get(position).direction == 0) {
                direction = DIRECTION.OUT;
            } else {
                direction = DIRECTION.IN;
            }
            return direction;
        }

        @Override
        public boolean isDownloading(int position) {
            // Reports no download in progress for any position.
            return false;
        }

       
    }
}
