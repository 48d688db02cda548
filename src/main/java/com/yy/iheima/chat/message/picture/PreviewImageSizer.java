/*
 * Sizes an ImageView to a chat preview box from an image's pixel size. The long side is fixed at
 * 200dp, the short side is scaled by the aspect ratio with a 64dp minimum, and square images get
 * 200dp on both sides. The size comes either from a decoded bitmap or from a resource decoded for
 * bounds only. A null or recycled bitmap gets a fixed 120dp by 200dp box. Both setters reuse the
 * view's existing layout params when it has them.
 */
package com.yy.iheima.chat.message.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alterel.security.util.ViewUtils;
import com.yy.iheima.MyApplication;

public class PreviewImageSizer {
    private int landscapeWidth;
    private int minHeight;

    private int portraitHeight;
    private int minWidth;

    private int squareSize;

    private Context context;

    public PreviewImageSizer() {
        context = MyApplication.getAppContext();
        landscapeWidth = ViewUtils.dip2px(context, 200);
        minHeight = ViewUtils.dip2px(context, 64);
        portraitHeight = ViewUtils.dip2px(context, 200);
        minWidth = ViewUtils.dip2px(context, 64);
        squareSize = ViewUtils.dip2px(context, 200);
    }

    public void setSizeFromBitmap(ImageView photo, Bitmap bitmap) {
        int imageHeight;
        int imageWidth;
        if (bitmap == null || bitmap.isRecycled()) {
            imageWidth = ViewUtils.dip2px(context, 120);
            imageHeight = ViewUtils.dip2px(context, 200);
        } else {
            int[] size = computeSize(bitmap.getWidth(), bitmap.getHeight());
            imageWidth = size[0];
            imageHeight = size[1];
        }

        ViewGroup.LayoutParams lp = photo.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(imageWidth, imageHeight);
        } else {
            lp.width = imageWidth;
            lp.height = imageHeight;
        }
        photo.setLayoutParams(lp);
    }

    public void setSizeFromResource(ImageView photo, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels, so only the
        // size is read.
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        int[] size = computeSize(options.outWidth, options.outHeight);
        ViewGroup.LayoutParams lp = photo.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(size[0], size[1]);
        } else {
            lp.width = size[0];
            lp.height = size[1];
        }
        photo.setLayoutParams(lp);
    }

    /**
     * Returns {width, height} in pixels. A zero width or height leaves both at 0. Example with
     * 200dp = 400px and 64dp = 128px: a 1000x500 image gives 400 wide and 400*500/1000 = 200 high.
     * A 1000x100 image works out to 40 high, which is raised to 128.
     */
    private int[] computeSize(int imageWidth, int imageHeight) {
        int[] size = new int[2];
        if (imageWidth != 0 && imageHeight != 0) {
            if (imageWidth > imageHeight) {
                size[0] = landscapeWidth;
                int height = (int) (((float) (landscapeWidth * imageHeight)) / imageWidth);
                if (height < minHeight) {
                    size[1] = minHeight;
                } else {
                    size[1] = height;
                }

            } else if (imageWidth < imageHeight) {
                size[1] = portraitHeight;
                int width = (int) (((float) (portraitHeight * imageWidth)) / imageHeight);
                if (width < minWidth) {
                    size[0] = minWidth;
                } else {
                    size[0] = width;
                }

            } else {
                size[0] = squareSize;
                size[1] = squareSize;
            }
        }
        return size;
    }
}
