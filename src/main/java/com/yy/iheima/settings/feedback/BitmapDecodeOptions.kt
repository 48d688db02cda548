package com.yy.iheima.settings.feedback

import android.graphics.BitmapFactory

/**
 * Decode options handed out from a small pool; a fresh one is made when the pool is empty.
 */
class BitmapDecodeOptions : BitmapFactory.Options() {

    companion object {
        private val pool = ObjectPool<BitmapDecodeOptions>(4)

        @Synchronized
        fun obtain(): BitmapDecodeOptions {
            return pool.pop() ?: BitmapDecodeOptions()
        }
    }
}
