/*
 * Shows an avatar inside a circular border drawable, using widths, colors, ripple, shadow and fade
 * timings that the constructor reads from styled attributes. Every image source ends up in
 * imageDrawable after being wrapped by CircleBorderDrawable.wrap: drawables, bitmaps, resources,
 * URIs and URL load results. applyBorder then pushes the current settings onto that wrapped
 * drawable. Backgrounds take the same path through backgroundDrawable. Setters that change shared
 * settings refresh both layers so the image and the background stay consistent. The view keeps its
 * own scaleType and gives the base ImageView FIT_XY for every type except MATRIX. imageResId
 * remembers the current resource so a repeated setImageResource call is skipped, and the other
 * image setters reset it to 0.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.yy.iheima.image.ImageLoadConfig;
import com.yy.iheima.image.avatar.YYAvatar;

import net.call2me.R;

public class CircledAvatarImageView extends YYAvatar {
    /**
     * Indexed by the integer read from attribute 0 in the constructor, so the order of this array
     * decides how each attribute value maps to a scale type; for example, 6 gives CENTER_CROP.
     * Only indices 0 to 7 exist.
     */
    private static final ScaleType[] SCALE_TYPES = new ScaleType[]{ScaleType.MATRIX, ScaleType.FIT_XY, ScaleType.FIT_START,
            ScaleType.FIT_CENTER, ScaleType.FIT_END, ScaleType.CENTER, ScaleType.CENTER_CROP, ScaleType.CENTER_INSIDE};
    private long animationDuration;
    private Drawable backgroundDrawable;
    private long fadeInDuration;
    private long fadeOutDuration;
    private int imageResId;
    private Drawable imageDrawable;
    private int innerBorderColor;
    private int innerBorderWidth;
    private boolean innerBorderOnly;
    private int outerBorderColor;
    private int outerBorderWidth;
    private int rippleColor;
    private float rippleRadius;
    /**
     * Holds the scale type the caller asked for, which can differ from the one given to the base
     * ImageView (see setScaleType).
     */
    private ScaleType scaleType;
    private float shadowWidth;

    private boolean drawShadow;
    private boolean showInnerBorderAlways;

    public CircledAvatarImageView(Context context) {
        super(context);
    }

    public CircledAvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircledAvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by position, from 0 to 13, within
        // R.styleable.CircledAvatarImageView.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircledAvatarImageView, defStyle, 0);
        int scaleTypeIndex = array.getInt(0, -1);
        if (scaleTypeIndex >= 0) {
            setScaleType(SCALE_TYPES[scaleTypeIndex]);
        } else {
            // When the attribute is absent, getInt returns -1 and the view falls back to
            // CENTER_CROP.
            setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        this.outerBorderWidth = array.getDimensionPixelSize(1, 10);
        // A negative width from XML is clamped to 0. The inner width below is handled the same
        // way.
        if (this.outerBorderWidth < 0) {
            this.outerBorderWidth = 0;
        }
        this.outerBorderColor = array.getColor(2, 533086880);
        this.innerBorderWidth = array.getDimensionPixelSize(3, 3);
        if (this.innerBorderWidth < 0) {
            this.innerBorderWidth = 0;
        }
        this.innerBorderColor = array.getColor(4, 533086880);
        this.innerBorderOnly = array.getBoolean(5, false);
        this.animationDuration = (long) array.getInt(9, 500);
        this.rippleRadius = (float) array.getDimensionPixelSize(8, 5);
        this.rippleColor = array.getColor(6, -1);
        // A ripple color of -1 is replaced by the border color default. This happens whether the
        // -1 came from the missing-attribute default or was set in XML.
        if (this.rippleColor == -1) {
            this.rippleColor = 533086880;
        }
        this.shadowWidth = (float) array.getDimensionPixelSize(7, 2);
        this.fadeInDuration = (long) array.getInt(10, 1000);
        this.fadeOutDuration = (long) array.getInt(11, 500);
        this.drawShadow = array.getBoolean(12, true);
        this.showInnerBorderAlways = array.getBoolean(13, false);
        // setScaleType above already refreshed both layers, but it ran before the widths, colors
        // and timings were read. These calls apply the final styled values to any drawables that
        // already exist.
        refreshImageBorder();
        refreshBackgroundBorder();
        array.recycle();
    }
    /**
     * The same resource serves as the default image, the error image and the current image, so a
     * failed load shows the same gendered placeholder.
     */
    public void setGender(boolean isMale) {
        int resId = isMale ? R.drawable.ic_def_avatar_2 : R.drawable.ic_def_avatar_1;
        setDefaultImageResId(resId);
        setErrorImageResId(resId);
        setImageResource(resId);
    }

    @Override
    public void setImageUrl(String uri) {
        // Resetting imageResId means a later setImageResource call with the previous id is not
        // skipped as unchanged.
        this.imageResId = 0;
        loadImage(uri, ImageLoadConfig.getInstance().getImageType());
    }

    public void setOriginImage(String uri) {
        this.imageResId = 0;
        // Loads with image type 1 instead of the type configured in ImageLoadConfig.
        loadImage(uri, 1);
    }

    @Override
    protected void z(String url, Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Forces a redraw on every drawable state change, such as pressed or focused, so the
        // border drawables can show state-dependent visuals.
        invalidate();
    }

    private void refreshImageBorder() {
        applyBorder(this.imageDrawable, false);
    }

    /**
     * Copies every current setting onto a CircleBorderDrawable. For a LayerDrawable it recurses
     * into each layer. Null and any other drawable type are left untouched. On the background
     * layer, both border widths are forced to 0 unless innerBorderOnly is set. For example, with
     * outer width 10 and innerBorderOnly false, the image gets 10 and the background gets 0.
     */
    private void applyBorder(Drawable drawable, boolean backgroundLayer) {
        if (drawable != null) {
            if (drawable instanceof CircleBorderDrawable) {
                CircleBorderDrawable borderDrawable = (CircleBorderDrawable) drawable;
                borderDrawable.setScaleType(this.scaleType)
                        .setOuterBorderWidth(backgroundLayer && !this.innerBorderOnly ? 0 : this.outerBorderWidth).setOuterBorderColor(this.outerBorderColor)
                        .setInnerBorderWidth(backgroundLayer && !this.innerBorderOnly ? 0 : this.innerBorderWidth).setInnerBorderColor(this.innerBorderColor)
                        .setRippleColor(this.rippleColor).setFadeOutDuration(this.fadeOutDuration).setRippleRadius(this.rippleRadius)
                        .setAnimationDuration(this.animationDuration).setFadeInDuration(this.fadeInDuration).setShadowWidth(this.shadowWidth)
                        .setDrawShadow(this.drawShadow).setShowInnerBorderByDefault(this.showInnerBorderAlways);
            } else if (drawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) drawable;
                // Each layer is visited recursively, so CircleBorderDrawables nested inside layer
                // drawables at any depth are reached.
                int N = layerDrawable.getNumberOfLayers();
                int i = 0;
                while (i < N) {
                    applyBorder(layerDrawable.getDrawable(i), backgroundLayer);
                    i++;
                }
            }
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // The drawable is wrapped and configured before being passed to super, so the base view
        // never holds an unconfigured background.
        this.backgroundDrawable = CircleBorderDrawable.wrap(background);
        refreshBackgroundBorder();
        super.setBackgroundDrawable(this.backgroundDrawable);
    }

    private void refreshBackgroundBorder() {
        applyBorder(this.backgroundDrawable, true);
    }

    @Override
    public ScaleType getScaleType() {
        // Returns the requested type, not the FIT_XY that the base class may hold.
        return this.scaleType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == null) {
            throw new NullPointerException();
        }
        // An unchanged type returns early, which avoids refreshing both layers and redrawing.
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            switch (scaleType) {
                case CENTER:
                case CENTER_CROP:
                case CENTER_INSIDE:
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                case FIT_XY:
                    // Every non-MATRIX type makes the base view stretch the drawable to the view
                    // bounds. The requested type reaches the border drawables through applyBorder,
                    // and they handle the actual fitting.
                    super.setScaleType(ScaleType.FIT_XY);
                    break;
                default:
                    super.setScaleType(scaleType);
                    break;
            }
            refreshImageBorder();
            refreshBackgroundBorder();
            invalidate();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Like setImageBitmap and setImageURI, this clears the remembered resource id.
        this.imageResId = 0;
        this.imageDrawable = CircleBorderDrawable.wrap(drawable);
        refreshImageBorder();
        super.setImageDrawable(this.imageDrawable);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.imageResId = 0;
        this.imageDrawable = CircleBorderDrawable.wrap(bitmap);
        refreshImageBorder();
        super.setImageDrawable(this.imageDrawable);
    }

    public void setImageColor(int color) {
        // A plain color goes through setImageDrawable, so it is wrapped and bordered like any
        // other image.
        setImageDrawable(new ColorDrawable(color));
    }

    @Override
    public void setImageResource(int imageResId) {
        // Repeating the current id does nothing. For example, two setGender(true) calls load the
        // resource only once.
        if (this.imageResId != imageResId) {
            // Only ids other than the default and error images are marked as local images.
            if (!(imageResId == getDefaultImageId() || imageResId == getErrorImageId())) {
                setLocalImage(true);
            }
            this.imageResId = imageResId;
            this.imageDrawable = loadResourceDrawable();
            refreshImageBorder();
            // The drawable goes to the base class directly instead of through this class's
            // setImageDrawable. Going through setImageDrawable would reset imageResId to 0 and
            // defeat the repeat check above.
            super.setModifiedImageDrawable(this.imageDrawable);
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // The base class decodes the URI. Its drawable is then rewrapped through setImageDrawable,
        // which also clears imageResId.
        setImageDrawable(getDrawable());
    }

    /**
     * Returns null without wrapping when getResources() is null. When the lookup throws, it logs a
     * warning and resets imageResId to 0, so the same id is not treated as current on the next
     * call. The resulting drawable is then wrapped, even if it is null.
     */
    private Drawable loadResourceDrawable() {
        Drawable drawable = null;
        Resources rsrc = getResources();
        if (rsrc != null) {
            if (this.imageResId != 0) {
                try {
                    drawable = rsrc.getDrawable(this.imageResId);
                } catch (Exception e) {
                    Log.w("CircledAvatarImageView", "Unable to find resource: " + this.imageResId, e);
                    this.imageResId = 0;
                }
            }
            drawable = CircleBorderDrawable.wrap(drawable);
        }
        return drawable;
    }

    @Override
    public void setBackground(Drawable background) {
        // Routed through setBackgroundDrawable so both background APIs wrap and configure the
        // drawable.
        setBackgroundDrawable(background);
    }

    public int getOuterBorderWidth() {
        return this.outerBorderWidth;
    }

    /**
     * Unlike the constructor, this does not clamp negative values. Both layers are refreshed so
     * the background keeps its forced zero width or follows innerBorderOnly.
     */
    public void setOuterBorderWidth(int width) {
        if (this.outerBorderWidth != width) {
            this.outerBorderWidth = width;
            refreshImageBorder();
            refreshBackgroundBorder();
            invalidate();
        }
    }

    public int getInnerBorderWidth() {
        return this.innerBorderWidth;
    }

    public void setInnerBorderWidth(int width) {
        if (this.innerBorderWidth != width) {
            this.innerBorderWidth = width;
            refreshImageBorder();
            refreshBackgroundBorder();
            invalidate();
        }
    }

    public int getOuterBorderColor() {
        return this.outerBorderColor;
    }

    public void setOuterBorderColor(int color) {
        if (this.outerBorderColor != color) {
            this.outerBorderColor = color;
            refreshImageBorder();
            refreshBackgroundBorder();
        }
    }

    /**
     * Updates only the image drawable, not the background. If the image is not a
     * CircleBorderDrawable, the color stays in the field until the next applyBorder call applies
     * it.
     */
    public void setInnerBorderColor(int color) {
        this.innerBorderColor = color;
        if (this.imageDrawable instanceof CircleBorderDrawable) {
            ((CircleBorderDrawable) this.imageDrawable).setInnerBorderColor(color);
        } else {
            Log.d("TEST", "setInnerBorderColor() not exec");
        }
    }

    @Override
    protected void setImageBitmapByCallback(Bitmap bm) {
        setImageBitmap(bm);
    }

    @Override
    protected void setImageResourceByCallback(int resId) {
        setImageResource(resId);
    }

    /**
     * Like setInnerBorderColor, this reaches only the current image drawable. The stored field is
     * applied to later images through applyBorder.
     */
    public void setRippleColor(int color) {
        this.rippleColor = color;
        if (this.imageDrawable instanceof CircleBorderDrawable) {
            ((CircleBorderDrawable) this.imageDrawable).setRippleColor(color);
        } else {
            Log.d("TEST", "setRippleColor() not exec");
        }
    }

    /**
     * Passed straight to the current image drawable, if it is a CircleBorderDrawable.
     */
    public void setShowInnerBorderAlways(boolean showInnerBorderAlways) {
        if (this.imageDrawable instanceof CircleBorderDrawable) {
            ((CircleBorderDrawable) this.imageDrawable).setShowInnerBorderAlways(showInnerBorderAlways);
        } else {
            Log.d("TEST", "setShowInnerBorderAlways() not exec");
        }
    }

    @Override
    protected void resetImage() {
        // After the base reset, the image is no longer marked as local, which undoes the flag set
        // by setImageResource.
        super.resetImage();
        setLocalImage(false);
    }
}
