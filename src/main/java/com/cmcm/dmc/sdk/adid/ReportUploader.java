/*
 * Builds JSON report files and uploads them over HTTP. Both writers stream one object to a file
 * through ReportCache.ReportWriter: SequenceID, an optional env, header, extras, then a body
 * array. One writer fills the body from cursor rows up to a size limit; the other writes a single
 * ReportData event. postFile sends a finished file as a POST on a new thread and passes the
 * outcome to a callback through the Handler given at construction. The header and extras strings
 * live in static fields shared by every instance.
 */
package com.cmcm.dmc.sdk.adid;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cmcm.dmc.sdk.runtime.AppPermissions;
import com.cmcm.dmc.sdk.runtime.Logger2;
import com.cmcm.dmc.sdk.runtime.Prefs;
import com.cmcm.dmc.sdk.runtime.SdkConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ReportUploader
{
    private static final String TAG = ReportUploader.class.getSimpleName();
    private Context mContext;
    private Handler mHandler;
    private List receiverOn;
    /**
     * Loaded from Prefs once per process and reused; it is only reloaded while it is still empty.
     */
    private static String cachedHeader = null;
    /**
     * Holds the last extras string that built without error, so a failed build returns the
     * previous value, or null if no build has ever succeeded.
     */
    private static String cachedExtras = null;

    public ReportUploader(Context mContext, Handler mHandler)
    {
        this.mContext = mContext;
        this.mHandler = mHandler;
    }

    /**
     * Rebuilt on every call, so the time fields reflect the moment of writing. "uptime" is
     * wall-clock seconds since the epoch, while bootTime is milliseconds since boot. The timezone
     * value is the raw offset in milliseconds, which leaves out daylight saving.
     */
    private String buildExtras()
    {
        try
        {
            final JSONObject extras = new JSONObject();
            extras.put("uptime", System.currentTimeMillis() / 1000l);
            extras.put("oslanguage", Locale.getDefault().toString());
            extras.put("timezone", TimeZone.getDefault().getRawOffset());
            extras.put("network", AppPermissions.getNetworkType(mContext));
            // receiverOn comes from setReceiverOn and is left out of extras until that has been
            // called with a non-null list.
            if (this.receiverOn != null) {
                extras.put("receiverOn", new JSONArray(this.receiverOn));
            }
            extras.put("bootTime", SystemClock.elapsedRealtime());
            cachedExtras = extras.toString();
        } catch (Exception e) {
        }
        return cachedExtras;
    }

    /**
     * If Prefs throws, the header is cached as "", which keeps it empty so the next call tries
     * Prefs again.
     */
    private void loadHeader() {
        if (TextUtils.isEmpty(cachedHeader)) {
            try {
                cachedHeader = Prefs.getHeader(mContext);
            } catch (Throwable e) {
                cachedHeader = "";
            }
        }
    }

    /**
     * Returns the guid of every row written to the file, including the row that pushed the size
     * past n. Exceptions propagate to the caller after the writer is closed. For example, with a
     * header part of 400 units, rows of 300 and n = 1000, the size goes 700, 1000, 1300; only the
     * third row exceeds n, so three guids come back.
     */
    public List<String> writeCursorRecords(final Cursor cursor, final File file, final int n) throws IOException, JSONException {
    	ReportCache.ReportWriter writer = null;
        try {
            writer = ReportCache.ReportWriter.open(file);
            // The stored report_sequence is read plus one but not incremented here.
            writer.write(String.format("{\"SequenceID\":\"%s\",", Prefs.getInstance().getInt("report_sequence") + 1));
            if (!TextUtils.isEmpty(SdkConfig.env)) {
                writer.write(String.format("\"env\":\"%s\",", new Object[]{SdkConfig.env}));
            }
            loadHeader();
            writer.write("\"header\":");
            writer.write(cachedHeader);
            writer.write(",\"extras\":");
            writer.write(buildExtras());
            writer.write(",\"body\":[");
            int columnIndex = cursor.getColumnIndex("ver");
            int columnIndex2 = cursor.getColumnIndex("proto");
            int columnIndex3 = cursor.getColumnIndex("timestamp");
            int columnIndex4 = cursor.getColumnIndex("guid");
            int columnIndex5 = cursor.getColumnIndex("type");
            int columnIndex6 = cursor.getColumnIndex("data");
            final ArrayList<String> list = new ArrayList<String>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The comma separator relies on the cursor starting before its first row, so the
                // first row written sits at position 0.
                if (cursor.getPosition() != 0) {
                    writer.write(",");
                }
                final String string = cursor.getString(columnIndex4);
                list.add(string);
                final JSONStringer jsonStringer = new JSONStringer();
                jsonStringer.object();
                jsonStringer.key("version").value(cursor.getInt(columnIndex));
                jsonStringer.key("protocol").value(cursor.getInt(columnIndex2));
                jsonStringer.key("timestamp").value(cursor.getLong(columnIndex3));
                jsonStringer.key("guid").value(string);
                jsonStringer.key("type").value(cursor.getString(columnIndex5));
                jsonStringer.key("data").value(cursor.getString(columnIndex6));
                jsonStringer.endObject();
                writer.write(jsonStringer.toString());
                // stop once the written size exceeds the limit
                if (writer.size() > n) {
                    break;
                }
            }
            // Written after a break as well, so the body array is always closed.
            writer.write("]}");
            return list;
        } finally {
            AppPermissions.closeQuietly(writer);
        }
    }

    /**
     * Errors are swallowed: on any exception the writer is closed and the partial file is deleted,
     * so callers should check whether the file exists.
     */
    public void writeEventReport(final ReportData reportData, final File file) {
    	ReportCache.ReportWriter writer = null;
        try {
            writer = ReportCache.ReportWriter.open(file);
            writer.write(String.format("{\"SequenceID\":\"%s\",", Prefs.getInstance().getInt("report_sequence") + 1));
            if (!TextUtils.isEmpty(SdkConfig.env)) {
                writer.write(String.format("\"env\":\"%s\",", new Object[]{SdkConfig.env}));
            }
            loadHeader();
            writer.write("\"header\":");
            writer.write(cachedHeader);
            writer.write(",\"extras\":");
            writer.write(buildExtras());
            writer.write(",\"body\":[");
            final JSONStringer jsonStringer = new JSONStringer();
            jsonStringer.object();
            // Single events carry fixed version and protocol numbers rather than values from a
            // stored row.
            jsonStringer.key("version").value(2008500L);
            jsonStringer.key("protocol").value(1000000L);
            jsonStringer.key("timestamp").value(reportData.getTimestamp());
            jsonStringer.key("guid").value(reportData.getGuid());
            jsonStringer.key("type").value(reportData.getType());
            final String data = reportData.getData();
            Object compress = null;
            // Null or empty data is written as JSON null. Other data is turned into bytes with the
            // platform default charset and passed to CallSession's encode.
            if (!TextUtils.isEmpty((CharSequence)data)) {
                compress = CallSession.getInstance().encode(data.getBytes());
            }
            jsonStringer.key("data").value(compress);
            jsonStringer.endObject();
            writer.write(jsonStringer.toString());
            writer.write("]}");
        }
        catch (Exception e) {
            Logger2.debug(e.getMessage());
            // The writer is closed and set to null before the delete, so the finally block does
            // not close it a second time.
            AppPermissions.closeQuietly(writer);
            writer = null;
            file.delete();
        }
        finally {
            AppPermissions.closeQuietly(writer);
        }
    }

    /**
     * Returns at once; the network work runs on a new thread and the callback runs on the
     * Handler's thread.
     */
    public void postFile(final String mCM_URL, final File file, final ReportCache.UploadCallback callback) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Logger2.debug(ReportUploader.TAG, "#post data begin#");
                FileInputStream fileInputStream = null;
                HttpURLConnection httpURLConnection = null;
                boolean success = false;
                try {
                    try {
                    	fileInputStream = new FileInputStream(file);
                        httpURLConnection = (HttpURLConnection)new URL(mCM_URL).openConnection();
                        httpURLConnection.setConnectTimeout(10000);
                        // The file length is read once and declared as the fixed body length. If
                        // the file changes size before the copy finishes, the request fails and
                        // reports false.
                        final int n = (int)file.length();
                        Logger2.debug("Send File Size : %d", n);
                        httpURLConnection.setFixedLengthStreamingMode(n);
                        httpURLConnection.setRequestProperty("Accept-Encoding", "identity");
                        httpURLConnection.setRequestProperty("Content-Type", "application/json");
                        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                        httpURLConnection.setRequestMethod("POST");
                        httpURLConnection.setDoOutput(true);
                        httpURLConnection.connect();
                        final byte[] array = new byte[4096];
                        final OutputStream outputStream = httpURLConnection.getOutputStream();
                        
                        // The file is copied to the connection in 4096-byte chunks until read
                        // returns -1.
                        while (true) { 
                        	int read = -1;
                        	read = fileInputStream.read(array);
                            if (read == -1) {
                            	break;
                            }
                            outputStream.write(array, 0, read);
                        }
                        
                        outputStream.flush();
                        final int responseCode = httpURLConnection.getResponseCode();
                        Logger2.debug("Http Response Code : %d", responseCode);
                        boolean accepted = false;
                        // Only 200 and 202 count as success; any other code, or any exception
                        // before this point, leaves success false.
                        if (responseCode != 200) {
                            if (responseCode == 202) {
                                accepted = true;
                            }
                        }
                        else {
                            accepted = true;
                        }
                        success = accepted;
                    }
                    catch (Exception e) {
                        Logger2.debug(e.getMessage());
                    }
                }
                finally {
                    // The stream and connection are released whether or not the upload worked.
                    AppPermissions.closeQuietly(fileInputStream);
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
                Logger2.debug(ReportUploader.TAG, "#post data end#");
                
                // Copied into a final local so the posted Runnable can capture it.
                final boolean succeeded = success;
                ReportUploader.this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUploadFinished(succeeded);
                    }
                });
            }
        };
        new Thread(runnable).start();
    }

    /**
     * The list is stored by reference and read on the next buildExtras call. Passing null drops
     * receiverOn from later extras.
     */
    public void setReceiverOn(final List receiverOn) {
        this.receiverOn = receiverOn;
    }
}
