// Stand-in for the app's fork of the volley image toolbox (not served): an ImageView that shows
// a default image, loads its url through an ImageLoader and shows the result (z(url, bitmap),
// which subclasses may change), or the error image. z() is the shrunk name of resetImage().
package com.android.volley.cmtoolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;

public class NetworkImageView extends ImageView {
    private String url;
    private int defaultImageId;
    private int errorImageId;
    private boolean localImage;
    private ImageLoader.ImageContainer container;

    public NetworkImageView(Context context) {
        this(context, null);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(final String url, ImageLoader loader) {
        this.url = url;
        if (TextUtils.isEmpty(url) || loader == null) {
            z();
            return;
        }
        if (container != null && url.equals(container.getRequestUrl()) && container.getBitmap() != null) {
            return;
        }
        z();
        loader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (!TextUtils.equals(url, NetworkImageView.this.url)) {
                    return;
                }
                if (response.getBitmap() != null) {
                    container = response;
                    z(url, response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageId != 0 && TextUtils.equals(url, NetworkImageView.this.url)) {
                    setImageResource(errorImageId);
                }
            }
        });
    }

    public void setImageContainer(ImageLoader.ImageContainer container) {
        this.container = container;
    }

    public void setDefaultImageResId(int defaultImage) {
        defaultImageId = defaultImage;
    }

    public void setErrorImageResId(int errorImage) {
        errorImageId = errorImage;
    }

    public int getDefaultImageId() {
        return defaultImageId;
    }

    public int getErrorImageId() {
        return errorImageId;
    }

    public void setLocalImage(boolean local) {
        localImage = local;
    }

    public boolean isLocalImage() {
        return localImage;
    }

    /** Sets a drawable made by a subclass from the loaded or local image. */
    protected void setModifiedImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    /** Shows a loaded bitmap. */
    protected void z(String url, Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    /** Drops the loaded image and shows the default one. */
    protected void z() {
        resetImage();
    }

    protected void resetImage() {
        container = null;
        if (defaultImageId != 0) {
            setImageResource(defaultImageId);
        } else {
            setImageBitmap(null);
        }
    }
}
