/*
 * Wraps another drawable, reporting its intrinsic size and drawing it shifted vertically; alpha
 * and color filters are ignored.
 */
package com.cmcm.ui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.yy.sdk.util.SdkLog;

public class OffsetDrawable extends Drawable {
  private static final String TAG = OffsetDrawable.class.getSimpleName();

  private final Drawable drawable;

  public OffsetDrawable(Drawable drawable) {
    this.drawable = drawable;
  }

  @Override public void setAlpha(int alpha) {

  }

  @Override public void setColorFilter(@Nullable ColorFilter colorFilter) {

  }

  @Override public int getOpacity() {
    return 0;
  }

  @Override public int getIntrinsicWidth() {
    return drawable.getIntrinsicWidth();
  }

  @Override public int getIntrinsicHeight() {
    return drawable.getIntrinsicHeight();
  }

  @Override public void draw(Canvas canvas) {
    final int canvasHeight = canvas.getHeight();
    final int height = drawable.getIntrinsicHeight();
    // Integer math: an intrinsic height of 40 on a canvas 100 high gives 20 - 50 + 15 = -15, so
    // the drawable is drawn 15 pixels up.
    final int dy = height / 2 - canvasHeight / 2 + 15;
    SdkLog.debug(TAG, "dy: " + dy);

    // Save and restore keep the translation from affecting later drawing on this canvas.
    canvas.save();
    canvas.translate(0, dy);
    drawable.draw(canvas);
    canvas.restore();
  }
}
