/*
 * Avatar view that loads user pictures through the shared avatar loader and falls back to a
 * default user icon. setImageUrl goes through the network image view's normal path. loadImage may
 * show a cached bitmap at once, then fetches through the pass-through loader and applies the
 * answer only if the view still wants that URL. Requests for a default image or a resource image
 * are redirected to UserIconUtil's default icon.
 */
package com.yy.iheima.image.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.URLUtil;

import com.android.volley.VolleyError;
import com.android.volley.cmtoolbox.ImageLoader;
import com.android.volley.cmtoolbox.NetworkImageView;
import com.cmcm.util.UserIconUtil;
import com.yy.iheima.image.ImageCacheManager;

public class YYAvatar extends NetworkImageView {
    private String imageUrl;
    private int colorIndex = 0;

    private ImageLoader loader;

    public YYAvatar(Context context) {
        this(context, null);
    }

    public YYAvatar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YYAvatar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // applyDefaults runs before loader is assigned, so an override cannot use the loader
        // field.
        applyDefaults(context, attrs);
        loader = ImageCacheManager.getInstance().getAvatarLoader();
    }

    public void setImageUrl(String url) {
        imageUrl = url;
        super.setImageUrl(url, loader);
    }

    public void loadWithPlaceholder(String url, String placeholder) {

        imageUrl = url;
        setImageDrawable(UserIconUtil.getDefaultIcon());
        setImageUrl(url);
    }

    public void loadImage(final String url, int param) {
        // Empty or invalid URLs are ignored, and the current image stays in place.
        if (TextUtils.isEmpty(url) || !URLUtil.isValidUrl(url)) {
            return;
        }
        imageUrl = url;
        Bitmap cached = ImageCacheManager.getInstance().getAvatarCache().getBitmap(url);
        // The cached bitmap is shown immediately only for param 2 or 3; any param value is still
        // passed on to the pass-through loader.
        if (cached != null && (param == 2 || param == 3)) {
            setImageBitmap(cached);
        }
        ImageCacheManager.getInstance().getPassThroughLoader().get(url, new ImageLoader.ImageListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // imageUrl == url compares references, so a later call with an equal but distinct
                // String also counts as newer.
                Bitmap bitmap = response.getBitmap();
                // only apply if no newer url was requested meanwhile
                if (imageUrl == url && bitmap != null) {
                    setImageBitmapByCallback(bitmap);
                    setImageContainer(response);
                }
            }

        }, param);
    }

    protected void applyDefaults(Context context, AttributeSet attrs) {
        setImageDrawable(UserIconUtil.getDefaultIcon());
    }

    @Override
    protected void z(String imageUrl, Bitmap bitmap) {
        ImageCacheManager.getInstance().getAvatarCache().getBitmap(imageUrl);
        setImageBitmapByCallback(bitmap);
    }

    /** Shows a bitmap delivered by a load callback; subclasses may wrap it. */
    protected void setImageBitmapByCallback(Bitmap bm) {
        setImageBitmap(bm);
    }

    /** Shows a resource chosen by a load callback; subclasses may wrap it. */
    protected void setImageResourceByCallback(int resId) {
        setImageResource(resId);
    }

    public void setColorIndex(int index) {
        // Java's % keeps the sign, so 6 becomes 2 but -1 stays -1; the defaults are then reapplied
        // with a null context and null attributes.
        colorIndex = index % 4;
        applyDefaults(null, null);
    }

    public int getColorIndex() {
        return colorIndex;
    }

    @Override
    public void setDefaultImageResId(int defaultImage) {
        // The resource id is ignored, and the default user icon is shown instead.
        setImageDrawable(UserIconUtil.getDefaultIcon());
    }

    @Override
    public void setImageResource(int resid) {
        // resid is ignored here as well, so any resource request shows the default user icon.
        setImageDrawable(UserIconUtil.getDefaultIcon());
    }

    public static enum DefaultContactAvatar {
        AVATAR_UNKNOW, AVATAR_FEMALE, AVATAR_MALE;
    }

    @Override
    protected void z() {
        super.z();
        setLocalImage(false);
    }

}
