/*
 * Writes the file or directory at srcPath into a new zip archive at distPath and does nothing if
 * either path is null. addEntry walks directories recursively and copies file contents in
 * 1024-byte chunks; the archive stream is closed even when a copy fails.
 */
package com.yy.iheima.settings.feedback

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipUtils {
	
	public fun zipPath(srcPath: String?, distPath: String?) {
		if (srcPath != null && distPath != null) {
			var zos = ZipOutputStream(FileOutputStream(distPath));
			try {
		    val srcFile = File(srcPath);
		    
		    // Entry names are relative to the source's parent, so zipping /data/logs gives entries
		    // such as logs/a.txt; with no parent the prefix is empty.
		    val basePath = srcFile.getParent()?.let { it + File.separator } ?: "";
		    val fileName = srcFile.getName();
			addEntry(basePath, fileName, zos);
			
			zos.flush();
			} finally {
			zos.close();
			}
		}

    }
	
	private fun addEntry(basePath: String, fileName: String, zos: ZipOutputStream?) {
		if (zos != null) {
		    val srcFile = File(basePath + fileName);
		    if (srcFile.isFile()) {
		    	val ze = ZipEntry(fileName);
		    	val srcFis = FileInputStream(srcFile);
		        try {
		        zos.putNextEntry(ze);
		        
		        val buffer = ByteArray(1024);
		        var len = srcFis.read(buffer, 0, buffer.size);
		        while (len != -1) {
		        	zos.write(buffer, 0, len);
		        	len = srcFis.read(buffer, 0, buffer.size);
		        }
		        
		        } finally {
		        srcFis.close();
		        }
		    } else {
		        // A null listing, for a path that is unreadable or missing, is skipped silently.
		        // Only empty directories get an entry of their own ending in the separator; the
		        // others appear through their files' names.
		        val nextFilePath = srcFile.list() ?: return;
		        if (nextFilePath.size <= 0) {
		            val ze = ZipEntry(fileName + File.separator);
		            zos.putNextEntry(ze);
		        }
		        for (n in nextFilePath) {
		        	addEntry(basePath, fileName + File.separator + n, zos);
		        }
		    }
		}
    }
}
