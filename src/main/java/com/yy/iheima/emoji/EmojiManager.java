/*
 * Maps face codes in chat text to animated or static image spans, and builds the paged face-picker
 * list. Face images are decoded into AnimatedImageSpan objects and shared through the gif cache of
 * ImageCacheManager. They come from bundled assets for the base "emoji" folder. Other folders are
 * read from a cache directory, and a missing span can be fetched over HTTP by DownEmojiTask on
 * TaskExecutor. A single instance from getInstance holds a weak application context, the ordered
 * face list, and per-panel "already loaded" flags. The picker loads one panel at a time on a
 * private HandlerThread. The getExpressionString family makes two pattern passes, coded faces
 * first and tagged faces second, to replace matches with spans or text.
 */
package com.yy.iheima.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.util.TaskExecutor;
import com.yy.iheima.widget.gif.AnimatedImageSpan;
import com.yy.sdk.module.msg.FaceTextParser;
import com.yy.sdk.util.DeviceInfo;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.ResStub;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {

    private static final String TAG = "EmojiManager";

    public static final String EMOJI_DIR = "emoji";
    public static final String SEPARETOR = "/";
    public static final String BASE_EMOJI_PACKAGE = "emoji";
    /**
     * Counts the delete key, so each picker panel shows 17 faces.
     */
    public static final int EMOJIS_COUNT_PER_PAGE_INC_DEL = 18;

    private static final String FACE_LOAD_THREAD_NAME = "load_face";
    /**
     * A download URL is this base followed by the bare key, with no folder and no extension.
     */
    public static final String EMOJI_BASE_URL = "http://www.emoji-host.example/web/res/emoji/";

    /**
     * Weak reference to the application context. Most methods return null, or report null to their
     * callback, once it is cleared.
     */
    private WeakReference<Context> mContextRef;

    /**
     * Returns the cached span for a key such as "emoji/fp00", decoding it on a cache miss. The key
     * must hold a separator, because the text before the first one picks the source. For the base
     * folder the source is the asset at key + ".gif". For any other folder it is a .gif file under
     * the custom cache directory, used only if its path stays inside that directory. A new span is
     * put into the shared gif cache, so later calls and DownEmojiTask results are served from the
     * cache. On a read error or a missing file it returns null.
     */
    private AnimatedImageSpan getAnimatedImageSpan(String key) {
        AnimatedImageSpan as = ImageCacheManager.getInstance().getGifCache().getAnimateImageSpan(key);

        if(as == null) {
            SdkLog.debug(TAG, "AnimatedImageSpan create:" + key);
            Context context = mContextRef.get();
            if(context == null) return null;

            if(TextUtils.isEmpty(key)) return null;

            try {
                String dir = key.substring(0,key.indexOf(File.separator));
                SdkLog.debug(TAG, "create dir = " + dir + "   key = " + key);
                if(BASE_EMOJI_PACKAGE.equals(dir)) {
                    InputStream in_s = context.getAssets().open(key + ".gif");
                    as = new AnimatedImageSpan(context, in_s);
                    ImageCacheManager.getInstance().getGifCache().put(key, as);
                } else {
                    String cachDirPath = String.valueOf(CustomEmojiManager.getCachDir(BASE_EMOJI_PACKAGE, context));
                    String dstPath = cachDirPath + File.separator + key + ".gif";
                    File file = new File(dstPath);
                    if(file != null && isInsideDir(new File(cachDirPath), file) && file.exists()) {
                        InputStream in_s = new FileInputStream(file);
                        as = new AnimatedImageSpan(context, in_s);
                        ImageCacheManager.getInstance().getGifCache().put(key, as);
                    } else {
                        as = null;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                as = null;
            }
        }
        return as;
    }

    /**
     * Compares canonical paths, so "." and ".." are resolved first. For example, a key "../x"
     * under dir /c/emoji resolves to /c/x, which lacks the prefix "/c/emoji/" and gives false. The
     * trailing separator also stops "/c/emojiX" from passing as inside "/c/emoji".
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.startsWith(prefix);
    }

    public boolean isAllEmoji(String text) {

        int count = 0;
        int length = text.length();
        for (int j = 0; j < length; j++) {
            char codePoint = text.charAt(j);
            if (!isEmojiCharacter(codePoint) && codePoint != '\n' && codePoint != ' ') {
                if (isSpecialEmoji(codePoint)) {
                    count++;
                } else {
                    return false;
                }
            } else {
                count++;
            }
        }

        return length == count;
    }

    // true for characters outside the ordinary text ranges
    private boolean isEmojiCharacter(char codePoint) {
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint =='\n')
                || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000)
                && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }

    private boolean isSpecialEmoji(char codePoint) {
        return (0x263a == codePoint);
    }

    private static EmojiManager mInstance = null;

    /**
     * Only the first call's context is used. It creates the instance, which loads the named faces,
     * and loads the parser's face resources. Later calls ignore their argument.
     */
    public static synchronized EmojiManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new EmojiManager(context);
            FaceTextParser.loadFaceResources(context);
        }
        return mInstance;
    }

    /**
     * Clears only the per-panel loaded flags, not the gif cache, so the next getFacesBmps call for
     * each panel decodes it again on the loader thread.
     */
    public void release() {
        if (mGetFacesBmpsBool != null)
            Collections.fill(mGetFacesBmpsBool, false);
    }

    private EmojiManager(Context context) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // retained through the singleton.
        mContextRef = new WeakReference<Context>(context.getApplicationContext());
        loadFaces();
    }

    /**
     * Adds the named faces that have no grid slot. initStringFaceItems appends them after the
     * grid. Each value is later passed to ResStub.getString by makePattern to build the tag
     * description.
     */
    private void loadFaces() {
        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("bitter", 2131231347));
        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("pouting", 2131231357));
        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("awkward", 2131231346));
        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("saliva", 2131231358));
        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("hem", 2131231353));
        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("laughing", 2131231355));
        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("vomiting", 2131231362));
        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("wretched", 2131231363));
        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("glutton", 2131231351));
        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("kitty", 2131231354));
        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("bye", 2131231348));
    }

    public static final class EmojiKeyValuePairForDescription{
        public int value;
        public String key;
        public EmojiKeyValuePairForDescription(String key,int value) {
            this.key = key;
            this.value = value;
        }
    }

    public static final int FACE_DP = 21;
    /**
     * Static and shared. It holds the names from loadFaces plus those added by
     * initStringFaceItems, and makePattern searches it.
     */
    private static List<EmojiKeyValuePairForDescription> BIAO_QING_NEW = new ArrayList<EmojiKeyValuePairForDescription>();

    /**
     * Ordered picker keys: grid codes "fpRC" and named faces. Panels are consecutive 17-item
     * slices of this list.
     */
    private List<String> mFaceItems = new ArrayList<String>();
    private int mTotalPanel;
    /**
     * One flag per panel. A flag is true once that panel's spans have been decoded into the gif
     * cache.
     */
    private List<Boolean> mGetFacesBmpsBool = new ArrayList<Boolean>();
    
    /**
     * Fills the list only when it is empty. It walks a 9x6 grid and stops row 8 after column 1,
     * giving 48 + 2 = 50 slots. Seven slots (3,5), (5,2), (6,5), (7,3), (7,4), (7,5) and (8,0)
     * take named faces instead of "fp"+row+col. Those are the same seven codes that
     * getExpressionStringSpanByPattern renders as text. The 11 names from loadFaces are then
     * appended, for 61 items in all.
     */
    private synchronized void initStringFaceItems() {
        if(mFaceItems.size() <= 0) {
            List<String> descKeys = new ArrayList<String>();
            for (int row = 0; row < 9; row++) {
                for (int col = 0; col < 6; col++) {
                    if (row == 3 && col == 5) {
                        descKeys.add("sigh");
                        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("sigh", 2131231360));
                        mFaceItems.add("sigh");
                    }
                    else if (row == 5 && col == 2) {
                        descKeys.add("crazy");
                        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("crazy", 2131231350));
                        mFaceItems.add("crazy");
                    }
                    else if (row == 6 && col == 5) {
                        descKeys.add("cake");
                        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("cake", 2131231349));
                        mFaceItems.add("cake");
                    }
                    else if (row == 7 && col == 3) {
                        descKeys.add("tease");
                        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("tease", 2131231361));
                        mFaceItems.add("tease");
                    }
                    else if (row == 7 && col == 4) {
                        descKeys.add("happy");
                        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("happy", 2131231352));
                        mFaceItems.add("happy");
                    }
                    else if (row == 7 && col == 5) {
                        descKeys.add("shocked");
                        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("shocked", 2131231359));
                        mFaceItems.add("shocked");
                    }
                    else if (row == 8 && col == 0) {
                        descKeys.add("meng");
                        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("meng", 2131231356));
                        mFaceItems.add("meng");
                    } else {
                        mFaceItems.add("fp" + row + col);
                    }
                    if (row == 8 && col == 1) break;
                }
            }
            for (EmojiKeyValuePairForDescription emoji : BIAO_QING_NEW) {
                if (!descKeys.contains(emoji.key)) {
                    mFaceItems.add(emoji.key);
                }
            }
            // Ceiling division by 17: 61 items give 61 / 17 = 3, remainder 10, so 4 panels, the
            // last holding 10.
            mTotalPanel = mFaceItems.size() / (EMOJIS_COUNT_PER_PAGE_INC_DEL - 1)
                    + (mFaceItems.size() % (EMOJIS_COUNT_PER_PAGE_INC_DEL - 1) == 0 ? 0 : 1);
            // Only grows the flag list, so flags set earlier keep their values.
            if(mGetFacesBmpsBool.size() < mTotalPanel) {
                for(int i = mGetFacesBmpsBool.size(); i < mTotalPanel; ++i) {
                    mGetFacesBmpsBool.add(false);
                }
            }
        }
    }

    public interface IGetFaceBitmapCallBack{
        public void getFaceBitmapCallBack(List<String> items,int panelIndex);
    }

    private Handler mHtHandler;
    /**
     * Created and started lazily on first use, then reused for every panel load.
     */
    private HandlerThread mHt;

    /**
     * 动画表情载入有耗时，所以放到线程中处理
     */
    public void getFacesBmps(final IGetFaceBitmapCallBack callBack, final int panelIndex) {
        initStringFaceItems();

        // Validation runs after initialization, because mTotalPanel is 0 until the list is built.
        if (callBack == null || (panelIndex < 0 || panelIndex >= mTotalPanel)) return;

        // An unloaded panel is decoded on the loader thread and the callback runs there. A loaded
        // panel is delivered at once on the caller's thread.
        if(mGetFacesBmpsBool.get(panelIndex) == false) {
            if(mHt == null) {
                mHt = new HandlerThread(FACE_LOAD_THREAD_NAME);
                mHt.start();
            }

            if(mHtHandler == null)
                mHtHandler = new Handler(mHt.getLooper());

            mHtHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the task, so two posts for the same panel decode it
                    // only once, since tasks on the looper run in order.
                    if(mGetFacesBmpsBool.get(panelIndex) == false) {
                        int start = panelIndex * (EMOJIS_COUNT_PER_PAGE_INC_DEL-1);
                        // For panel 1 this gives start 17 and end 34. For the last panel it gives
                        // 51 to 61, because that panel may be short.
                        int end = (panelIndex == mTotalPanel - 1 ? mFaceItems.size() : start + (EMOJIS_COUNT_PER_PAGE_INC_DEL-1));
                        for(int i = start; i < end; i++) {
                            // Called only to fill the gif cache; the returned span is not kept
                            // here.
                            getAnimatedImageSpan(BASE_EMOJI_PACKAGE + SEPARETOR + mFaceItems.get(i));
                        }
                        mGetFacesBmpsBool.set(panelIndex, true);
                    }
                    callBack.getFaceBitmapCallBack(getPanelIndexItems(panelIndex), panelIndex);
                }
            });
        } else {
            callBack.getFaceBitmapCallBack(getPanelIndexItems(panelIndex), panelIndex);
        }
    }

    /**
     * Returns a view backed by mFaceItems, not a copy. The last panel runs to the end of the list,
     * and panelIndex must already be in range.
     */
    List<String> getPanelIndexItems(int panelIndex) {
        return panelIndex < mTotalPanel - 1 ? mFaceItems.subList(panelIndex * (EMOJIS_COUNT_PER_PAGE_INC_DEL-1), (panelIndex + 1) * (EMOJIS_COUNT_PER_PAGE_INC_DEL-1)) : mFaceItems.subList(panelIndex * (EMOJIS_COUNT_PER_PAGE_INC_DEL-1), mFaceItems.size());
    }

    public int getPanelCount() {
        // Builds the list lazily, so a count can be taken before any panel is requested.
        if(mTotalPanel == 0) initStringFaceItems();
        return mTotalPanel;
    }

    /**
     * Gives the caller its own Drawable built from the cached span's constant state, so bounds set
     * on it do not affect the cached one. It returns null when there is no span or the drawable
     * has no constant state.
     */
    public synchronized Drawable cloneFirstDrawableByKey(String dir, String key) {
        AnimatedImageSpan aniImageSpan = getAnimatedImageSpan(dir + SEPARETOR + key);
        Drawable drawable = null;
        if(aniImageSpan != null) {
            drawable = aniImageSpan.getDrawable();
            if(drawable != null && drawable.getConstantState() != null) {
                drawable = aniImageSpan.getDrawable().getConstantState().newDrawable();
            } else {
                drawable = null;
            }
        }
        return drawable;
    }

    /**
     * On a hit it returns a clone at once and does not call the callback, so each piece of text
     * gets its own span. On a miss it returns null and queues a download that reports to the
     * callback later. If the context is gone it reports null to the callback right away.
     */
    public AnimatedImageSpan cloneAnimatedImageSpanByKey(String dir, String key, OnEmojiDownLoadCallBack callBack) {
        AnimatedImageSpan aniImageSpan = getAnimatedImageSpan(dir + SEPARETOR + key);
        if(aniImageSpan != null) {
            try {
                aniImageSpan = (AnimatedImageSpan) aniImageSpan.clone();
                return aniImageSpan;
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        if(mContextRef.get() == null) {
            if(callBack != null)
                callBack.onEmojiDownLoaded(null);

            return null;
        } else {
            TaskExecutor.getInstance().execute(new DownEmojiTask(dir, key, callBack));
        }

        return null;
    }

    /**
     * Calls the protected ClassLoader.findLoadedClass through reflection on the context's loader.
     * Any exception, including a cleared context, gives "not sure" instead of "true" or "false".
     */
    private String classLoaded(String className) {
        String result;
        try {
            Method findLoadedClass = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
            if(!findLoadedClass.isAccessible()) {
                findLoadedClass.setAccessible(true);
            }
            result = findLoadedClass.invoke(mContextRef.get().getClassLoader(), className) != null ? "true" : "false";
        } catch (Exception e) {
            SdkLog.warn(TAG, "check if class loaded exception:" + e.getMessage());
            result = "not sure";
        }
        return result;
    }

    public interface OnEmojiDownLoadCallBack{
        public void onEmojiDownLoaded(AnimatedImageSpan aniImageSpan);
    }

    /**
     * Downloads one face file into the emoji cache directory, decodes it into the gif cache under
     * "package/key", and reports a fresh clone or null to the callback.
     */
    private class DownEmojiTask implements Runnable{

        /**
         * emoji 文件夹名称
         */
        private String mPackageName;

        /**
         * 要下的文件名
         */
        private String mKey;

        private OnEmojiDownLoadCallBack mCallBack;

        public DownEmojiTask(String packageName, String key, OnEmojiDownLoadCallBack callBack) {
            mPackageName = packageName;
            mKey = key;
            mCallBack = callBack;
        }

        @Override
        public void run() {
            Context context = mContextRef.get();
            if(context == null) {
                if(mCallBack != null)
                    mCallBack.onEmojiDownLoaded(null);
                return;
            }

            String url = EMOJI_BASE_URL + mKey;

            // Both a fresh download and an existing file lead to decoding, so a file left by an
            // earlier run is still loaded into the cache.
            if(downFile(url, mKey) != DOWNFILE_FAIL) {

                File dstDir = getCachDir();
                if(dstDir != null && dstDir.exists()) {
                    FileInputStream fi_s = null;
                    try {
                        // The file is stored under the bare key, with no ".gif" suffix, matching
                        // the name that downFile writes.
                        File file = new File(dstDir, mKey);
                        fi_s = new FileInputStream(file);
                        AnimatedImageSpan animatedImageSpan = new AnimatedImageSpan(context, fi_s);

                        ImageCacheManager.getInstance().getGifCache().put(mPackageName + SEPARETOR + mKey, animatedImageSpan);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if(mCallBack != null) {
                // The span is read back through getAnimatedImageSpan, which finds it in the cache
                // when the decode above succeeded.
                AnimatedImageSpan aniImageSpan = getAnimatedImageSpan(mPackageName + SEPARETOR + mKey);
                if(aniImageSpan != null) {
                    try {
                        mCallBack.onEmojiDownLoaded((AnimatedImageSpan) aniImageSpan.clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                } else {
                    mCallBack.onEmojiDownLoaded(null);
                }
            }
        }

        private static final int DOWNFILE_SUCCESS = 0;
        private static final int DOWNFILE_FAIL = -1;
        private static final int DOWNFILE_EXISTS = 1;

        /**
         * Returns FAIL for an empty URL or key, a missing cache directory, or a key that resolves
         * outside it. It returns EXISTS without any network use when the target file is already
         * there. Otherwise the body is streamed to a temporary file, copied to the key's file, and
         * the temporary file is deleted. SUCCESS is returned only if the copy ran, and an empty
         * download copies nothing, so it gives FAIL.
         */
        private int downFile(String downUrl, String nameKey) {
            int result = DOWNFILE_FAIL;
            if(!TextUtils.isEmpty(downUrl) && !TextUtils.isEmpty(nameKey)) {
                File cahDir = getCachDir();
                if(cahDir != null && cahDir.exists()) {
                    File emojiFile = getEmojiFile(cahDir, nameKey);
                    if(emojiFile == null) {
                        return result;
                    }
                    if(emojiFile.exists()) {
                        return DOWNFILE_EXISTS;
                    }
                    File fileFromNet = writeToDirfromInput(cahDir, getInputStreamFormUrl(downUrl));
                    if(fileFromNet != null) {
                        try {
                            boolean copied = copyFile(fileFromNet, emojiFile);
                            fileFromNet.delete();
                            if(copied) {
                                result = DOWNFILE_SUCCESS;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return result;
        }

        /**
         * Uses the app cache directory plus "emoji", creating it if absent. The mkdir result is
         * not checked, so callers test exists().
         */
        private File getCachDir() {

            Context context = mContextRef.get();
            if(context == null) return null;

            File cachDir = new File(context.getCacheDir(), BASE_EMOJI_PACKAGE);
            if(cachDir != null && !cachDir.exists()) {
                cachDir.mkdir();
            }
            return cachDir;
        }

        /**
         * Returns null when the key escapes the directory, for example "../x", or when the
         * canonical check throws.
         */
        private File getEmojiFile(File cachDir, String nameKey) {
            if(cachDir != null && cachDir.exists()) {
                File emojiFile = new File(cachDir, nameKey);
                try {
                    if(isInsideDir(cachDir, emojiFile)) {
                        return emojiFile;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        private boolean copyFile(File src, File dst) throws IOException {
            boolean result = false;
            // An empty or missing source copies nothing and returns false, which is how downFile
            // spots an empty download.
            if(src == null || dst == null || src.length() <=0) {
                return result;
            }
            FileInputStream fi_s = new FileInputStream(src);

            if(!dst.exists()) {
                dst.createNewFile();
            }
            // Opening the output truncates any existing target, so the copy replaces old content.
            FileOutputStream fo_s = new FileOutputStream(dst);
            byte[] buffer = new byte[4096];
            int readLength = 0;
            while ((readLength = fi_s.read(buffer)) !=-1) {
                for(int i = 0; i < readLength; i++) {
                    fo_s.write(buffer[i]);
                }
            }
            fi_s.close();
            fo_s.close();

            result = true;

            return result;
        }

        private File writeToDirfromInput(File cacheDir, InputStream in) {
            // A null stream, which getInputStreamFormUrl returns on failure, yields null here and
            // makes downFile fail.
            if(cacheDir == null || !cacheDir.exists() || in == null) return null;

            // The current time in milliseconds gives the temporary file name inside the cache
            // directory, and downFile deletes that file after copying.
            String currentTimeMillis = String.valueOf(System.currentTimeMillis());

            File file = new File(cacheDir, currentTimeMillis);
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                int readLength = 0;
                while ((readLength = in.read(buffer)) !=-1) {
                    for(int i = 0; i < readLength; i++) {
                        out.write(buffer[i]);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
                return null;
            } finally {
                try {
                    out.close();
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return file;
        }

        /**
         * Opens an HTTP connection and returns its body stream, or null if the URL is malformed or
         * the request fails. The caller closes the stream.
         */
        private InputStream getInputStreamFormUrl(String downUrl) {

            InputStream in = null;

            URL url = null;
            try {
                url = new URL(downUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                in = urlConnection.getInputStream();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                in = null;
            } catch (IOException e) {
                e.printStackTrace();
                in = null;
            }

            return in;
        }

    }

    // 文本中的替换方式截取
    private synchronized SpannableString getExpressionStringSpanByPattern(Pattern pattern, SpannableString expStr, boolean isCopy, boolean isNeedCuttingString) {
        Context context = mContextRef.get();
        if(context == null || expStr == null) return null;

        String oriStr = expStr.toString();

        SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
        int previous = 0;
        int findStart = 0;
        int findEnd = 0;
        // With cutting on, the loop stops after five faces that became spans. Text faces and
        // bracketed labels are not counted.
        int maxFaceCount = 5;
        int faceCount = 0;

        if (!TextUtils.isEmpty(oriStr)) {
            Matcher matcher = pattern.matcher(oriStr);
            while (matcher.find()) {
                String face = matcher.group();
                findStart = matcher.start();
                findEnd = face.length() + findStart;
                if (FaceTextParser.TAG_PATTERN == pattern) {
                    // A tag such as "/[happy|desc]", built by makePattern, yields the name
                    // "happy", taken from after "/[" up to the first '|'.
                    face = face.substring(2, face.indexOf("|"));
                }

                ssBuilder.append(expStr.subSequence(previous, findStart));

                // These seven codes hold named-face slots in the picker grid and are written out
                // as text from getEmojiText rather than as images.
                if(face.equals("fp35") || face.equals("fp52") || face.equals("fp65") || face.equals("fp73") || face.equals("fp74") || face.equals("fp75") || face.equals("fp80")) {
                    ssBuilder.append(getEmojiText(context, face));
                } else if (getAnimatedImageSpan(EMOJI_DIR + SEPARETOR + face) != null) {
                    // A copy gets a static first-frame ImageSpan. The display path gets a cloned
                    // animated span instead.
                    if(isCopy) {
                        if(mContextRef.get() != null) {
                            Bitmap bitmap = EmojiHelper.getFirstBigBitmapByKey(mContextRef.get(), EMOJI_DIR, face);
                            Drawable dra = new BitmapDrawable(mContextRef.get().getResources(), bitmap);
                            if(dra != null) {
                                // Square bounds of FACE_DP scaled by density, for example 21 * 2.0
                                // = 42 px.
                                dra.setBounds(0, 0, (int) (FACE_DP * DeviceInfo.getDensity(context)), (int)(FACE_DP * DeviceInfo.getDensity(context)));
                                expStr.setSpan(new ImageSpan(dra, ImageSpan.ALIGN_BOTTOM), findStart, findEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    else {
                        AnimatedImageSpan span = cloneAnimatedImageSpanByKey(EMOJI_DIR, face, null);
                        if(span != null) {
                            expStr.setSpan(span, findStart, findEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    ssBuilder.append(expStr.subSequence(findStart, findEnd));
                    faceCount ++;
                    if(isNeedCuttingString && faceCount >= maxFaceCount) break;
                } else {
                    String matched = matcher.group();
                    // An unknown face keeps its description in brackets. For example,
                    // "/[abc|Smile]" becomes "[Smile]".
                    ssBuilder.append("[" + matched.substring(matched.lastIndexOf("|") + 1, matched.length() - 1) + "]");
                }
                previous = findEnd;
            }

            // After cutting, the rest of the text is dropped, and "..." is added only if
            // characters follow the last match.
            if(isNeedCuttingString && faceCount >= maxFaceCount) {
                if(findEnd < expStr.length()) {
                    ssBuilder.append("...");
                }
                return new SpannableString(ssBuilder);
            }

            ssBuilder.append(expStr.subSequence(previous, expStr.length()));
        }

        return new SpannableString(ssBuilder);
    }

    public SpannableString getExpressionString(String txt, boolean isCopy) {
        // Only text that holds "fp" or "[" is scanned; any other string is wrapped as is. A null
        // string goes through the full path and becomes empty.
        if((txt == null || txt.contains("fp") || txt.contains("["))) {
            return getExpressionString(txt, isCopy, false);
        }
        return new SpannableString(txt);
    }

    public SpannableString getExpressionString(String txt, boolean isCopy, boolean isNeedCuttingString) {
        if (null == txt)
            txt = "";

        return getExpressionString(new SpannableString(txt), isCopy, isNeedCuttingString);
    }

    /**
     * 获取一个SpannableString对象
     */
    public SpannableString getExpressionString(SpannableString spannableString, boolean isCopy) {
        return getExpressionString(spannableString, isCopy, false);
    }

    /**
     * Coded faces are replaced before tagged ones, and the second pass works on the first pass's
     * output, whose spans it keeps. With cutting on, each pass applies its own five-face limit. A
     * null result from the first pass gives null from the second.
     */
    public SpannableString getExpressionString(SpannableString spannableString, boolean isCopy, boolean isNeedCuttingString) {
        spannableString = getExpressionStringSpanByPattern(FaceTextParser.FACE_PATTERN, spannableString, isCopy, isNeedCuttingString);
        spannableString = getExpressionStringSpanByPattern(FaceTextParser.TAG_PATTERN, spannableString, isCopy, isNeedCuttingString);
        return spannableString;
    }

    public interface OnGetSpannableStringListener {
        public void onGetSpannableString(SpannableString ss);
    }

    /**
     * A string that already contains a coded face is returned unchanged. A known named face
     * becomes "/[name|description]", with the description read through ResStub from the entry's
     * value. An unknown name, or a cleared context, returns the input as given.
     */
    public String makePattern(String face) {
        if (!FaceTextParser.FACE_PATTERN.matcher(face).find()) {
            // 不是fp格式表情时，在已命名的表情中查找
            Context context = mContextRef.get();
            if (context != null) {
                for (EmojiKeyValuePairForDescription faceitem : EmojiManager.BIAO_QING_NEW) {
                    if (faceitem.key.equals(face)) {
                        face = "/[" + face + "|" + ResStub.getString(context, faceitem.value) + "]";
                        break;
                    }
                }
            }
        }
        return face;
    }

    /**
     * 返回文本中包含的矢量元素数量
     *
     * @param text 需要处理的文本
     * @return 含有的矢量元素数量
     */
    public static int getFaceBmpCount(String text) {
        int result = 0;
        if (!TextUtils.isEmpty(text)) {
            Matcher matcher = FaceTextParser.FACE_PATTERN.matcher(text);
            while (matcher.find()) {
                result++;
            }

            matcher = FaceTextParser.TAG_PATTERN.matcher(text);
            while (matcher.find()) {
                result++;
            }
        }
        return result;
    }

    public static String getExpressionTextString(Context context, String txt) {
        return FaceTextParser.expandFaces(context, txt);
    }

    public static String trimExpressionTextString(String txt) {
        return FaceTextParser.stripFaces(txt);
    }

    private static String getEmojiText(Context context, String key) {
        return FaceTextParser.lookupFace(context, key);
    }

    /**
     * Tidies text that was cut at a length limit. A trailing length window of 4, or 7 when the
     * text already ends in "...", is used to spot a code cut mid-way. For example, "hi fp1" has
     * "fp" at 3 > 6 - 4, so it becomes "hi ...". An unclosed tag is dropped: "a /[hap" becomes "a
     * ...". Otherwise "..." is appended unless it is already there, so "hello" becomes "hello...".
     */
    public static String getEmojiCuttingString(String text) {
        if(text == null) return null;

        int fpIndex = text.lastIndexOf("fp");
        boolean isCuttingMark = text.endsWith("...");
        int length = 4;
        if(isCuttingMark) {
            length = 7;
        }
        int labelIndex = text.lastIndexOf("/[");
        int rightBracketIndex = text.lastIndexOf("]");
        if(fpIndex > rightBracketIndex && fpIndex > text.length() - length) {
            text = text.substring(0, fpIndex) + "...";
        } else if(labelIndex > rightBracketIndex) {
            text = text.substring(0, labelIndex) + "...";
        } else if(length == 4) {
            text = text + "...";
        }

        return text;
    }

}
