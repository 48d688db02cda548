/*
 * Prepares the call tones for the current country. Silk-encoded assets are decoded to wav files in
 * a per-country folder, and the ring.ogg ringtone is copied once. checkLocaleTones decides when
 * this is needed and runs convertSilkFiles and then copyRingtoneFile on a background thread. Each
 * asset goes through copyAsset into the cache directory, is decoded there, and is renamed into the
 * final folder. On listed phone models one tone also gets a stereo copy.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.cmcm.util.ThreadPoolUtil;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.RingtonePlayer;
import com.yy.iheima.prefs.PrefNames;
import com.yy.sdk.util.AppUtil;
import com.lorlator.mobile.audio.codec.SilkFileDecoder;
import com.lorlator.mobile.mediasdk.MediaCallbacks;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class ToneFileManager {
    /**
     * Static, so the native libraries load at most once per process, even across several
     * conversion runs.
     */
    private static boolean libraryLoaded = false;

    public static void checkLocaleTones(final Context context) {
        SharedPreferences sPrefs = context.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPrefs.edit();
        final String currentCountry = RateFormatUtil.getDefaultCountry(context);
        int curVersion = AppUtil.getVersionCode(context);
        // The version key is suffixed with the country, so each country keeps its own record of
        // the last app version it was converted under.
        int lastVersion = sPrefs.getInt("locale_tones_version_code" + currentCountry, 0);
        Log.i("silk2wav", "checkConfigLocaleChanged4Tones lastVersion(" + lastVersion + ") curVersion(" + curVersion + ") currentCountry(" + currentCountry + ")");
        // Because && binds tighter than ||, this runs on any version change. It also runs when the
        // country differs from the last one and this country has not been processed yet. A switch
        // back to a country already processed under the same version is skipped.
        if (lastVersion != curVersion || !currentCountry.equals(sPrefs.getString("locale_last_config_country", null)) && !sPrefs.getBoolean("locale_tones_of" + currentCountry, false)) {
            Log.i("silk2wav", "do checkConfigLocaleChanged4Tones");
            // The preferences are written before the background work starts, so a conversion that
            // fails is not retried until the next version or country change.
            editor.putString("locale_last_config_country", currentCountry);
            editor.putBoolean("locale_tones_of" + currentCountry, true);
            editor.putInt("locale_tones_version_code" + currentCountry, curVersion);
            editor.apply();
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // Background priority, so decoding does not compete with the UI.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    ToneFileManager.convertSilkFiles(context);
                    ToneFileManager.copyRingtoneFile();
                }
            });
        }
    }

    public static final void copyRingtoneFile() {
        Context context = MyApplication.getAppContext();
        File existingFile = new File(RingtonePlayer.getRingFilePath(false));
        // Passing true reads the ringtone from the raw root rather than the country folder, and
        // the copy lands in the cache directory as "ring.ogg".
        copyAsset(context, "ring.ogg", true);
        File oggFile = new File(context.getCacheDir(), "ring.ogg");
        // The ringtone is copied only when the cached ogg exists and the target does not, so an
        // existing ring file is never overwritten.
        if (!oggFile.exists() || existingFile.exists()) {
            Log.i("silk2wav", "ogg file not copied");
        } else {
            FileUtils.copyFile(oggFile, existingFile);
        }
    }

    public static void convertSilkFiles(Context context) {
        File tempDir = context.getCacheDir();
        String absoluteTempPath = tempDir.getAbsolutePath();
        // Decoded tones go to filesDir/<country>, for example filesDir/US.
        String absoluteFinalPath = context.getFilesDir().getAbsolutePath() + File.separator + RateFormatUtil.getDefaultCountry(context);
        File finalDir = new File(absoluteFinalPath);
        if (!finalDir.exists()) {
            finalDir.mkdir();
        }
        if (finalDir != null && tempDir != null) {
            List<String> alreadyGenerated = new ArrayList<>();
            try {
                // Names already in the final folder are collected so that those tones are not
                // generated again.
                for (String fileName : finalDir.list()) {
                    alreadyGenerated.add(fileName);
                }
            } catch (Exception e) {
                Log.e("silk2wav", e.getMessage());
            }
            String[] allFiles = null;
            try {
                allFiles = context.getAssets().list("raw" + File.separator + RateFormatUtil.getDefaultCountry(context));
            } catch (Exception e2) {
                Log.e("silk2wav", e2.getMessage());
            }
            SilkFileDecoder silkFileDecoder = new SilkFileDecoder();
            for (String silkFileName : allFiles) {
                // replace swaps every "silk" in the name, so "busy.silk" becomes "busy.wav"; a
                // name without "silk" stays the same.
                String wavFileName = silkFileName.replace("silk", "wav");
                if (!alreadyGenerated.contains(wavFileName)) {
                    // The libraries load only when at least one file needs decoding. If loading
                    // fails, the remaining files stay unconverted. A tone shipped as wav needs no
                    // decoding: it is only copied and moved.
                    boolean isSilk = !silkFileName.equals(wavFileName);
                    if (!libraryLoaded && isSilk) {
                        try {
                            MediaCallbacks.loadNativeLibraries(context);
                            libraryLoaded = true;
                        } catch (UnsatisfiedLinkError e3) {
                            Log.e("silk2wav", "### load library failed!!!", e3);
                            return;
                        }
                    }
                    // The asset is first copied from raw/<country>/ into the cache directory,
                    // which is where the decoder reads it and writes the wav.
                    copyRawAsset(context, silkFileName);
                    if (isSilk) {
                        silkFileDecoder.decode(absoluteTempPath, silkFileName, wavFileName);
                    }
                    try {
                        File tempFile = new File(absoluteTempPath + File.separator + wavFileName);
                        File wavFile = new File(absoluteFinalPath + File.separator + wavFileName);
                        // The wav is moved from the cache directory into the country folder.
                        tempFile.renameTo(wavFile);
                        // Only on models in the whitelist, and only for the "ringback_msbound"
                        // tone, is a stereo copy written next to the mono file.
                        if (PhoneModelWhitelist.ktouchModels.contains(Build.MODEL) && wavFileName.contains("ringback_msbound")) {
                            convertToStereo(wavFile);
                        }
                    } catch (Exception e4) {
                        Log.e("silk2wav", e4.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Writes a 16-bit stereo copy of a mono wav file, using the fixed 44-byte header layout. The
     * copy is named like "tone-stereo.wav" and the mono original is kept.
     */
    public static void convertToStereo(File monoFile) {
        try {
            byte[] header = new byte[44];
            FileInputStream inputStream = new FileInputStream(monoFile);
            DataOutputStream outDataStream = new DataOutputStream(new FileOutputStream(monoFile.getPath().replace(".wav", "-stereo.wav")));
            inputStream.read(header, 0, 44);
            // WAV header: bytes 4-7 hold the RIFF chunk size, bytes 40-43 the data size (little endian)
            int totalDataLen = (((header[7] & 255) << 24) | (((header[6] & 255) << 16) | (((header[5] & 255) << 8) | (header[4] & 255)))) + (((header[43] & 255) << 24) | (((header[42] & 255) << 16) | (((header[41] & 255) << 8) | (header[40] & 255))));
            byte[] monoData = new byte[(((header[43] & 255) << 24) | (((header[42] & 255) << 16) | (((header[41] & 255) << 8) | (header[40] & 255))))];
            byte[] stereoData = new byte[((((header[43] & 255) << 24) | (((header[42] & 255) << 16) | (((header[41] & 255) << 8) | (header[40] & 255)))) * 2)];
            inputStream.read(monoData, 0, monoData.length);
            header[4] = (byte) (totalDataLen & 255);
            header[5] = (byte) ((totalDataLen >> 8) & 255);
            header[6] = (byte) ((totalDataLen >> 16) & 255);
            header[7] = (byte) ((totalDataLen >> 24) & 255);
            // The data chunk size doubles, so 1000 bytes becomes 2000.
            header[40] = (byte) ((monoData.length * 2) & 255);
            header[41] = (byte) (((monoData.length * 2) >> 8) & 255);
            header[42] = (byte) (((monoData.length * 2) >> 16) & 255);
            header[43] = (byte) (((monoData.length * 2) >> 24) & 255);
            // Byte 22 is the channel count, and it is set to 2.
            header[22] = (byte) 2;
            ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            // Byte rate at offset 28 doubles, because each frame now carries two samples.
            h.putInt(28, h.getInt(28) * 2);
            // Block align at offset 32 doubles, from 2 to 4 bytes per frame.
            header[32] *= 2;
            outDataStream.write(header, 0, 44);
            // Each 2-byte sample goes to both channels, so mono bytes a,b become a,b,a,b.
            for (int i = 0; i < monoData.length; i += 2) {
                stereoData[i * 2] = monoData[i];
                stereoData[(i * 2) + 1] = monoData[i + 1];
                stereoData[(i * 2) + 2] = monoData[i];
                stereoData[(i * 2) + 3] = monoData[i + 1];
            }
            outDataStream.write(stereoData, 0, stereoData.length);
            inputStream.close();
            outDataStream.close();
        } catch (Exception e) {
            Log.e("silk2wav", e.getMessage());
        }
    }

    private static void copyRawAsset(Context context, String fileName) {
        copyAsset(context, fileName, false);
    }

    /**
     * The asset is read from raw/<fileName> when fromRawRoot is true, and otherwise from
     * raw/<country>/<fileName>. It is written to the cache directory under the same name,
     * replacing any earlier copy. Errors are only logged.
     */
    private static void copyAsset(Context context, String fileName, boolean fromRawRoot) {
        FileOutputStream outputStream = null;
        byte[] buffer = new byte[1024];
        InputStream inputStream = null;
        try {
            String rawDir = "raw" + File.separator;
            String assetPath;
            if (fromRawRoot) {
                assetPath = rawDir + fileName;
            } else {
                assetPath = rawDir + RateFormatUtil.getDefaultCountry(context) + File.separator + fileName;
            }
            inputStream = context.getAssets().open(assetPath);
            File cacheFile = new File(context.getCacheDir().getAbsoluteFile() + File.separator + fileName);
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            outputStream = new FileOutputStream(cacheFile);
            while (true) {
                int read = inputStream.read(buffer, 0, 1024);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Log.e("silk2wav", e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
