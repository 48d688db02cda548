/*
 * Avatar view that shows images as circles. Both loaded bitmaps and bitmaps passed to
 * setDefaultImage go through FileCopyUtils.toCircle, using the smaller of width and height. Its
 * defaults use circle-specific loading and background drawables.
 */
package com.yy.iheima.image.avatar;

import com.yy.iheima.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.yy.iheima.util.FileCopyUtils;

public class CallInCircleYYAvatar extends YYAvatar {

    public CallInCircleYYAvatar(Context context) {
        super(context);
    }
    
    public CallInCircleYYAvatar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallInCircleYYAvatar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void applyDefaults(Context context, AttributeSet attrs) {
        // Replaces the parent's defaults; it runs inside the YYAvatar constructor.
        setDefaultImageResId(R.drawable.textone_avatar_circle_loading);
        setErrorImageResId(R.drawable.textone_avatar_circle_loading);
        setBackgroundResource(R.drawable.textone_avatar_circle_bg);
    }
    
    @Override
    protected void z(String url, Bitmap bitmap) {
    	// The diameter is the shorter side, so a 120x80 bitmap gives 80.
    	bitmap = FileCopyUtils.toCircle(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()));
        super.z(url, bitmap);
    }
    
    public void setDefaultImage(Bitmap bitmap) {
        bitmap = FileCopyUtils.toCircle(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()));
        setImageBitmap(bitmap);
    }
}
