package com.yy.iheima.settings.feedback

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * File steps for gathering logs into the feedback archive.
 */
object LogCollector {

    /**
     * Deletes a file, or a directory with all it holds.
     */
    fun deleteFile(file: File) {
        if (file.isDirectory) {
            file.listFiles()?.forEach { deleteFile(it) }
        }
        file.delete()
    }

    /**
     * Copies a file to destPath, or a directory's tree into destPath. A missing source copies
     * nothing. Throws IOException when a copy fails.
     */
    @Throws(IOException::class)
    fun copyFile(srcPath: String, destPath: String) {
        val src = File(srcPath)
        if (src.isDirectory) {
            val dest = File(destPath)
            if (!dest.exists()) {
                dest.mkdirs()
            }
            src.list()?.forEach { copyFile(srcPath + File.separator + it, destPath + File.separator + it) }
        } else if (src.isFile) {
            File(destPath).parentFile?.mkdirs()
            FileInputStream(src).use { input ->
                FileOutputStream(destPath).use { output -> input.copyTo(output) }
            }
        }
    }

    /**
     * Copies the ANR traces file. Throws IOException when the copy fails.
     */
    @Throws(IOException::class)
    fun copyTraces(srcPath: String, destPath: String) {
        copyFile(srcPath, destPath)
    }
}
