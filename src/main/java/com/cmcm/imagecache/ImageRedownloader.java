/*
 * Retries image downloads whose rows are still in the image_message table, such as those
 * ImageDownloader leaves when a prefetch fails. redownloadAll takes one row per url from getAll
 * and starts a disk-cache prefetch for each. On a result, the callback re-reads the first row for
 * that url, passes it to MessageSaver and deletes it. Rows are never inserted here, and a failed
 * prefetch leaves its row in place for the next call.
 */
package com.cmcm.imagecache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.v.netutil.CollectionUtils;
import com.cmcm.download.db.DatabaseHelper;
import com.cmcm.imagecache.db.ImageMessageTable;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yy.iheima.datatypes.YYImageMessage;
import com.yy.sdk.module.msg.MessageSaver;
import com.yy.sdk.util.SdkLog;

import java.util.List;

public class ImageRedownloader {
    private static final String TAG = ImageRedownloader.class.getSimpleName();

    private Context context;
    private SQLiteDatabase database;

    public ImageRedownloader(Context context) {
        this.context = context;
        this.database = DatabaseHelper.getInstance().getDatabase();
    }

    /**
     * This starts every prefetch and returns without waiting for any of them; results arrive later
     * through the subscribers set up in redownload.
     */
    public void redownloadAll() {
        List<YYImageMessage> imageMessages = ImageMessageTable.getAll(database);
        // getAll yields an empty list both for an empty table and for a failed query, so both
        // cases end here.
        if (CollectionUtils.isCollectionEmpty(imageMessages)) {
            SdkLog.debug(TAG, "no record fond in image message table, return");
            return;
        }
        for (YYImageMessage imageMessage : imageMessages) {
            // The imageUrl column is NOT NULL but may still hold an empty string. Such rows are
            // skipped and stay in the table on every call.
            if (imageMessage == null || TextUtils.isEmpty(imageMessage.getImageUrl())) continue;
            String url = imageMessage.getImageUrl();
            SdkLog.warn(TAG, "begin re-download url: " + url + ", chatId: " + imageMessage.chatId);
            // Only the url is passed on. The message saved on success is whatever row getByUrl
            // finds at that moment, not this object.
            redownload(url);
        }
    }

    private void redownload(final String url) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        DataSource<Void> source = Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, context, Priority.HIGH);
        source.subscribe(new BaseDataSubscriber<Void>() {
            @Override
            protected void onNewResultImpl(DataSource<Void> dataSource) {
                SdkLog.debug(TAG, "onNewResultImpl: isFinished = " + dataSource.isFinished());
                YYImageMessage imageMessage = ImageMessageTable.getByUrl(database, url);
                if (imageMessage != null) {
                    MessageSaver.getInstance().saveMessage(imageMessage);
                    // This removes only the row read above. Other rows with this url, which getAll
                    // skipped, wait for a later redownloadAll.
                    ImageMessageTable.deleteByUrl(database, url);
                    SdkLog.warn(TAG, "re-download url: " + url + " done");
                } else {
                    SdkLog.warn(TAG, "found nothing in image message table, url: " + url);
                }
            }

            @Override
            public void onProgressUpdate(DataSource<Void> dataSource) {
                super.onProgressUpdate(dataSource);
                SdkLog.debug(TAG, "onProgressUpdate: " + dataSource.getProgress());
            }

            @Override
            protected void onFailureImpl(DataSource<Void> dataSource) {
                // The row is not touched here, so it stays for the next redownloadAll.
                SdkLog.error(TAG, "prefetchToDiskCache onFailureImpl: url = " + url);
            }
        }, CallerThreadExecutor.getInstance());
    }

}
