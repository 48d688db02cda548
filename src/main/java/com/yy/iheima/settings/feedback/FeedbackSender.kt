/*
 * Builds a multipart feedback report and posts it to the report server on a worker thread. send
 * adds parts to one list in this order: device and app fields, contact and content, any attached
 * images, a zip of the gathered logs, the auto category, and the account fields. It then hands the
 * list to upload. createLogArchive copies the app logs, the ANR trace, crash dumps and logs, and
 * the cache log into a freshly wiped temp folder, zips it and deletes the unzipped copy. The
 * server's JSON "code" field decides the callback result: "0" means success, and anything else or
 * any error means failure.
 */
package com.yy.iheima.settings.feedback

import android.os.Build
import android.text.TextUtils
import com.alterel.base.crash.MyCrashHandler
import com.cmcm.crash.CrashReporter
import com.cmcm.infoc.util.InfocInitUtil
import com.cmcm.util.ThreadPoolUtil
import com.yy.iheima.MyApplication
import com.yy.iheima.outlets.AccountOutlets
import com.yy.iheima.outlets.YYServiceUnboundException
import com.yy.sdk.cmcm.error.DeviceInfo
import com.yy.sdk.cmcm.error.HttpClient
import com.yy.sdk.synconfig.SyncSettings
import org.json.JSONObject
import sg.bigo.sdk.network.NetworkConfig
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The constructor is private, so callers get the single lazily created instance through
 * getInstance.
 */
class FeedbackSender private constructor() {

    /**
     * This lambda returns false on every call and is passed to the HttpCallback created in upload.
     */
    private val flagProvider: HttpClient.HttpCallback2 = HttpClient.HttpCallback2 { false }

    /**
     * The result arrives on the upload worker thread, not on the caller's thread.
     */
    interface FeedbackCallback {
        fun onResult(success: Boolean)
    }

    companion object {
        private var instance: FeedbackSender? = null
        /**
         * Synchronized on the companion, so two threads calling at the same time cannot each
         * create an instance.
         */
        @Synchronized
        fun getInstance(): FeedbackSender {
            if (instance == null) {
                instance = FeedbackSender()
            }
            return instance as FeedbackSender
        }

        /** The feedback server; the test server's while one is set. */
        private var reportServer = "https://feedback.example"
        private var appId = "YOUR_APP_ID"
    }

    /**
     * If AccountOutlets throws, uid stays 0 and the field is sent as "0".
     */
    private fun getBigoUid(): String {
        var uid = 0
        try {
            uid = AccountOutlets.getBigoUid()
        } catch (e: Exception) {
        }
        return "" + uid
    }

    /**
     * Returns the account's cm uid, or "0" when the lookup throws or yields null or empty. That
     * default is what makes the non-null assertion on return hold.
     */
    private fun getCmUid(): String {
        var uid: String? = null
        try {
            uid = AccountOutlets.getCmUid()
        } catch (e: Exception) {
        }
        if (TextUtils.isEmpty(uid)) {
            uid = "0"
        }
        return uid!!
    }

    /**
     * Only YYServiceUnboundException is caught here, so any other exception from the lookup
     * reaches the caller of send. A number such as "+15551234" is sent as "15551234".
     */
    private fun getPhoneNo(): String {
        var phoneNo = ""
        try {
            // an account without a phone (signed up by mail) has none
            phoneNo = AccountOutlets.getPhoneNo() ?: ""
        } catch (e: YYServiceUnboundException) {
            e.printStackTrace()
        }

        if (!TextUtils.isEmpty(phoneNo) && phoneNo.startsWith("+")) {
            phoneNo = phoneNo.substring(1)
        }
        return phoneNo
    }

    /**
     * Sends with a fixed contact address, an auto category taken from the current feedback source,
     * no images and no callback, so the outcome is never reported.
     */
    fun sendText(content: String) {
        val source = FeedbackActivity.currentSource()
        val hintResId = FeedbackActivity.getFeedbackTypeCode(source)
        send(content, "feedback@mail.example", hintResId, null, null)
    }

    /**
     * Returns without uploading or calling back when content or contact is empty.
     */
    fun send(content: String, contact: String, hint: Int, img: List<ImageSource>?, callback: FeedbackCallback?) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(contact)) {
            return
        }
        val parts = ArrayList<HttpClient.Part>()
        addCommonFields(parts)

        addTextPart(parts, "contact", contact)  // contact info
        addTextPart(parts, "content", content) // content
        // add images
        if (img != null) {
            // haveimage and image_num are sent only when a list is passed. An empty list sends
            // "no" and "0".
            addTextPart(parts, "haveimage", if (img.size > 0) "yes" else "no")   // have image
            addTextPart(parts, "image_num", img.size.toString())            // image number
            val size = img.size
            // Keys count from zero, so three images become image_0, image_1 and image_2. An image
            // that fails to open is dropped silently but still counts in image_num.
            for (i in 0..size - 1) {
                val key = "image_" + i
                addImagePart(parts, key, img[i])
            }
        }
        // add log
        val zipFile = createLogArchive(contact)
        // A null archive leaves out both havelog and log.
        if (zipFile != null) {
            addTextPart(parts, "havelog", "yes")
            addFilePart(parts, "log", zipFile)
        }
        // auto category
        addTextPart(parts, "auto_category", "" + hint)
        addUserFields(parts)
        // Returns at once; the result comes later through the callback.
        upload(parts, callback)
    }

    /**
     * Any null argument, or an error building the part, drops the field without notice.
     */
    protected fun addTextPart(parts: MutableList<HttpClient.Part>?, key: String?, value: String?) {
        if (parts == null || key == null || value == null) {
            return
        }
        try {
            val dis = "form-data; name=\"" + key + "\""
            val part = HttpClient.Part(value, "Content-Disposition", dis)
            parts.add(part)
        } catch (ignored: Exception) {
        }
    }

    protected fun addImagePart(parts: MutableList<HttpClient.Part>?, key: String?, file: ImageSource?) {
        if (parts == null || key == null || file == null) {
            return
        }
        try {
            val fis = FileInputStream(file.source)
            // The key is also used as the filename of the image part.
            val dis = "form-data; name=\"" + key + "\"; filename=\"" + key + "\""

            val part = HttpClient.Part(fis, "Content-Disposition", dis, "Content-Type", "application/octet-stream")
            parts.add(part)
        } catch (ignored: Exception) {
        }
    }

    protected fun addFilePart(parts: MutableList<HttpClient.Part>?, key: String?, f: File?) {
        if (parts == null || key == null || f == null) {
            return
        }
        try {
            val fis = FileInputStream(f)
            // Every file added this way is sent under the name log.zip, whatever its real name.
            val dis = "form-data; name=\"" + key + "\"; filename=\"log.zip\""
            val part = HttpClient.Part(fis, "Content-Disposition", dis, "Content-Type", "application/octet-stream")
            parts.add(part)
        } catch (ignored: Exception) {
        }
    }

    /**
     * These device and app fields start every report; each lookup uses the application context.
     */
    private fun addCommonFields(parts: ArrayList<HttpClient.Part>) {

        addTextPart(parts, "app_id", appId)
        addTextPart(parts, "channel", "" + InfocInitUtil.getChannel(MyApplication.getAppContext()))
        addTextPart(parts, "type", "feedback")
        addTextPart(parts, "model", Build.MODEL) // model
        addTextPart(parts, "sysversion", android.os.Build.VERSION.RELEASE) // sysversion
        addTextPart(parts, "uuid", DeviceInfo.getUuid(MyApplication.getAppContext())) // uuid
        addTextPart(parts, "version", DeviceInfo.getVersion(MyApplication.getAppContext())) // version
        val locale = Locale.getDefault()
        addTextPart(parts, "syslang", locale.getLanguage()) // syslang
        addTextPart(parts, "mcc", DeviceInfo.getMcc(MyApplication.getAppContext()))   // mcc
        addTextPart(parts, "nmcc", DeviceInfo.getNetworkMcc(MyApplication.getAppContext()))  // nmcc
    }

    private fun addUserFields(parts: ArrayList<HttpClient.Part>) {
        addTextPart(parts, "product", "call2me")
        addTextPart(parts, "cm_uid", getCmUid())
        addTextPart(parts, "bigo_uid", getBigoUid())
        addTextPart(parts, "gen_phone", getPhoneNo())
        var number = SyncSettings.getNumber()

        // One leading plus is stripped, as getPhoneNo does. A null number passes through, and
        // addTextPart then leaves out virtual_phone.
        if (!TextUtils.isEmpty(number) && number!!.startsWith("+")) {
            number = number.substring(1)
        }

        addTextPart(parts, "virtual_phone", number)
    }

    /**
     * Returns the zip inside the temp folder. It returns null when there is no external files
     * directory or when a copy step throws.
     */
    public fun createLogArchive(contact: String): File? {
        var logsZipFile: File? = null
        val externalFilesDir = MyApplication.getAppContext().getExternalFilesDir(null)
        var logDirPath: String? = null
        if (externalFilesDir != null) {
            logDirPath = externalFilesDir.toString() + "/logs"
        }
        if (logDirPath != null) {
            val logDir = File(logDirPath)
            // Makes sure the logs directory exists, so the copy below has a source even when no
            // log was written yet.
            if (!logDir.exists() || !logDir.isDirectory()) {
                logDir.mkdir()
            }

            val format = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
            val date = format.format(Date())
            // The archive name is the timestamp, an underscore, and the contact string.
            val logName = date + "_" + contact
            // The temp folder sits beside logs and is wiped before every report, so only the
            // latest archive stays there. Concurrent sends would share it.
            val tempPath = logDir.getParent() + File.separator + "FeedbackLogTemp"
            val tempDir = File(tempPath)
            if (tempDir.exists()) {
                LogCollector.deleteFile(tempDir)
            }
            tempDir.mkdir()
            val feedbackFilePath = tempDir.getAbsolutePath() + File.separator + logName
            try {
                // Copies the whole logs directory into a folder named logName; the next three
                // steps add to that same folder.
                LogCollector.copyFile(logDirPath, feedbackFilePath)

                addAnrTraces(feedbackFilePath)
                addCrashDumps(feedbackFilePath)
                addCacheLogs(feedbackFilePath)

                logsZipFile = zipLogs(tempDir, logName, feedbackFilePath)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return logsZipFile
    }

    private fun addAnrTraces(destPath: String) {
        // copy anr file
        val anrFile = File("/data/anr/traces.txt")
        // The system trace file is copied only when this process can read it.
        if (anrFile.exists() && anrFile.canRead()) {
            val anrFileSrcPath = anrFile.absolutePath
            LogCollector.copyTraces(anrFileSrcPath, destPath + File.separator + anrFile.name)
        }
    }

    private fun addCrashDumps(destPath: String) {
        try {
            // copy crash dump
            val dumpDirPath = CrashReporter.getSavePath()!! + "dump/"
            val dumpDir = File(dumpDirPath)
            if (dumpDir.exists() && dumpDir.canRead()) {
                val dumpDirSrcPath = dumpDir.absolutePath
                LogCollector.copyFile(dumpDirSrcPath, destPath)
            }
            // copy the crash logs (crash_<time>.log at the top of the save path)
            for (crashLog in MyCrashHandler.getInstance().getTempLogs()) {
                LogCollector.copyFile(crashLog.absolutePath, destPath + File.separator + crashLog.name)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun addCacheLogs(destPath: String) {
        try {
            // copy cache log
            val extLogPath = MyApplication.getAppContext().externalCacheDir!!.toString() + "/log"
            val file = File(extLogPath)
            if (file.exists() && file.canRead()) {
                val cacheFileSrcPath = file.absolutePath
                LogCollector.copyFile(cacheFileSrcPath, destPath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Zips the collected folder into logName.zip beside it, then deletes the folder. The zip file
     * is returned even when zipping failed, in which case it may be empty.
     */
    private fun zipLogs(tempDir: File, logName: String, feedbackFilePath: String): File {
        val fileZipPath = tempDir.absolutePath + File.separator + logName + ".zip"
        val logsZipFile = File(fileZipPath)

        // create archive file
        if (!logsZipFile.exists()) {
            try {
                logsZipFile.createNewFile()
            } catch (e: IOException) {
            }

        }

        try {
            ZipUtils.zipPath(feedbackFilePath, fileZipPath)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val feedbackFile = File(feedbackFilePath)
        if (feedbackFile.exists()) {
            try {
                LogCollector.deleteFile(feedbackFile)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return logsZipFile
    }

    private fun upload(parts: ArrayList<HttpClient.Part>, callback: FeedbackCallback?) {
        // The request runs on the thread pool, so the callback fires on a worker thread. onError
        // and thrown exceptions report false to the callback.
        ThreadPoolUtil.execute(Runnable {
            try {
                // The URL is the base derived from reportServer plus "/report". writeBody streams
                // the collected parts as the multipart body, using the callback's boundary.
                HttpClient.request(NetworkConfig.httpBaseUrl(reportServer) + "/report", "POST", null/*nullable*/,
                        object : HttpClient.HttpCallback(flagProvider) {
                            override fun writeBody(conn: HttpURLConnection) {
                                HttpClient.writeMultipart(conn, "form-data", boundary, parts)
                            }

                            override fun onResponse(statusCode: Int, mimeType: String, charset: String, contentLength: Long, `is`: InputStream) {
                                val code = readResponseCode(`is`)
                                if (callback != null) {
                                    // Success only when code is exactly "0". A non-JSON or
                                    // unreadable body yields "" and reports false.
                                    if (TextUtils.equals(code, "0")) {
                                        callback.onResult(true)
                                    } else {
                                        callback.onResult(false)
                                    }
                                }
                            }

                            override fun onError(errCode: Int, charset: String, `is`: InputStream) {
                                callback?.onResult(false)
                            }
                        })
            } catch (ignored: Exception) {
                // Exceptions thrown by the request itself also report false, and are otherwise
                // swallowed.
                callback?.onResult(false)
            }
        })
    }

    /**
     * Reads the whole body in 4 KB chunks, decodes it as UTF-8 and returns the JSON "code" value
     * as a string. A missing code gives "" through optString, and any read or parse error also
     * returns "".
     */
    private fun readResponseCode(`is`: InputStream): String {
        var baos: ByteArrayOutputStream? = null
        try {

            val buf = ByteArray(4 * 1024)
            var read: Int
            baos = ByteArrayOutputStream()
            while (true) {
                read = `is`.read(buf)
                // read returns -1 at end of stream. A result of 0 also ends the loop.
                if (read <= 0) {
                    break
                }
                baos.write(buf, 0, read)
            }
            val content = baos!!.toByteArray()
            val text = content.toString(Charset.forName("UTF-8"))
            val json = JSONObject(text)
            val code = json.optString("code")
            return code
        } catch (e: Exception) {

        } finally {
            try {
                // Only the byte buffer is closed here; the input stream is left open.
                baos?.close()
            } catch (ignored: Exception) {
            }
        }
        return ""
    }
}
