/*
 * A Fresco drawee view that reads XML options, then loads images from resources, bitmaps, URIs,
 * URL strings or files. The options cover corner radius, circle mode, placeholder, initial source
 * and load-percent display. Every URI and controller load goes through overrides that call
 * applyHierarchy first, so rounding and the optional percent drawable are re-applied to the
 * hierarchy before each image. Local drawables, bitmaps and resources go into the hierarchy's
 * background layer rather than through a controller, and only once init has run. The loadUri and
 * loadResized methods attach a listener that reports decoded static bitmaps or failures to an
 * ImageLoadCallback.
 */
package com.cmcm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.alterel.security.commonlib.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 *
 * Description：圆角自适应获取网络图片切割的ImageView
 */
public class SafeImageView extends SimpleDraweeView {
    /**
     * Only stored and returned by the custom tag accessors; nothing else in the view reads it.
     */
    private Object customTag = null;
    /**
     * Set once at the start of init; until then the setImageDrawable, setImageBitmap and
     * setImageResource overrides do nothing.
     */
    private boolean initialized = false;

    private boolean circle;
    private int placeHolderRes ;
    private int roundType = 0;
    private int srcResId; // 原生android:src的值

    /**
     * Starts as 8 in dp and is converted to pixels in init, where it becomes the fallback for
     * roundRadius.
     */
    private int defaultRadius = 8;
    /**
     * Corner radius in pixels, fed to RoundingParams on every applyHierarchy call.
     */
    private int roundRadius = 0;

    /**
     * When true, applyHierarchy installs a new LoadingPercentDrawable as the progress image.
     */
    private boolean showLoadPercent = false;

    public SafeImageView(Context context) {
        this(context, null);
    }

    public SafeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private static Context appContext;

    private void init(final Context context, AttributeSet attrs, final int defStyle) {
        // The guard keeps init to a single run per instance.
        if (initialized) {
            return;
        }
        initialized = true;
        // The static field holds the application context rather than the caller's context, and
        // each new view overwrites it.
        appContext = context;
        if (appContext != null) {
            appContext = appContext.getApplicationContext();
        }
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.SafeImageView, defStyle, 0);
        final int N = a.getIndexCount();
        // Only attributes actually present are iterated, so absent ones keep their field defaults.
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.SafeImageView_src) {
                srcResId = a.getResourceId(attr, 0);
            } else if (attr == R.styleable.SafeImageView_circle) {
                circle = a.getBoolean(attr, false);
            } else if (attr == R.styleable.SafeImageView_roundType) {
                roundType = a.getInt(attr, 0);
            } else if (attr == R.styleable.SafeImageView_placeHolder) {
                placeHolderRes = a.getResourceId(attr, 0);
            } else if (attr == R.styleable.SafeImageView_roundRadius) {
                roundRadius = a.getInt(attr, 0);
            } else if (attr == R.styleable.SafeImageView_showLoadPercent) {
                showLoadPercent = a.getBoolean(attr, false);
            }
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, at a display density of 2.0, 8dp becomes 16 pixels.
        defaultRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                defaultRadius, metrics);
        // The attribute is read again as a pixel dimension, replacing the value from the loop.
        // When it is absent, the converted defaultRadius is used.
        roundRadius = a.getDimensionPixelSize(R.styleable.SafeImageView_roundRadius,
                defaultRadius);

        // A platform android:src value, when non-zero, takes precedence over the library's own src
        // attribute.
        if (attrs != null) {
            // 如果设置了原生的android:src而不是library里的srcRes
            int src = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
            if (src != 0) {
                srcResId = src;
            }
        }
        // Recycled only after the last read from the array, including the dimension read above.
        a.recycle();

        // Builds a fresh hierarchy with a 100 ms fade. The placeholder is set afterwards because
        // it must go on this new hierarchy.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setFadeDuration(100)
                .build();
        setHierarchy(hierarchy);

        setPlaceHolder(placeHolderRes);

        // Loading through setImageResource works here because initialized was already set at the
        // top of init.
        if (srcResId != 0) {
            setImageResourceByGlide(srcResId);
        }
    }

    private void setPlaceHolder(int placeHolerId) {
        // Zero means no change, so the previous placeholder stays. The same image also serves as
        // the failure image.
        if (placeHolerId != 0) {
            this.placeHolderRes = placeHolerId;
            getHierarchy().setPlaceholderImage(placeHolderRes);
            getHierarchy().setFailureImage(placeHolderRes);
        }
    }

    private void setPlaceHolder(Drawable drawable) {
        // A null drawable leaves the current placeholder in place; placeHolderRes is not updated
        // on this path.
        if (drawable != null) {
            getHierarchy().setPlaceholderImage(drawable);
            getHierarchy().setFailureImage(drawable);
        }
    }

    private void applyHierarchy() {
        // Builds new rounding parameters on each call. When circle is true, the image is rounded
        // as a circle instead of using the corner radius.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(roundRadius);
        roundingParams.setRoundAsCircle(circle);
        getHierarchy().setRoundingParams(roundingParams);

        // Each call with showLoadPercent set creates a new percent drawable, so its level starts
        // at 0.
        if (showLoadPercent) {
            getHierarchy().setProgressBarImage(
                    new LoadingPercentDrawable(getContext())
            );
        }
    }


    @Override
    public void setImageDrawable(Drawable drawable) {
        // Before init has run the drawable is ignored; afterwards it becomes the background layer,
        // with rounding applied first.
        if (initialized) {
            applyHierarchy();
            getHierarchy().setBackgroundImage(drawable);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {

        if (initialized) {
            applyHierarchy();
            getHierarchy().setBackgroundImage(new BitmapDrawable(bitmap));
        }

    }

    @Override
    public void setImageResource(int resId) {

        if (initialized) {
            applyHierarchy();
            // getDrawable throws Resources.NotFoundException for an id that does not exist.
            getHierarchy().setBackgroundImage(getContext().getResources().getDrawable(resId));
        }
    }

    public void setImageURIByGlide(Uri uri) {
        // Goes through the setImageURI override below, so the hierarchy is re-applied before
        // loading.
        setImageURI(uri);
    }

    public void setImageUriWithPlaceholder(Uri uri, Drawable placeHolder) {
        // The placeholder is set before the URI so it shows during this load; a null drawable
        // keeps the previous one.
        setPlaceHolder(placeHolder);
        setImageURI(uri);
    }

    /**
     * 加载Uri到ImageView
     * @param uri           必须  图片url
     * @param placeHolder   可选  占位图
     * @param callback      可选  图片加载状态回调
     */
    public void loadUri(Uri uri, int placeHolder, final ImageLoadCallback callback) {
        // A placeholder of 0 keeps whatever placeholder was set before.
        setPlaceHolder(placeHolder);
        // Success is reported only for static bitmaps. Other decoded images, such as animations,
        // call neither onSuccess nor onFailure.
        BaseControllerListener listener2 = new BaseControllerListener<CloseableImage>() {
            @Override
            public void onFinalImageSet(
                    String s, CloseableImage closeableImage, Animatable animatable) {
                onImageSet(s, closeableImage, animatable);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                if (callback != null) {
                    callback.onFailure(throwable);
                }
            }

            public void onImageSet(
                    String id,
                    CloseableImage imageInfo,
                    Animatable anim) {
                if (callback != null && imageInfo instanceof CloseableBitmap) {
                    callback.onSuccess(((CloseableBitmap) imageInfo).getUnderlyingBitmap());
                }
            }
        };

        // Passing the current controller lets the builder reuse it, and tap-to-retry lets the user
        // tap a failed image to load it again.
        PipelineDraweeControllerBuilder builder2 = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setTapToRetryEnabled(true)
                .setOldController(getController());
        builder2.setControllerListener(listener2);
        DraweeController controller2 = builder2.build();
        // Goes through the setController override, which applies rounding and the progress image
        // before the load starts.
        setController(controller2);
    }

    public void loadResizedUrl(String url, int placeHolder, int w, int h, final ImageLoadCallback callback) {
        // A null url does nothing, and the callback is never invoked.
        if (url != null) {
            Uri uri = Uri.parse(url);
            setPlaceHolder(placeHolder);
            ControllerListener listener = new BaseControllerListener<CloseableImage>() {
                @Override
                public void onFinalImageSet(
                        String s, CloseableImage closeableImage, Animatable animatable) {
                    onImageSet(s, closeableImage, animatable);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    if (callback != null) {
                        callback.onFailure(throwable);
                    }
                }

                public void onImageSet(
                        String id,
                        CloseableImage imageInfo,
                        Animatable anim) {
                    if (callback != null && imageInfo instanceof CloseableBitmap) {
                        callback.onSuccess(((CloseableBitmap) imageInfo).getUnderlyingBitmap());
                    }
                }
            };

            // The decoded bitmap is scaled to about w by h, with its largest dimension capped at
            // 1024.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(w, h, 1024.0F))
                    .build();

            // setImageRequest comes after setUri, so the resizing request is the one used.
            // Animated images play automatically here, unlike in loadResizedUri.
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .setTapToRetryEnabled(true)
                    .setOldController(getController())
                    .setControllerListener(listener)
                    .setImageRequest(request);
            DraweeController controller = builder.build();
            setController(controller);
        }
    }

    public void loadResizedUri(Uri uri, int placeHolder, int w, int h, final ImageLoadCallback callback) {
        // Same flow as loadResizedUrl but takes a Uri directly and does not enable animation
        // autoplay; a null uri does nothing.
        if (uri != null) {
            setPlaceHolder(placeHolder);
            ControllerListener listener = new BaseControllerListener<CloseableImage>() {
                @Override
                public void onFinalImageSet(
                        String s, CloseableImage closeableImage, Animatable animatable) {
                    onImageSet(s, closeableImage, animatable);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    if (callback != null) {
                        callback.onFailure(throwable);
                    }
                }

                public void onImageSet(
                        String id,
                        CloseableImage imageInfo,
                        Animatable anim) {
                    if (callback != null && imageInfo instanceof CloseableBitmap) {
                        callback.onSuccess(((CloseableBitmap) imageInfo).getUnderlyingBitmap());
                    }
                }
            };

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(w, h, 1024.0F))
                    .build();

            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setTapToRetryEnabled(true)
                    .setOldController(getController())
                    .setControllerListener(listener)
                    .setImageRequest(request);
            DraweeController controller = builder.build();
            setController(controller);
        }

    }


    public void setImageBitmapByGlide(Bitmap bm) {
        setImageBitmap(bm);
    }

    public void setImageResourceByGlide(int resId) {
        setImageResource(resId);
    }

    /**
     * 设置url为空的话没有副作用
     * @param urlStr
     */
    public void setImageUrl(String urlStr) {
        // A null string is ignored; any other string is parsed and loaded as given.
        if (urlStr != null) {
            setImageURIByGlide(Uri.parse(urlStr));
        }
    }

    public void setImageUrlWithPlaceholder(String urlStr, Drawable placeholder) {
        if (urlStr != null) {
            setImageUriWithPlaceholder(Uri.parse(urlStr), placeholder);
        }
    }

    public void setImageFromPath(String filepath){
        // TextUtils.isEmpty rejects both null and zero-length paths.
        if (!TextUtils.isEmpty(filepath)) {
            File file = new File(filepath);
            setImageFromFile(file);
        }
    }

    public void setImageFromFile(File file) {
        // Uri.fromFile builds a file URI; whether the file exists is not checked here, so a
        // missing file surfaces as a load failure.
        if (file != null) {
            setImageURIByGlide(Uri.fromFile(file));
        }
    }

    /**
     * 设置自定义的Tag
     *
     * @param customTag
     */
    public void setCustomTag(Object customTag) {
        this.customTag = customTag;
    }

    /**
     * 获取自定义的Tag
     *
     * @return
     */
    public Object getCustomTag() {
        return customTag;
    }

    @Override
    public void setImageURI(Uri uri) {
        // The hierarchy is re-applied before the superclass starts the request, and the same holds
        // for each setImageURI overload below.
        applyHierarchy();
        super.setImageURI(uri);
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        applyHierarchy();
        super.setImageURI(uri, callerContext);
    }

    @Override
    public void setImageURI(String uriString) {
        applyHierarchy();
        super.setImageURI(uriString);
    }

    @Override
    public void setImageURI(String uriString, Object callerContext) {
        applyHierarchy();
        super.setImageURI(uriString, callerContext);
    }

    @Override
    public void setController(DraweeController draweeController) {
        // Every controller-based load passes through here, including those made by the
        // superclass's setImageURI.
        applyHierarchy();
        super.setController(draweeController);
    }

    public void resetHierarchy() {
        // Resets the current hierarchy, clearing its current image; the next load re-applies
        // rounding through applyHierarchy.
        getHierarchy().reset();
    }

    /**
     * onSuccess gets the decoded bitmap of a static image. onFailure gets the pipeline's error.
     */
    public interface ImageLoadCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure(Throwable throwable);
    }
}
