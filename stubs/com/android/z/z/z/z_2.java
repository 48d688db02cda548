// Stand-in for the bitmap blur library the calling screen uses (not served; named here as the
// callers name it): z(bitmap, radius, reuse) returns the bitmap blurred by a box blur of the given
// radius, drawn into the same bitmap when reuse is set and it is mutable, else into a copy.
package com.android.z.z.z;

import android.graphics.Bitmap;

public class z_2 {

    public static Bitmap z(Bitmap source, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = (canReuseInBitmap && source.isMutable())
                ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blurPass(pix, tmp, w, h, radius, true);
        blurPass(tmp, pix, w, h, radius, false);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // One box-blur pass along rows (horizontal) or columns, averaging each channel over the
    // 2 * radius + 1 pixels around each pixel that lie inside the image.
    private static void blurPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                long a = 0, r = 0, g = 0, b = 0;
                int n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = in[horizontal ? line * w + k : k * w + line];
                    a += (c >>> 24) & 0xff;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[horizontal ? line * w + i : i * w + line] =
                        (int) ((a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n));
            }
        }
    }
}
