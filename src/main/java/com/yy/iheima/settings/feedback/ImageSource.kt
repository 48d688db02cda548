package com.yy.iheima.settings.feedback

import android.content.ContentResolver
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.FileDescriptor

/**
 * A picked screenshot: the open descriptor and the file path it came from. The descriptor stays
 * open until release is called.
 */
class ImageSource private constructor(val path: String, private var pfd: ParcelFileDescriptor?) {

    /** Null once released. */
    val descriptor: ParcelFileDescriptor?
        get() = pfd

    /** Throws once released. */
    val source: FileDescriptor
        get() = pfd!!.fileDescriptor

    fun release() {
        try {
            pfd?.close()
        } catch (ignored: Exception) {
        }
        pfd = null
    }

    object ScreenShotLoader {

        /**
         * Opens the uri for reading. Returns null when the resolver gives no descriptor; throws
         * when the uri cannot be opened.
         */
        fun load(resolver: ContentResolver, uri: Uri): ImageSource? {
            val pfd = resolver.openFileDescriptor(uri, "r") ?: return null
            return ImageSource(queryPath(resolver, uri) ?: uri.path ?: "", pfd)
        }

        private fun queryPath(resolver: ContentResolver, uri: Uri): String? {
            if (ContentResolver.SCHEME_FILE == uri.scheme) {
                return uri.path
            }
            try {
                resolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use { c ->
                    if (c.moveToFirst()) {
                        return c.getString(0)
                    }
                }
            } catch (ignored: Exception) {
            }
            return null
        }
    }
}
