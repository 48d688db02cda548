package com.yy.iheima.settings.feedback

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.ParcelFileDescriptor
import java.io.File

object ThumbnailDecoder {

    private var decodeConfig = Bitmap.Config.ARGB_8888

    /**
     * Returns null when the descriptor cannot be obtained. options must be non-null and a
     * BitmapFactory.Options, or the !! or the cast throws.
     */
    fun decodeThumbnail(pfd: ImageSource, crop: Boolean, dim: Int,
                        options: BitmapDecodeOptions?): Bitmap? {

        var bitmap: Bitmap? = null
        var fd: ParcelFileDescriptor? = null
        try {
            fd = pfd.descriptor
        } catch (ignored: Exception) {
        }
        if (fd != null) {
            val file = File(pfd.path)
            bitmap = decodeScaled(fd, file, crop, dim,
                    options!! as BitmapFactory.Options)
        }

        return bitmap
    }

    /**
     * Decodes bounds only. On any Throwable, outWidth and outHeight become -1. inJustDecodeBounds
     * is reset to false on both paths.
     */
    fun isDecodable(pfd: ParcelFileDescriptor, file: File,
                    opts: BitmapFactory.Options): Boolean {
        var decodable: Boolean
        try {
            opts.inJustDecodeBounds = true
            decodeWithFallback(pfd, file, opts)
            opts.inJustDecodeBounds = false
            decodable = opts.outWidth > 0 && opts.outHeight > 0


        } catch (t: Throwable) {

            opts.inJustDecodeBounds = false
            opts.outHeight = -1
            opts.outWidth = opts.outHeight
            decodable = false
        }

        return decodable
    }

    @Throws(Throwable::class)
    fun decodeWithFallback(pfd: ParcelFileDescriptor, file: File,
                           opts: BitmapFactory.Options): Bitmap? {
        var bitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(),
                null/* outPadding */, opts)

        // Falls back to decoding by path only for a real pixel decode that has not been cancelled.
        if (bitmap == null && !opts.inJustDecodeBounds && !opts.mCancel && file.isFile) {
            bitmap = BitmapFactory.decodeFile(file.path, opts)
        }

        return bitmap
    }

    fun decodeScaled(pfd: ParcelFileDescriptor, file: File, crop: Boolean,
                     dim: Int, opts: BitmapFactory.Options): Bitmap? {

        // A separate Options object probes the size, so the caller's opts are untouched.
        val optsReal = BitmapFactory.Options()
        isDecodable(pfd, file, optsReal)

        val imageWidth = optsReal.outWidth
        val imageHeight = optsReal.outHeight

        // The ratio uses the probed dimensions from optsReal.
        val aspectRatio = imageWidth.toFloat() / imageHeight.toFloat()

        // sample with specified sample size if the aspect ratio is in preferred range, just fix
        // the image size to reduce memory consumption; otherwise sample it by specifying
        // the sample count.
        if (aspectRatio > 0.5f && aspectRatio < 2.0f) {
            opts.inSampleSize = calcSampleSize(imageWidth, imageHeight, crop, dim)

        } else {
            // Use sample count instead.
            val limitScale: Int
            if (crop) {
                // For dim 300: crop gives 120000 and non-crop 67500. Tripled, these become 360000
                // and 202500. dim*dim overflows Int above 46340.
                limitScale = dim * dim * 4 / 3
            } else {
                limitScale = dim * dim * 3 / 4
            }

            val thresholdHigh = limitScale * 3

            val sampleCount = calcSampleCount(imageWidth * imageHeight, thresholdHigh)

            opts.inSampleSize = sampleCount
        }

        opts.inJustDecodeBounds = false

        opts.inPreferredConfig = decodeConfig

        var limit = dim
        var bitmap: Bitmap? = null
        // If mCancel is already set, returns null without decoding. On OutOfMemoryError it first
        // retries as RGB_565. While limit is at least 1920, it then halves limit, doubles
        // inSampleSize and restores ARGB_8888. dim 4000 allows two doublings; below 1920 only the
        // RGB_565 retry happens.
        while (!opts.mCancel) {
            try {
                bitmap = decodeWithFallback(pfd, file, opts)
                break

            } catch (e: OutOfMemoryError) {

                // retry with a cheaper config first, then with a larger sample size
                if (opts.inPreferredConfig == Bitmap.Config.ARGB_8888) {
                    opts.inPreferredConfig = Bitmap.Config.RGB_565
                } else if (limit >= 1920) {
                    limit /= 2
                    opts.inSampleSize *= 2
                    opts.inPreferredConfig = decodeConfig
                } else {
                    break
                }

            } catch (t: Throwable) {
                break
            }

        }

        return bitmap
    }

    /**
     * Return the correct sample size according to the reference size.
     *
     * @param wPixel Bitmap width in pixel.
     * @param hPixel Bitmap height in pixel.
     * @param isCrop Scale of the image to be cropped.
     * @param goalWH The reference width or height.
     */
    fun calcSampleSize(wPixel: Int, hPixel: Int, isCrop: Boolean, goalWH: Int): Int {
        val decisive: Int
        if (isCrop) {
            decisive = Math.min(wPixel, hPixel)
        } else {
            decisive = Math.max(wPixel, hPixel)
        }

        // With goal 500: 4000 gives 8, so 8; 2500 gives 5, so 4; 10000 gives 20, so 16. goalWH 0
        // throws ArithmeticException.
        val times = decisive / goalWH
        return when {
            times <= 1 -> 1
            times <= 8 -> Integer.highestOneBit(times)
            else -> times / 8 * 8
        }
    }

    /**
     * Count steps through 1, 2, 4, 8, 16, 24 and onward until pixelCount/(n*n) is at most max. For
     * 12000000 pixels against 360000 the quotients are 3000000, 750000 and 187500, giving 8. A
     * count already within max gives 1.
     */
    fun calcSampleCount(pixelCount: Int, maxPixelCount: Int): Int {
        var sampleCount = 1
        var surrunder = pixelCount
        while (surrunder > maxPixelCount) {
            // algorithm:
            //      sample count = 1, 2, 4, 8, 16, 24, 32, ...
            if (sampleCount < 8) {
                sampleCount *= 2
            } else {
                sampleCount += 8
            }

            /*
             * in order to re-adjust the difference introduced by subsample from
             * the previous step, calculate surrunder again;
             */
            surrunder = pixelCount / (sampleCount * sampleCount)
        }

        return sampleCount
    }
}
