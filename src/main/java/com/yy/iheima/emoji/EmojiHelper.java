/*
 * Loads emoji images and puts them into TextViews as static or animated spans. Bitmaps are cached
 * in the shared GIF cache under "package/key", with "_s" added for small icons, and are built from
 * a preview PNG or the first GIF frame scaled by screen density. Slow work runs on
 * CustomEmojiManager or TaskExecutor tasks, and the fill methods post each view update to one
 * main-thread Handler. Display calls tag the TextView with the key first, and posted updates check
 * that tag, so a view reused for another emoji is not overwritten by a late result.
 */
package com.yy.iheima.emoji;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.util.TaskExecutor;
import com.yy.iheima.widget.gif.GifDecoder;
import com.yy.iheima.widget.gif.AnimatedImageSpan;
import com.yy.sdk.util.DeviceInfo;
import com.yy.sdk.util.SdkLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class EmojiHelper {
    private static final String SMALLSUFFIX = "_s";
    private static final String TAG = "EmojiHelper";
    /**
     * Created lazily by uiHandler(); volatile so the double-checked lock there publishes a fully
     * built Handler to other threads.
     */
    private static volatile Handler sUiHandler;

    /**
     * The first check skips the class lock once the Handler exists. The second check inside the
     * lock stops two threads from each creating a Handler on the main Looper.
     */
    private static Handler uiHandler() {
        if (sUiHandler == null) {
            synchronized (EmojiHelper.class) {
                if (sUiHandler == null) {
                    sUiHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sUiHandler;
    }

    /**
     * The cache key is package + "/" + key + "_s"; for example, pack "cats" and key "c01" give
     * "cats/c01_s", kept apart from the big bitmap of the same emoji. On a miss, a PNG preview is
     * tried first, then the first GIF frame, both at icon scale. A null result is not cached, so a
     * missing image is looked up again on every call.
     */
    public static Bitmap getFirstSmallBitmapByKey(Context context, String packageName, String key) {
        String cacheKey = new StringBuilder(String.valueOf(packageName)).append("/").append(key).append("_s").toString();
        Bitmap bm = ImageCacheManager.getInstance().getGifCache().getBitmap(cacheKey);
        if (bm == null) {
            bm = getPreviewPng(context, packageName, key);
            if (bm == null) {
                bm = decodeEmojiFirstFrameOnly(context, packageName, key, true);
            }
            if (bm != null) {
                ImageCacheManager.getInstance().getGifCache().putBitmap(cacheKey, bm);
            }
        }
        return bm;
    }

    /**
     * Uses the same cache without the "_s" suffix, so "cats/c01" holds the big first frame. There
     * is no PNG step, and a null decode is not cached.
     */
    public static Bitmap getFirstBigBitmapByKey(Context context, String packageName, String key) {
        String cacheKey = new StringBuilder(String.valueOf(packageName)).append("/").append(key).toString();
        Bitmap bm = ImageCacheManager.getInstance().getGifCache().getBitmap(cacheKey);
        if (bm == null) {
            bm = decodeEmojiFirstFrameOnly(context, packageName, key, false);
            if (bm != null) {
                ImageCacheManager.getInstance().getGifCache().putBitmap(cacheKey, bm);
            }
        }
        return bm;
    }

    public static void getPanelEmojiBitmap(Context context, int emojiPagerIndex, CustomEmojiManager.OnBitmapDecodeListener listener) {
        getPanelEmojiBitmap(context, CustomEmojiManager.getInstance().getEmojiKeyFromPagerIndex(emojiPagerIndex), emojiPagerIndex, listener);
    }

    /**
     * The task warms the cache for every key on the given pager page, then tells the listener. The
     * built-in "emoji" pack is decoded at big size, other packs at icon size.
     */
    public static void getPanelEmojiBitmap(final Context context, String packageName, final int emojiPagerIndex, final CustomEmojiManager.OnBitmapDecodeListener listener) {
        final String emojiPackage = packageName;
        // The item list is taken on the calling thread before the task runs, and the same list is
        // passed to the listener.
        final List<String> items = CustomEmojiManager.getInstance().getPackageItemsByName(emojiPackage, emojiPagerIndex);
        CustomEmojiManager.getInstance().runDecodeTask(new Runnable() {
            public void run() {
                for (String key : items) {
                    if ("emoji".equals(emojiPackage)) {
                        EmojiHelper.getFirstBigBitmapByKey(context, emojiPackage, key);
                    } else {
                        EmojiHelper.getFirstSmallBitmapByKey(context, emojiPackage, key);
                    }
                }
                // While the pack is still loading, the listener is called later from
                // onCustomEmojiDownloadFinish; otherwise it is called at once from inside the
                // decode task.
                if (CustomEmojiManager.getInstance().isLoading(emojiPackage)) {
                    CustomEmojiManager.getInstance().registerCustomEmojiStatusListener(new CustomEmojiManager.CustomEmojiStatusListener() {
                        public void onCustomEmojiInitFinish() {
                        }

                        public void onCustomEmojiDownloadFinish(String packageName) {
                            SdkLog.debug(EmojiHelper.TAG, "EmojiHelper run onCustomEmojiAllFileDownFinish callbac null?" + (listener == null));
                            if (listener != null) {
                                listener.onDecodeBitmapFinish(items, emojiPagerIndex, emojiPackage);
                            }
                        }

                        public void onDownloadProgress(String packageName, int progress) {
                        }
                    });
                } else if (listener != null) {
                    listener.onDecodeBitmapFinish(items, emojiPagerIndex, emojiPackage);
                }
            }
        });
    }

    public static void cancelPreview(Context context) {
        CustomEmojiManager.getInstance().cancelPreview();
    }

    public static void previewAnimate(final Context context, final String packageName, final String key, final TextView tv) {
        // The view is tagged with the key first so posted updates can tell whether it still shows
        // this emoji.
        tv.setTag(2131689505, key);
        final SpannableString spannabl = new SpannableString(key);
        CustomEmojiManager.getInstance().runPreTask(new Runnable() {
            public void run() {
                // The clone may be returned at once or delivered later through the callback. The
                // callback path passes needRelease false and the direct path true, so a direct
                // span that is not displayed gets released.
                AnimatedImageSpan imageSpan = CustomEmojiManager.getInstance().cloneAnimateImageSpan(packageName, key, new EmojiManager.OnEmojiDownLoadCallBack() {
                    public void onEmojiDownLoaded(AnimatedImageSpan result) {
                        if (result != null) {
                            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, and the span covers the
                            // whole key text.
                            spannabl.setSpan(result, 0, spannabl.length(), 33);
                            EmojiHelper.fillTextView(context, tv, spannabl, key, false);
                        }
                    }
                });
                if (imageSpan != null) {
                    spannabl.setSpan(imageSpan, 0, spannabl.length(), 33);
                    EmojiHelper.fillTextView(context, tv, spannabl, key, true);
                }
            }
        });
    }

    /**
     * Shows an emoji in up to three steps: a cached animated span if one exists; otherwise a
     * cached static bitmap or empty text at once; then, on TaskExecutor, a decoded first frame and
     * finally the animated span. A null context does nothing, not even tag the view.
     */
    public static void getSpannable(final Context context, final String packageName, final String key, final TextView tv) {
        if (context != null) {
            tv.setTag(2131689505, key);
            String cacheKey = new StringBuilder(String.valueOf(packageName)).append("/").append(key).toString();
            final SpannableString spannabl = new SpannableString(key);
            AnimatedImageSpan span = ImageCacheManager.getInstance().getGifCache().getAnimateImageSpan(cacheKey);
            if (span != null) {
                try {
                    // The cached span is cloned so this view gets its own copy, which needRelease
                    // true lets fillTextView release if it is not shown. If cloning fails, the
                    // view is left unchanged.
                    spannabl.setSpan((AnimatedImageSpan) span.clone(), 0, spannabl.length(), 33);
                    fillTextView(context, tv, spannabl, key, true);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            } else {
                final Bitmap bitmap = ImageCacheManager.getInstance().getGifCache().getBitmap(cacheKey);
                if (bitmap != null) {
                    Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    fillTextViewWithDrawable(tv, drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), key);
                } else {
                    // Blanks the view while loading; a null key skips the tag check in this
                    // overload.
                    fillTextView(context, tv, "", null);
                }
                TaskExecutor.getInstance().execute(new Runnable() {
                    public void run() {
                        if (context != null) {
                            // Uses the bitmap captured before the task, so the first frame is
                            // decoded here only after a cache miss, and it still goes through the
                            // tag check.
                            if (bitmap == null) {
                                Bitmap bitmap = EmojiHelper.getFirstBigBitmapByKey(context, packageName, key);
                                if (bitmap != null) {
                                    Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                    EmojiHelper.fillTextViewWithDrawable(tv, drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), key);
                                }
                            }
                            AnimatedImageSpan span = CustomEmojiManager.getInstance().cloneAnimateImageSpan(packageName, key, new EmojiManager.OnEmojiDownLoadCallBack() {
                                public void onEmojiDownLoaded(AnimatedImageSpan result) {
                                    if (result != null) {
                                        spannabl.setSpan(result, 0, spannabl.length(), 33);
                                        EmojiHelper.fillTextView(context, tv, spannabl, key, false);
                                        return;
                                    }
                                    // When no animated span arrives, the view falls back to the
                                    // emoji's description text, still guarded by the key tag.
                                    EmojiHelper.fillTextView(context, tv, CustomEmojiManager.getInstance().getDescriptBykey(key), key);
                                }
                            });
                            if (span != null) {
                                spannabl.setSpan(span, 0, spannabl.length(), 33);
                                EmojiHelper.fillTextView(context, tv, spannabl, key, true);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the span on the main thread, with bounds set to the passed intrinsic size; ImageSpan
     * alignment 1 is ALIGN_BASELINE. The text is set only if the tag still equals key.
     */
    private static void fillTextViewWithDrawable(final TextView tv, final Drawable drawable, final int width, final int height, final String key) {
        uiHandler().post(new Runnable() {
            public void run() {
                SpannableString spannabl = new SpannableString(key);
                drawable.setBounds(0, 0, width, height);
                spannabl.setSpan(new ImageSpan(drawable, 1), 0, spannabl.length(), 33);
                Object tag = tv.getTag(2131689505);
                if ((tag instanceof String) && tag.equals(key)) {
                    tv.setText(spannabl);
                    tv.invalidate();
                }
            }
        });
    }

    /**
     * The context must be an Activity, since it is cast on the main thread. Text is dropped once
     * the activity is finishing, and, with a key, once the view's tag no longer equals that key.
     */
    private static void fillTextView(final Context context, final TextView tv, final String text, final String key) {
        uiHandler().post(new Runnable() {
            public void run() {
                Activity activity = (Activity) context;
                if (activity != null && !activity.isFinishing() && tv != null
                        && (key == null || key.equals(tv.getTag(2131689505)))) {
                    tv.setText(text);
                }
            }
        });
    }

    /**
     * Main-thread handoff for animated spans. When sp is not applied (the activity is null or
     * finishing, the view now carries another key, or it already shows this key's animated span),
     * its spans are released only if needRelease is true.
     */
    private static void fillTextView(final Context context, final TextView tv, final SpannableString sp, final String key, final boolean needRelease) {
        uiHandler().post(new Runnable() {
            public void run() {
                Activity activity = (Activity) context;
                if (activity == null || activity.isFinishing()) {
                    if (needRelease) {
                        AnimatedImageSpan[] spans = sp.getSpans(0, sp.length(), AnimatedImageSpan.class);
                        if (spans != null && spans.length != 0) {
                            for (AnimatedImageSpan v : spans) {
                                v.release();
                            }
                        }
                    }
                    return;
                }
                Object tag = tv.getTag(2131689505);
                if ((tag instanceof String) && tag.equals(key)) {
                    CharSequence oldText = tv.getText();
                    if (oldText instanceof SpannableString) {
                        SpannableString old = (SpannableString) oldText;
                        AnimatedImageSpan[] oldSpans = old.getSpans(0, old.length(), AnimatedImageSpan.class);
                        if (oldSpans != null && oldSpans.length != 0 && key.equals(old.toString())) {
                            // the view already shows this key's animated span; keep it
                            if (needRelease) {
                                for (AnimatedImageSpan v : sp.getSpans(0, sp.length(), AnimatedImageSpan.class)) {
                                    v.release();
                                }
                            }
                            return;
                        }
                    }
                    tv.setText(sp);
                    tv.invalidate();
                } else if (needRelease) {
                    AnimatedImageSpan[] spans2 = sp.getSpans(0, sp.length(), AnimatedImageSpan.class);
                    if (spans2 != null && spans2.length != 0) {
                        for (AnimatedImageSpan v22 : spans2) {
                            v22.release();
                        }
                    }
                }
            }
        });
    }

    /**
     * Looks for <cache dir>/<package>/<key>.png and scales it at icon size. It returns null if the
     * file is absent or cannot be decoded.
     */
    private static Bitmap getPreviewPng(Context context, String packageName, String key) {
        String path = new StringBuilder(String.valueOf(CustomEmojiManager.getCachDir(CustomEmojiManager.EMOJI_DIR, context))).append(File.separator).append(packageName).append(File.separator).append(key).append(".png").toString();
        if (new File(path).exists()) {
            return getScaledBitmap(context, BitmapFactory.decodeFile(path), true);
        }
        return null;
    }

    /**
     * The "emoji" pack is read from assets as emoji/<key>.gif, and any other pack from <cache
     * dir>/<package>/<key>.gif, returning null if that file is absent. advance() moves to the
     * first frame before getCurrentFrame(), and the decoder is then recycled. An empty GIF or an
     * IOException gives null.
     */
    private static Bitmap decodeEmojiFirstFrameOnly(Context context, String packageName, String key, boolean forIcon) {
        Bitmap bm = null;
        try {
            SdkLog.debug(TAG, "create packageName = " + packageName + "   key = " + key);
            InputStream file;
            if ("emoji".equals(packageName)) {
                file = context.getAssets().open(new StringBuilder(String.valueOf(packageName)).append("/").append(key).append(".gif").toString());
            } else {
                File gifFile = new File(new StringBuilder(String.valueOf(CustomEmojiManager.getCachDir(CustomEmojiManager.EMOJI_DIR, context))).append(File.separator).append(packageName).append(File.separator).append(key).append(".gif").toString());
                if (gifFile == null || !gifFile.exists()) {
                    return bm;
                }
                file = new FileInputStream(gifFile);
            }
            GifDecoder decoder = new GifDecoder();
            decoder.read(file, 0);
            if (decoder.getFrameCount() > 0) {
                decoder.advance();
                bm = getScaledBitmap(context, decoder.getCurrentFrame(), forIcon);
                decoder.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Scale is 0.25 × density for icons and 0.5 × density otherwise, with sizes truncated to int.
     * At density 3.0, a 96×96 frame becomes 72×72 as an icon and 144×144 as a big image. A null
     * source, such as a failed decode, returns null.
     */
    private static Bitmap getScaledBitmap(Context context, Bitmap srcBm, boolean forIcon) {
        if (srcBm == null) {
            return null;
        }
        float density = DeviceInfo.getDensity(context);
        float scaleF;
        if (forIcon) {
            scaleF = 0.25f * density;
        } else {
            scaleF = 0.5f * density;
        }
        return Bitmap.createScaledBitmap(srcBm, (int) (((float) srcBm.getWidth()) * scaleF), (int) (((float) srcBm.getHeight()) * scaleF), true);
    }
}
