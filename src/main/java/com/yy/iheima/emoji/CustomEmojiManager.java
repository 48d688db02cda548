/*
 * Keeps a catalogue of downloadable emoji packs, fetching their JSON config, thumbnails and zipped
 * GIFs into the app cache and paging pack items into panels of eight for the picker. init must run
 * first, because it stores the application context and the main-thread handler that every listener
 * notification posts through. initCustomEmoji runs a background task that reads or downloads the
 * config, parses it into mCustomEmojiPacks, fills the lookup maps and marks complete packs as
 * loaded. checkCustomEmoji and DownloadTask then fetch and unzip a single pack on demand. Per-pack
 * state lives in mEmojiStatusMap, and results reach registered listeners on the main looper.
 */
package com.yy.iheima.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.TaskExecutor;
import com.yy.iheima.widget.gif.AnimatedImageSpan;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.SdkLog;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import galrerio.util.NetworkUtil2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomEmojiManager {
    /**
     * Lazily created single instance returned by getInstance.
     */
    private static CustomEmojiManager manager;
    private static final String TAG = CustomEmojiManager.class.getSimpleName();
    private static final String PREFERENCE_CUSTOM_EMOJI = "custom_emoji";
    private static final String PREFERENCE_CUSTOM_EMOJI_OPENED = "custom_emoji_is_opened";
    private static final String PREFERENCE_CUSTOM_EMOJI_ETAG = "preference_emoji_etag";

    /**
     * Per-pack states held in mEmojiStatusMap; a key with no entry reads as STATUS_DEFAULT.
     */
    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOADED = 2;
    public static final int STATUS_LOAD_FAIL = 3;
    public static final int STATUS_INITED = 4;

    /**
     * Parsed packs in config order; both the panel layout and getCutosmEmojiIndexInAll depend on
     * this order.
     */
    private final ArrayList<CustomEmoji> mCustomEmojiPacks = new ArrayList<CustomEmoji>();
    private Context mContext;

    /**
     * Pack key to number of item names, filled by initResource and used to size the pack's panels.
     */
    private final HashMap<String, Integer> mPackageNumMap = new HashMap<String, Integer>();
    /**
     * Pack key to the ordered item names of that pack; getPackageItemsByName slices it eight at a
     * time.
     */
    private final HashMap<String, ArrayList<String>> mPackageItemsMap = new HashMap<String, ArrayList<String>>();
    /**
     * Item name to its description, shared by all packs, so a name that appears in two packs keeps
     * the description of the later pack.
     */
    private final HashMap<String, String> mEmojiKeyValues =
            new HashMap<String, String>();
    /**
     * Panel count of each active pack in pack order, rebuilt on each call to
     * getTotalEmojiPanelCount.
     */
    private ArrayList<Integer> mPackagePanelCount;
    /**
     * Active pack key to the global index of its first panel; translatePos uses it to turn a pager
     * position into a position inside the pack.
     */
    private final HashMap<String, Integer> mKeyToFirstPanelIndexMap = new HashMap<String, Integer>();
    /**
     * Global panel index to the key of the pack that owns that panel.
     */
    private final HashMap<Integer, String> mPanelNumToEmojiKeyMap = new HashMap<Integer, String>();
    private final HashSet<CustomEmojiStatusListener> mCustomEmojiStatusListeners = new HashSet<CustomEmojiStatusListener>();
    private final HashMap<String, Integer> mEmojiStatusMap = new HashMap<String, Integer>();

    private Handler mMainHandler;
    private Handler mDecodeBitmapHandler;
    private Handler mPreviewHandler;
    /**
     * Stops a second init task from starting while one is still in progress; it is reset on every
     * exit path after it is set.
     */
    private boolean mInitTaskRunning = false;

    /**
     * Number of items on one panel; every paging calculation divides item counts by this value.
     */
    public static final int PER_PANEL_EMOJI_COUNT = 8;
    public static final int COLUMN_NUM = 4;
    public static final String EMOJI_DIR = "emoji" + File.separator;

    /**
     * Results of downFile; callers treat DOWNFILE_EXISTS as success because only DOWNFILE_FAIL is
     * tested.
     */
    public static final int DOWNFILE_FAIL = -1;
    public static final int DOWNFILE_SUCCESS = 0;
    public static final int DOWNFILE_EXISTS = 1;

    private static final String STAT_EVENT_ID_EMOJI_ZIP = "DownloadEmojiZipFail";

    private static final String CHECK_CUSTOM_EMOJI_UPDATE_URL = "http://www.emoji.example/web/res/version"; // 版本检测接口

    private static final String DOWNLOAD_CUSTOM_EMOJI_SRC_URL = "http://www.emoji.example/web/res/emojiconfig";// 下载接口

    private CustomEmojiManager() {
    }

    public static CustomEmojiManager getInstance() {
        if (manager == null) {
            manager = new CustomEmojiManager();
        }
        return manager;
    }

    /**
     * Stores the application context rather than the caller's context. The main-looper handler
     * created here is needed by every notify method, so this must be called before any task that
     * notifies.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        mMainHandler = new Handler(Looper.getMainLooper());
        SdkLog.debug(TAG, "CustomEmojiManager init");
    }

    /**
     * Whether the custom emoji tab has been opened for the given key; a pending
     * global opened flag is moved onto this key.
     */
    public boolean isOpenedTab(String sessionId) {
        // Starts as true so that the branch which moves the global flag reports the tab as opened.
        boolean isOpen = true;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREFERENCE_CUSTOM_EMOJI,
                Context.MODE_PRIVATE);
        // If the global flag is set, it is cleared and copied onto this key, and true is returned.
        // For example, with the global flag true and key "s1", the result is true and only the
        // "s1" flag remains set. Otherwise the stored flag for this key is returned.
        if (sharedPreferences.getBoolean(PREFERENCE_CUSTOM_EMOJI_OPENED, false)) {
            sharedPreferences.edit().putBoolean(PREFERENCE_CUSTOM_EMOJI_OPENED, false).apply();
            sharedPreferences.edit().putBoolean(PREFERENCE_CUSTOM_EMOJI_OPENED + sessionId, true).apply();
        } else {
            isOpen = sharedPreferences.getBoolean(PREFERENCE_CUSTOM_EMOJI_OPENED + sessionId, false);
        }
        return isOpen;
    }

    public boolean setOpenedTab(String sessionId) {
        // Writes synchronously with commit and returns whether the write succeeded.
        return mContext.getSharedPreferences(PREFERENCE_CUSTOM_EMOJI, Context.MODE_PRIVATE).edit()
                .putBoolean(PREFERENCE_CUSTOM_EMOJI_OPENED + sessionId, true).commit();
    }

    public int getStatus(String packName) {
        return mEmojiStatusMap.containsKey(packName) ? mEmojiStatusMap.get(packName) : STATUS_DEFAULT;
    }

    /**
     * get the emoji items of one panel of the package
     */
    public List<String> getPackageItemsByName(String item, int position) {
        List<String> subItems;
        // The built-in "emoji" set pages through EmojiManager using the raw position, without
        // translating it.
        if ("emoji".equals(item)) {
            subItems = EmojiManager.getInstance(mContext).getPanelIndexItems(position);
        } else {
            ArrayList<String> items = mPackageItemsMap.get(item);
            // Turns the global pager position into a panel index inside this pack. For example, a
            // pack whose first panel is 3 and pager position 4 gives panel 1, so with 16 items the
            // slice is items 8 to 16.
            position = translatePos(item, position);
            // The returned list is a subList view of the stored list, not a copy; the last panel
            // may hold fewer than eight items.
            subItems = items.subList(position * PER_PANEL_EMOJI_COUNT, Math.min((position + 1)
                    * PER_PANEL_EMOJI_COUNT, items.size()));
        }
        return subItems;
    }

    /**
     * get first panel index from Map,if no ,reuturn 0
     */
    public int getFirstPanelIndexFromKey(String packKey) {
        // Depends on mKeyToFirstPanelIndexMap, which getTotalEmojiPanelCount fills, so a key is
        // found only after the panels have been counted.
        if (!TextUtils.isEmpty(packKey) && mKeyToFirstPanelIndexMap.containsKey(packKey)) {
            return mKeyToFirstPanelIndexMap.get(packKey);
        }
        return 0;
    }

    /**
     * 根据packKey得到自定义emoji在所有自定义表情的位置
     */
    public int getCutosmEmojiIndexInAll(String packKey) {
        // An unknown or empty key also gives 0, so the result alone cannot tell a missing key
        // apart from the first pack.
        int index = 0;
        if (!TextUtils.isEmpty(packKey)) {
            for (int i = 0; i < mCustomEmojiPacks.size(); i++) {
                if (packKey.equals(mCustomEmojiPacks.get(i).getPackKey())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public ArrayList<CustomEmoji> getCustomEmojiPacks() {
        return mCustomEmojiPacks;
    }

    public String getEmojiKeyFromPagerIndex(int position) {
        return mPanelNumToEmojiKeyMap.get(position);
    }

    public void runDecodeTask(Runnable r) {
        // Creates one HandlerThread on first use; later tasks are queued to the same thread and
        // run one at a time in the order they were posted.
        if (mDecodeBitmapHandler == null) {
            HandlerThread thread = new HandlerThread("decode");
            thread.start();
            mDecodeBitmapHandler = new Handler(thread.getLooper());
        }
        mDecodeBitmapHandler.post(r);
    }

    public void runPreTask(Runnable r) {
        // Works like runDecodeTask but on its own preview thread, so cancelPreview can clear
        // preview work without touching decode work.
        if (mPreviewHandler == null) {
            HandlerThread thread = new HandlerThread("preview");
            thread.start();
            mPreviewHandler = new Handler(thread.getLooper());
        }
        mPreviewHandler.post(r);
    }

    /**
     * Walks the active packs in order, assigns global panel indexes and records each pack's panel
     * count. The rebuilt layout is what getPackagesCount, getFirstPanelIndexFromKey,
     * getEmojiKeyFromPagerIndex and translatePos rely on.
     */
    public int getTotalEmojiPanelCount() {
        int panelIndex=0;
        if (mCustomEmojiPacks != null) {
            mPackagePanelCount = new ArrayList<Integer>();
            for (CustomEmoji customEmoji:mCustomEmojiPacks) {
                if (customEmoji.getActive() == 1) {
                    String packKey = customEmoji.getPackKey();
                    // A pack that has not finished loading takes exactly one placeholder panel,
                    // whatever its item count.
                    if (getStatus(packKey) != STATUS_LOADED) {
                        mKeyToFirstPanelIndexMap.put(packKey, panelIndex);
                        mPanelNumToEmojiKeyMap.put(panelIndex, packKey);
                        mPackagePanelCount.add(1);
                        panelIndex++;
                        continue;
                    }
                    mKeyToFirstPanelIndexMap.put(packKey, panelIndex);
                    Integer packCount=mPackageNumMap.get(packKey);
                    // Rounds the panel count up. With 13 items, 13 % 8 is 5, so 13 / 8 + 1 gives 2
                    // panels. With 16 items the else branch gives 16 / 8, which is 2. For example,
                    // packs A (loaded, 13 items), B (not loaded) and C (loaded, 16 items) fill
                    // panels 0 and 1, then 2, then 3 and 4, and the method returns 5.
                    if (packCount%PER_PANEL_EMOJI_COUNT != 0) {
                        int panelCount = (packCount/PER_PANEL_EMOJI_COUNT+1);
                        for (int count=0;count<panelCount;count++) {
                            mPanelNumToEmojiKeyMap.put(panelIndex+count, packKey);
                        }
                        mPackagePanelCount.add(panelCount);
                        panelIndex+=panelCount ;
                    }else {
                        int panelCount = (packCount/PER_PANEL_EMOJI_COUNT);
                        for (int count=0;count<panelCount;count++) {
                            mPanelNumToEmojiKeyMap.put(panelIndex+count, packKey);
                        }
                        mPackagePanelCount.add(panelCount);
                        panelIndex+=panelCount ;
                    }
                }
            }
        }

        return panelIndex;
    }

    /**
     * get the panel count of every emoji package
     */
    public ArrayList<Integer> getPackagesCount() {
        // Called only to rebuild mPackagePanelCount before it is returned; the total it returns is
        // not used.
        getTotalEmojiPanelCount();
        return mPackagePanelCount;
    }

    public String getDescriptBykey(String key) {
        return mEmojiKeyValues.get(key);
    }

    public AnimatedImageSpan cloneAnimateImageSpan(String pkgname, String item,
            EmojiManager.OnEmojiDownLoadCallBack downLoadCallBack) {
        // Returns null until init has set the context.
        if (mContext == null) {
            return null;
        }
        return EmojiManager.getInstance(mContext).cloneAnimatedImageSpanByKey(pkgname, item,
                downLoadCallBack);
    }

    public void cancelPreview() {
        // Removes preview tasks that are still queued; a task that has already started runs to the
        // end.
        if (mPreviewHandler != null) {
            mPreviewHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Subtracts the pack's first global panel index. If the pack has no entry, the position is
     * returned unchanged.
     */
    private int translatePos(String packageName, int pos) {
        if (mKeyToFirstPanelIndexMap.containsKey(packageName)) {
            return (pos - mKeyToFirstPanelIndexMap.get(packageName));
        } else {
            return pos;
        }
    }

    public void initCustomEmoji() {
        // All init work happens in mInitTask on the shared executor; this call returns at once.
        TaskExecutor.getInstance().execute(mInitTask);
    }

    public void checkCustomEmoji(String emojiPackageName) {
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // A null or empty key ends the task. An unknown key also does nothing, and no
                // listener is notified in either case.
                if (TextUtils.isEmpty(emojiPackageName)) {
                    return;
                }
                CustomEmoji customEmoji = null;
                for (CustomEmoji emoji : mCustomEmojiPacks) {
                    if (emojiPackageName.equals(emoji.getPackKey())) {
                        customEmoji = emoji;
                        break;
                    }
                }
                if (customEmoji != null) {
                    // If any expected GIF is missing, the pack is queued for download; otherwise
                    // listeners hear at once that it is finished.
                    if (!checkCustomEmojiEntriely(customEmoji)) {
                        SdkLog.debug(TAG, "checkEmojiFiles failed: " + emojiPackageName);
                        TaskExecutor.getInstance().execute(new DownloadTask(mContext, customEmoji));
                    } else {
                        notifyEmojiDownloadFinished(emojiPackageName);
                    }
                }
            }
        });
    }

    private static boolean checkEmojiZipExist(String emojiPackageName, Context context) {
        // Looks for a leftover zip named after the pack key in the cache emoji folder.
        File emojiFile = getCachDir(EMOJI_DIR, context);
        File file = new File(emojiFile, emojiPackageName + ".zip");
        return file.exists();
    }

    public boolean isLoading(String packKey) {
        return mEmojiStatusMap.containsKey(packKey) && mEmojiStatusMap.get(packKey) == STATUS_LOADING;
    }

    public void registerCustomEmojiStatusListener(CustomEmojiStatusListener customEmojiStatusListener) {
        synchronized (mCustomEmojiStatusListeners) {
            if (!mCustomEmojiStatusListeners.contains(customEmojiStatusListener)) {
                mCustomEmojiStatusListeners.add(customEmojiStatusListener);
            }
        }
    }

    public void unregisterCustomEmojiStatusListener(CustomEmojiStatusListener customEmojiStatusListener) {
        synchronized (mCustomEmojiStatusListeners) {
            mCustomEmojiStatusListeners.remove(customEmojiStatusListener);
        }
    }

    /**
     * Makes a pack usable. It unzips a leftover zip, or downloads one if none exists, then
     * verifies that every GIF is on disk and sets the status to LOADED or LOAD_FAIL. Listeners are
     * told when it finishes, whether it succeeded or failed.
     */
    private class DownloadTask implements Runnable {
        private Context mContext;
        private CustomEmoji mCustomEmoji;

        public DownloadTask(Context context, CustomEmoji customEmoji) {
            mContext = context;
            mCustomEmoji = customEmoji;
        }

        @Override
        public void run() {
            // A task for a pack that is already loading returns without doing anything, so only
            // the task already running sends the finish notification.
            if (!isLoading(mCustomEmoji.getPackKey())) {
                mEmojiStatusMap.put(mCustomEmoji.getPackKey(), CustomEmojiManager.STATUS_LOADING);
                boolean downloadResult = true;
                if (checkEmojiZipExist(mCustomEmoji.getPackKey(), mContext)) {
                    // 文件解压失败，将其删除，然后重新下载文件
                    File emjoitFile = new File(getCachDir(EMOJI_DIR, mContext), mCustomEmoji.getPackKey()
                            + ".zip");
                    // If the leftover zip cannot be unzipped, it is deleted and the pack is
                    // downloaded again; downloadEmojiZip unzips the new file itself.
                    if (!unzip(emjoitFile, getCachDir(EMOJI_DIR, mContext))) {
                        emjoitFile.delete();
                        downloadResult = downloadEmojiZip(mCustomEmoji);
                    }
                    // Whether or not the unzip succeeded, the zip is removed once its contents
                    // have been extracted.
                    emjoitFile.delete();
                } else {
                    // 文件不存在，则下载文件
                    downloadResult = downloadEmojiZip(mCustomEmoji);
                }
                // A successful download still counts as failed if any item's GIF is missing after
                // the unzip.
                if (downloadResult && checkCustomEmojiEntriely(mCustomEmoji)) {
                    mEmojiStatusMap.put(mCustomEmoji.getPackKey(), CustomEmojiManager.STATUS_LOADED);
                } else {
                    mEmojiStatusMap.put(mCustomEmoji.getPackKey(), CustomEmojiManager.STATUS_LOAD_FAIL);
                }
                notifyEmojiDownloadFinished(mCustomEmoji.getPackKey());
            }
        }
    }

    /**
     * Returns true for an inactive pack without looking at the disk. An active pack with no items,
     * or a null pack, gives false. Otherwise every item name must have a matching name.gif in the
     * cache folder for the pack key, and that folder is created if it is missing.
     */
    private boolean checkCustomEmojiEntriely(CustomEmoji customEmoji) {
        if (customEmoji != null) {
            if (customEmoji.getActive() != 1) {
                return true;
            }
            ArrayList<CustomEmojiItem> items = customEmoji.getItems();
            if (items != null && !items.isEmpty()) {
                String packKey = customEmoji.getPackKey();
                File emjoitFile = getCachDir(EMOJI_DIR, mContext);
                emjoitFile = checkAndCreateDir(emjoitFile.getAbsolutePath() + File.separator + packKey);
                if (emjoitFile != null) {
                    for (CustomEmojiItem item : items) {
                        File file = new File(emjoitFile.getAbsolutePath(), item.getName() + ".gif");
                        if (!file.exists()) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null for an empty name. Otherwise it returns the File whether or not mkdirs
     * succeeded.
     */
    private static File checkAndCreateDir(String dirName) {
        File file = null;
        if (TextUtils.isEmpty(dirName)) {
            return null;
        }
        file = new File(dirName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
   
    /**
     * Returns null when there is no context. Otherwise it creates only the last folder level under
     * the app cache directory and returns it even if the mkdir fails.
     */
    public static File getCachDir(String dName, Context context) {
        if (context == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), dName);
        if (file != null) {
            if (!file.exists()) {
                file.mkdir();
            }
        }
        return file;
    }

    /**
     * Returns null for empty input, an empty list when "packs" is missing or empty, and the packs
     * parsed so far when a JSONException stops the parsing.
     */
    private static ArrayList<CustomEmoji> parseCustomEmoji(String info) {
        if (TextUtils.isEmpty(info)) {
            SdkLog.debug(TAG, "parseCustomEmoji input txt isEmpty");
            return null;
        }
        SdkLog.debug(TAG, "parseCustomEmoji");
        ArrayList<CustomEmoji> customEmojis = new ArrayList<CustomEmoji>();
        try {
            JSONObject object = new JSONObject(info);
            JSONArray array = object.optJSONArray("packs");
            if (array == null || array.length() == 0) {
                return customEmojis;
            }
            for (int i = 0; i < array.length(); i++) {
                CustomEmoji customEmoji = new CustomEmoji();
                JSONObject jsonObject = array.optJSONObject(i);
                if (jsonObject != null) {
                    customEmoji.setPackKey(jsonObject.optString("pack_key"));
                    customEmoji.setCount(jsonObject.optInt("count"));
                    customEmoji.setActive(jsonObject.optInt("active"));
                    customEmoji.setThumbnailUrlSelected(jsonObject.optString("thumbnail_url_selected"));
                    customEmoji.setThumbnailUrlUnselect(jsonObject.optString("thumbnail_url_unselect"));
                    customEmoji.setPackUrl(jsonObject.optString("pack_url"));
                    JSONArray jsonArray = jsonObject.optJSONArray("items");
                    // A pack without an "items" array is left out of the result completely.
                    if (jsonArray == null || jsonArray.length() == 0) {
                        continue;
                    }
                    ArrayList<CustomEmojiItem> items = new ArrayList<CustomEmojiItem>();
                    for (int q = 0; q < jsonArray.length(); q++) {
                        JSONObject itemObject = jsonArray.optJSONObject(q);
                        CustomEmojiItem item = new CustomEmojiItem();
                        item.setName(itemObject.optString("name"));

                        JSONObject descriptObject = itemObject.optJSONObject("description");
                        // An item without a "description" object is skipped. The "cn" text becomes
                        // the description used by initResource, and "en" is stored apart.
                        if (descriptObject != null) {
                            item.setDescription(descriptObject.optString("cn"));
                            item.setDescriptionEn(descriptObject.optString("en"));
                        } else {
                            continue;
                        }

                        items.add(item);
                    }
                    customEmoji.setItems(items);
                    customEmojis.add(customEmoji);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return customEmojis;
    }

    /**
     * The first run with a non-empty config fills mCustomEmojiPacks; any later run that finds
     * packs already there just sends the init-finished notification again.
     */
    private Runnable mInitTask = new Runnable() {
        @Override
        public void run() {
            if (!mCustomEmojiPacks.isEmpty()) {
                notifyEmojiInitFinished();
                return;
            }
            if (!mInitTaskRunning) {
                mInitTaskRunning=true;
                String emojiConfig = getEmojiConfig(mContext);
                // When no config is available, the stored ETag is cleared so that the next config
                // download sends no If-None-Match header.
                if (TextUtils.isEmpty(emojiConfig)) {
                    mContext.getSharedPreferences(PREFERENCE_CUSTOM_EMOJI, Context.MODE_PRIVATE).edit()
                    .putString(PREFERENCE_CUSTOM_EMOJI_ETAG, null).apply();
                }
                ArrayList<CustomEmoji> customEmojis = parseCustomEmoji(emojiConfig);
                SdkLog.debug(TAG,
                        "initChickenEmojiJson parse result " + (customEmojis == null ? -1 : customEmojis.size()));
                if (customEmojis != null && !customEmojis.isEmpty()) {
                    mCustomEmojiPacks.clear();
                    mCustomEmojiPacks.addAll(customEmojis);
                    // The lookup maps must be filled, and each pack set to INITED, before the file
                    // checks below can raise complete packs to LOADED.
                    initResource();

                    for (CustomEmoji customEmoji : customEmojis) {
                        if (customEmoji.getActive() == 1) {
                            // Both thumbnails of every active pack must be present. The first
                            // failure ends the task without marking any pack LOADED and without
                            // telling listeners; a later initCustomEmoji can try again, since
                            // mInitTaskRunning is reset first.
                            if (!downloadSelectIcon(customEmoji)) {
                                SdkLog.debug(TAG, "downloadIcon failed:"
                                        + customEmoji.getThumbnailUrlSelected());
                                mInitTaskRunning = false;
                                return;
                            }
                            if (!downloadNormalIcon(customEmoji)) {
                                SdkLog.debug(TAG, "downloadIcon failed:"
                                        + customEmoji.getThumbnailUrlUnselect());
                                mInitTaskRunning = false;
                                return;
                            }
                        }
                    }
                    for (CustomEmoji customEmoji : customEmojis) {
                        // Only active packs whose GIFs are all on disk become LOADED here; the
                        // other packs stay INITED until a DownloadTask runs for them.
                        if (customEmoji.getActive() == 1 && checkCustomEmojiEntriely(customEmoji)) {
                            SdkLog.debug(TAG, "checkEmojiFiles success: " + customEmoji.getPackKey());
                            mEmojiStatusMap.put(customEmoji.getPackKey(), STATUS_LOADED);
                        }
                    }
                    notifyEmojiInitFinished();
                }else {
                    // 删除配置文件
                    mContext.getSharedPreferences(PREFERENCE_CUSTOM_EMOJI, Context.MODE_PRIVATE).edit()
                    .putString(PREFERENCE_CUSTOM_EMOJI_ETAG, null).apply();
                    deleteEmojiConfigFile(mContext);
                }
                mInitTaskRunning = false;
            }
        }
    };

    private void notifyEmojiInitFinished() {
        SdkLog.debug(TAG, "notifyEmojiInitFinished");
        // Listeners are called on the main thread while holding the lock on the listener set;
        // register and unregister take the same lock, so the set cannot change while it is being
        // iterated.
        mMainHandler.post(new Runnable() {
            
            @Override
            public void run() {
                synchronized (mCustomEmojiStatusListeners) {
                    for (CustomEmojiStatusListener listener : mCustomEmojiStatusListeners) {
                        listener.onCustomEmojiInitFinish();
                    }
                }
            }
        });
    }

    private void notifyEmojiDownloadFinished(final String emojiPackageName) {
        SdkLog.debug(TAG, "notifyEmojiDownloadFinished");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mCustomEmojiStatusListeners) {
                    for (CustomEmojiStatusListener listener : mCustomEmojiStatusListeners) {
                        listener.onCustomEmojiDownloadFinish(emojiPackageName);
                    }
                }
            }
        });
    }

    /**
     * process is a percentage from writeToDirfromInput; listeners receive it on the main thread.
     */
    private void notifyEmojiDownloadProcess(final String emojiPackageName, final int process) {
        SdkLog.debug(TAG, "notifyEmojiDownloadProcess " + emojiPackageName + ": " + process);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mCustomEmojiStatusListeners) {
                    for (CustomEmojiStatusListener listener : mCustomEmojiStatusListeners) {
                        listener.onDownloadProgress(emojiPackageName, process);
                    }
                }
            }
        });
    }
    /**
     * Prefers the cached config file. If the cache is empty, it downloads the config synchronously
     * and reads it again, and null means the download failed. If the cache has content, that
     * content is returned at once and a background download refreshes the file for the next init.
     */
    private String getEmojiConfig(final Context context) {
        String emojiConfig;
        final File emojiFile = getEmojiFile(getCachDir(EMOJI_DIR, context), "custom_emoji.txt");
        emojiConfig = readFileToString(context, emojiFile);
        if (TextUtils.isEmpty(emojiConfig)) {
            if (downloadEmojiConfig(mContext)) {
                emojiConfig = readFileToString(context, emojiFile);
            } else {
                SdkLog.debug(TAG, "downloadEmojiConfig fail");
                return null;
            }
        }else {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    SdkLog.debug(TAG, "downloadEmojiConfig to refresh config");
                    downloadEmojiConfig(context);
                }
            });
        }
        return emojiConfig;
    }

    /**
     * Downloads into a .tmp file and renames it over the config only on success, so a failed
     * download never replaces the cached config.
     */
    private boolean downloadEmojiConfig(Context context) {
        SdkLog.debug(TAG, "downloadEmojiConfig");
        File cachDir = getCachDir(EMOJI_DIR, context);
        File configFile = getEmojiFile(cachDir, "custom_emoji.txt");
        File configFileTmp = getEmojiFile(cachDir, "custom_emoji.txt.tmp");
        boolean result = false;
        try {
            // Sends the stored ETag as If-None-Match. Any reply other than 200 makes download
            // return false, which removes the tmp file here.
            result = download(null, DOWNLOAD_CUSTOM_EMOJI_SRC_URL, configFileTmp, getCustomEmojiRequestHeader(), true);
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException the ETag is cleared synchronously, so the next attempt asks for
            // the whole config.
            context.getSharedPreferences(PREFERENCE_CUSTOM_EMOJI, Context.MODE_PRIVATE).edit()
                    .putString(PREFERENCE_CUSTOM_EMOJI_ETAG, null).commit();
            return false;
        }
        if (!result) {
            if (configFileTmp != null && configFileTmp.exists()) {
                configFileTmp.delete();
            }
        } else {
            configFileTmp.renameTo(configFile);
            configFileTmp.delete();
        }
        return result;
    }

    private boolean deleteEmojiConfigFile(Context context){
        boolean result = false;
        File emojiFile = getEmojiFile(getCachDir(EMOJI_DIR, context), "custom_emoji.txt");
        // getEmojiFile gives null when the cache folder is missing, and in that case false is
        // returned.
        if (emojiFile != null) {
            result = emojiFile.delete();
        }
        return result;
    }

    /**
     * Builds a label of the form "net:<kind>,type:<subtype>,msg:<reason>". The network kind is
     * checked in the order 2g, 3g, wifi, then unknow, and it is "unaval" when there is no network.
     */
    private String appendStatLabel(String failedReason) {
        final StringBuilder label = new StringBuilder();
        label.append("net:");
        if (NetworkUtil2.isNetworkAvailable(mContext)) {
            if (NetworkUtil2.is2GNetwork(mContext))
                label.append("2g");
            else if (NetworkUtil2.is3GNetwork(mContext))
                label.append("3g");
            else if (NetworkUtil2.isWifiConnected(mContext))
                label.append("wifi");
            else
                label.append("unknow");
        } else
            label.append("unaval");

        label.append(",type:");
        label.append(NetworkUtil2.getNetworkSubtype(mContext));

        label.append(",msg:");
        label.append(failedReason);

        return label.toString();
    }

    /**
     * Adds If-None-Match only when a non-empty ETag has been stored by an earlier successful
     * config download.
     */
    private Map<String, String> getCustomEmojiRequestHeader() {
        HashMap<String, String> header = new HashMap<String, String>();
        String etag = mContext.getSharedPreferences(PREFERENCE_CUSTOM_EMOJI, Context.MODE_PRIVATE)
                .getString(PREFERENCE_CUSTOM_EMOJI_ETAG, null);
        if (!TextUtils.isEmpty(etag)) {
            header.put("If-None-Match", etag);
        }
        return header;
    }

    /**
     * Returns the file's lines joined with no separators, or null. A missing file gives null; an
     * empty file, a file that cannot be opened or a read error deletes the file before returning
     * null.
     */
    private String readFileToString(Context context, File file) {
        String ret = null;
        if (file != null && file.exists()) {
            if (file.length() <= 0L) {
                file.delete();
                return ret;
            }
            FileInputStream fis = null;
            BufferedReader br = null;
            try {
                fis = new FileInputStream(file);
                // On API levels up to GINGERBREAD_MR1, the first three bytes are read and checked
                // with isUTF8Header; on a match the stream is reopened and those three bytes are
                // skipped before the text is decoded.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    byte[] head = new byte[3];
                    boolean utfHead = false;
                    if (fis.read(head) != -1) {
                        utfHead = isUTF8Header(head);
                    }
                    fis.close();
                    fis = new FileInputStream(file);
                    if (utfHead) {
                        fis.skip(3L);
                    }
                }
                br = new BufferedReader(new InputStreamReader(fis, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                fis.close();
                br.close();
                return sb.toString();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                file.delete();
                return ret;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (br != null) {
                        br.close();
                    } else if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Reached only after an IOException, because the success path has already returned;
            // the unreadable file is removed.
            file.delete();
            return ret;
        }
        return ret;
    }

    /**
     * Returns true only for an array of exactly three bytes that equals the fixed values tested
     * below, in that order.
     */
    private static boolean isUTF8Header(byte[] head) {
        boolean value = false;
        if ((head != null) && (head.length == 3)) {
            byte a = head[0];
            byte b = head[1];
            byte c = head[2];
            if ((a == -17) && (b == -69) && (c == -65)) {
                value = true;
            }
        }
        return value;
    }

    /**
     * Saves the selected thumbnail as <packKey>_select.png; a file that already exists counts as
     * success and is not downloaded again.
     */
    private boolean downloadSelectIcon(CustomEmoji customEmoji) {
        if (downFile(customEmoji.getPackKey(), customEmoji.getThumbnailUrlSelected(),
                getCachDir(EMOJI_DIR, mContext).getAbsolutePath(), customEmoji.getPackKey() + "_select.png") == DOWNFILE_FAIL) {
            return false;
        }
        return true;
    }

    /**
     * Saves the unselected thumbnail as <packKey>_normal.png, with the same existing-file rule as
     * downloadSelectIcon.
     */
    private boolean downloadNormalIcon(CustomEmoji customEmoji) {
        if (downFile(customEmoji.getPackKey(), customEmoji.getThumbnailUrlUnselect(),
                getCachDir(EMOJI_DIR, mContext).getAbsolutePath(), customEmoji.getPackKey() + "_normal.png") == DOWNFILE_FAIL) {
            return false;
        }
        return true;
    }

    /**
     * Downloads <packKey>.zip, unzips it into the cache emoji folder and deletes the zip. The
     * result is the unzip result, or false if the download failed.
     */
    private boolean downloadEmojiZip(CustomEmoji customEmoji) {
        boolean downloadResult = false;
        if (downFile(customEmoji.getPackKey(), customEmoji.getPackUrl(), getCachDir(EMOJI_DIR, mContext)
                .getAbsolutePath(), customEmoji.getPackKey() + ".zip") == DOWNFILE_FAIL) {
            downloadResult = false;
        } else {
            File emjoitFile = new File(getCachDir(EMOJI_DIR, mContext), customEmoji.getPackKey() + ".zip");
            downloadResult = unzip(emjoitFile, getCachDir(EMOJI_DIR, mContext));
            emjoitFile.delete();
        }
        return downloadResult;
    }

    /**
     * Builds the name list, the item count and the description entries for each pack that has
     * items, and sets each of those packs to STATUS_INITED. Packs without items get no entry in
     * any of these maps.
     */
    private void initResource() {
        if (mCustomEmojiPacks == null || mCustomEmojiPacks.isEmpty()) {
            return;
        }
        SdkLog.debug(TAG, "initResource");
        for (CustomEmoji customEmoji : mCustomEmojiPacks) {
            ArrayList<CustomEmojiItem> items = customEmoji.getItems();
            if (items == null || items.isEmpty()) {
                continue;
            }
            int count = items.size();

            ArrayList<String> emojiItems = new ArrayList<String>();
            for (int index = 0; index < count; index++) {
                emojiItems.add(items.get(index).getName());
                mEmojiKeyValues.put(items.get(index).getName(), items.get(index).getDescription());
            }

            mPackageNumMap.put(customEmoji.getPackKey(), emojiItems.size());
            mPackageItemsMap.put(customEmoji.getPackKey(), emojiItems);
            mEmojiStatusMap.put(customEmoji.getPackKey(), STATUS_INITED);
        }
    }

    /**
     * Returns DOWNFILE_EXISTS without any network access if fileName is already present. Otherwise
     * it downloads into fileName.tmp and renames that file into place, so a partial download is
     * never left under the final name.
     */
    private int downFile(String packKey, String url, String dirName, String fileName) {
        int result = DOWNFILE_FAIL;
        File downloadDir = checkAndCreateDir(dirName);
        if (downloadDir != null) {
            File file = new File(downloadDir, fileName);
            File tmpFile = new File(downloadDir, fileName + ".tmp");
            if (file.exists()) {
                result = DOWNFILE_EXISTS;
            } else {
                boolean downloadResult = false;
                try {
                    // Progress notifications are sent under packKey. No extra headers are sent,
                    // and no ETag is stored for this download.
                    downloadResult = download(packKey, url, tmpFile, null, false);
                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        AccountOutlets.getUid();
                    } catch (YYServiceUnboundException ex) {
                        ex.printStackTrace();
                    }
                }
                SdkLog.debug(TAG, "download file finished " + downloadResult);
                if (!downloadResult) {
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }
                    result = DOWNFILE_FAIL;
                } else {
                    // A failed rename counts as a failed download; the tmp file is deleted in both
                    // cases.
                    boolean renameResult = tmpFile.renameTo(file);
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }
                    if (!renameResult) {
                        return DOWNFILE_FAIL;
                    }
                    result = DOWNFILE_SUCCESS;
                }
            }
        }
        return result;
    }

    /**
     * Returns false when dest is null or when the server does not answer with 200. Otherwise it
     * replaces dest with the response body and returns true. An IOException is thrown again with
     * only its message, and both streams are closed in the finally block.
     */
    private boolean download(String packKey, String downloadUrl, File dest, Map<String, String> header, boolean isChickenEmojiConfig) throws IOException {
        boolean result = false;
        if (dest == null) {
            return result;
        }
            SdkLog.debug(TAG, "downloading:"+downloadUrl);
            InputStream in = null;
            OutputStream out = null;
            try {
                HttpURLConnection urlConn = getInputStreamFormUrl(downloadUrl, header, isChickenEmojiConfig);
                if(urlConn == null){
                    return result;
                }
                in = urlConn.getInputStream();
                if (in == null) {
                    return result;
                }

                if (dest.exists()) {
                    dest.delete();
                }
                dest.createNewFile();
                out = new FileOutputStream(dest);
                // The content length drives the progress percentage; a length of zero or less
                // sends no progress updates.
                result = writeToDirfromInput(packKey, out, in, urlConn.getContentLength());
                urlConn.disconnect();
            } catch (IOException e) {
                throw new IOException(e.getMessage());
            }finally {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
        return result;
    }

    private File getEmojiFile(File dir, String fileName) {
        File emojiFile = null;
        if (dir != null && dir.exists()) {
            emojiFile = new File(dir, fileName);
        }
        return emojiFile;
    }

    private void setParam(HttpURLConnection conn, Map<String, String> header) {
        conn.setConnectTimeout(NetworkTimeouts.connectTimeout);
        conn.setReadTimeout(NetworkTimeouts.readTimeout);
        conn.addRequestProperty("Kept-Alive", "No");
        if (header != null) {
            for (String key : header.keySet()) {
                conn.addRequestProperty(key, header.get(key));
            }
        }
    }

    /**
     * Opens the URL with automatic redirects turned off and follows a single 301 or 302 by hand,
     * going to the Location header or back to the original URL when Location is empty. Returns the
     * connection only on a final 200 and disconnects it otherwise. Each failing step throws an
     * exception with its own message.
     */
    private HttpURLConnection getInputStreamFormUrl(String url, Map<String, String> header, boolean isChickenEmojiConfig)throws MalformedURLException, IOException {
        HttpURLConnection urlConn = null;

        URL destURL = null;
        try {
             destURL = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new MalformedURLException("new URL throw exception");
        }
        try {
            urlConn = (HttpURLConnection) destURL.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
            throw new IOException("url.openConnection() throw exception");
        }
        setParam(urlConn, header);
        urlConn.setInstanceFollowRedirects(false);
        try {
            urlConn.connect();
        } catch (IOException e) {
            e.printStackTrace();
            throw new IOException(" urlConn.connect() throw Exception");
        }
        int resCode = 0;
        try {
            resCode = urlConn.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
            throw new IOException(" urlConn.getResponseCode(); throw Exception");
        }
        String location = urlConn.getHeaderField("Location");
        String Etag = urlConn.getHeaderField("ETag");
        SdkLog.debug(TAG, "getInputStreamFormUrl  resCode = " + resCode);
        if (resCode == HttpURLConnection.HTTP_MOVED_PERM || resCode == HttpURLConnection.HTTP_MOVED_TEMP) {
            SdkLog.debug(TAG, "getInputStreamFormUrl  Etag = " + Etag + "  resCode = " + resCode+"  url Location = "+location);
            urlConn.disconnect();
            URL destURL1 = null;
            try {
                destURL1 = new URL(TextUtils.isEmpty(location) ? url : location);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                throw new MalformedURLException(" new URL(location)) throw Exception");
            }
            try {
                urlConn = (HttpURLConnection) destURL1.openConnection();
            } catch (IOException e) {
                e.printStackTrace();
                throw new IOException(" location url.openConnection() throw Exception");
            }
            setParam(urlConn, header);
            // No connect call is needed for the redirect target, because getResponseCode below
            // sends the request itself.
            urlConn.setInstanceFollowRedirects(true);
        }
        
        try {
            resCode = urlConn.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
            throw new IOException(" location urlConn.getResponseCode throw Exception");
        }
        SdkLog.debug(TAG, "getInputStreamFormUrl  resCode = " + resCode);
        if (resCode == HttpURLConnection.HTTP_OK) {
            // Only the config download records the ETag, and only after a 200 reply.
            if (isChickenEmojiConfig) {
                mContext.getSharedPreferences(PREFERENCE_CUSTOM_EMOJI, Context.MODE_PRIVATE).edit()
                        .putString(PREFERENCE_CUSTOM_EMOJI_ETAG, Etag).commit();
            }
            return urlConn;
        }
        urlConn.disconnect();
        return null;
    }

    /**
     * Copies the stream in 1024-byte blocks and reports progress after each block. For example,
     * with a count of 5000, after 2048 bytes the progress is (int)(2048 / 5000 * 100) = 40.
     * Returns false only when in is null.
     */
    private boolean writeToDirfromInput(String packKey, OutputStream out, InputStream in, int count) throws IOException {
        if (in == null) {
            return false;
        }
        byte[] buffer = new byte[1024];
        int length;
        float loadedSize = 0.0F;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
            loadedSize += length;
            SdkLog.debug(TAG," count is = "+count+"   loaded size = "+loadedSize+"   lenght = "+length);
            if (count > 0) {
                notifyEmojiDownloadProcess(packKey, (int) (loadedSize / count * 100));
            }
        }
        out.flush();
        return true;
    }

    /**
     * Extracts every entry of srcFile into dir. It returns false if either file is missing or dir
     * is not a folder, or when an IOException occurs while opening the zip, checking an entry or
     * getting its stream. Errors while writing one file are handled inside readZipSubFile and do
     * not change the result.
     */
    private boolean unzip(File srcFile, File dir) {
        boolean result = true;
        if (srcFile == null || !srcFile.exists() || dir == null || !dir.exists() || !dir.isDirectory()) {
            return false;
        }
        ZipFile zp = null;
        try {
            zp = new ZipFile(srcFile.getAbsolutePath());
            Enumeration<?> entries = zp.entries();
            if (entries != null) {
                while (entries.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) entries.nextElement();
                    // An entry whose resolved path falls outside dir ends the whole extraction;
                    // entries already written stay on disk.
                    if (!isInsideDir(dir, new File(dir, entry.getName()))) {
                        throw new IOException("invalid zip entry: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        createDir(entry, dir);
                    } else {
                        InputStream inputStream = zp.getInputStream(entry);
                        if (inputStream != null) {
                            readZipSubFile(inputStream, entry, dir);
                        }
                    }
                }
            }
        } catch (IOException e) {
            result = false;
            e.printStackTrace();
        } finally {
            try {
                if (zp != null) {
                    zp.close();
                }
            } catch (Exception e) {
                zp = null;
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Compares canonical paths, so "." and ".." parts are resolved before the check. For example,
     * with dir /c/emoji the entry "a/b.gif" passes, while "../x" resolves to /c/x, which does not
     * start with "/c/emoji/", so the check fails.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        // The separator is added before the prefix test so that a sibling folder such as /c/emoji2
        // does not count as inside /c/emoji.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    private void createDir(ZipEntry entry, File dir) {
        File file = new File(dir, entry.getName());
        file.mkdirs();
    }

    /**
     * Creates the parent folders and replaces any existing file before copying the entry. If an
     * IOException occurs while writing, the partial file is deleted and the error is only logged,
     * so the caller does not see it.
     */
    private void readZipSubFile(InputStream inputStream, ZipEntry entry, File dir) {
        BufferedOutputStream outStream = null;
        try {
            new File(dir, entry.getName()).getParentFile().mkdirs();
            File file = new File(dir, entry.getName());
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            outStream = new BufferedOutputStream(fileOutputStream);
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outStream.write(buf, 0, len);
            }
            outStream.flush();

        } catch (IOException e) {
            e.printStackTrace();
            new File(dir, entry.getName()).delete();
        } finally {
            try {
                outStream.close();
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Every callback is posted to the main thread by the notify methods.
     * onCustomEmojiDownloadFinish also fires after a failed pack download, so the listener should
     * read getStatus to learn the result.
     */
    public interface CustomEmojiStatusListener {
        public void onDownloadProgress(String emojiPackageName, int progress);

        public void onCustomEmojiInitFinish();

        public void onCustomEmojiDownloadFinish(String emojiPackageName);
    }

    public interface OnBitmapDecodeListener {
        public void onDecodeBitmapFinish(final List<String> list, final int position,
                final String packkage);
    }
}
