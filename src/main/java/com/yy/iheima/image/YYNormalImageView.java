/*
 * Network image view that loads through the shared GIF-cache loader and post-processes each
 * delivered bitmap. Images wider than the screen or 1080 px are scaled down, and by default their
 * corners are rounded at 1.5 dp. The override of z applies scaleBitmap and then roundBitmap before
 * passing the result to the parent's z. setDrawRound(false) skips the rounding step.
 */
package com.yy.iheima.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.android.volley.cmtoolbox.ImageLoader;
import com.android.volley.cmtoolbox.NetworkImageView;
import com.yy.sdk.util.SdkLog;

public class YYNormalImageView extends NetworkImageView {
    private boolean drawRound = true;
    /**
     * Fetched when the view is constructed; if ImageCacheManager.init has not yet stored a
     * context, getGifLoader returns null here.
     */
    private ImageLoader imageCache = ImageCacheManager.getInstance().getGifLoader();

    public YYNormalImageView(Context context){
        this(context, null);
    }

    public YYNormalImageView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public YYNormalImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public void setDrawRound(boolean drawRound) {
        this.drawRound = drawRound;
    }

    public void setImageUrl(String url) {
        super.setImageUrl(url, imageCache);
    }

    @Override
    protected void z(String url, Bitmap bitmap) {
        // Scaling comes before rounding, so the corner radius is applied at the final pixel size.
        bitmap = scaleBitmap(bitmap);
        if (drawRound) {
            bitmap = roundBitmap(bitmap);
        }

        super.z(url, bitmap);
    }

    protected Bitmap scaleBitmap(Bitmap bitmap) {

        if (bitmap != null) {
            DisplayMetrics dm = null;
            try {
                // If display metrics cannot be read, dm stays null and the bitmap is returned
                // unscaled.
                dm = getContext().getResources().getDisplayMetrics();
            } catch (Exception e) {
                e.printStackTrace();
                SdkLog.error("volley", e.toString());
            }

            if (dm != null) {
                // bitmap width is capped at the smaller of 1080 and the screen width
                int max_width = 1080;

                if (dm.widthPixels <= max_width) {
                    max_width = dm.widthPixels;
                }

                if (bitmap.getWidth() > max_width) {
                    SdkLog.error("volley",
                            "bitmap is too large! width=" + bitmap.getWidth() + ", height:" + bitmap.getHeight());

                    // A uniform scale keeps the aspect ratio: a 2160x1440 bitmap on a 1080-wide
                    // screen gets 0.5 and becomes 1080x720, and the true filter flag smooths the
                    // result.
                    float scale = max_width * 1.0f / bitmap.getWidth();
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            }

        }

        return bitmap;
    }

    private Bitmap roundBitmap(Bitmap bitmap) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The radius is 1.5 dp converted to pixels, so it is 4.5 px at density 3.0.
        float cornerRadius = 1.5f * dm.density;
        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        // The rounded shape is painted first into a transparent ARGB_8888 bitmap; SRC_IN then
        // keeps image pixels only where that shape has alpha, which cuts away the corners.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        drawRoundedRectPath(canvas, 0, 0, bitmap.getWidth(), bitmap.getHeight(), cornerRadius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    private void drawRoundedRectPath(Canvas canvas, int l, int t, int r, int b, float cornerRadius, Paint paint) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            canvas.drawRoundRect(new RectF(l, t, r - l, b - t), cornerRadius, cornerRadius, paint);
        } else {
            // older platforms: build the rounded rect from four corner arcs and three rects
            RectF rectf = new RectF();

            // w is the horizontal distance between the left and right corner boxes; a width of 100
            // with a radius of 4.5 gives 91.
            float w = r - l - 2f * cornerRadius;

            rectf.set(l, t, l + 2 * cornerRadius, t + 2 * cornerRadius);
            canvas.drawArc(rectf, 180, 90, true, paint);
            rectf.offset(w, 0f);
            canvas.drawArc(rectf, 270, 90, true, paint);
            // The corner arcs go clockwise from the top-left (start angle 180) to top-right,
            // bottom-right and bottom-left, with the box moved by w across or by the height minus
            // the diameter down.
            rectf.offset(0f, b - t - 2f * cornerRadius);
            canvas.drawArc(rectf, 0, 90, true, paint);
            rectf.offset(-w, 0f);
            canvas.drawArc(rectf, 90, 90, true, paint);

            canvas.drawRect(l + cornerRadius, t, r - cornerRadius, t + cornerRadius, paint);
            canvas.drawRect(l + cornerRadius, b - cornerRadius, r - cornerRadius, b, paint);

            // This full-width middle band, together with the two strips above it, fills everything
            // between the four arcs.
            canvas.drawRect(l, t + cornerRadius, r, b - cornerRadius, paint);
        }
    }

}
