/*
 * Records an image message in the image_message table, then asks Fresco to prefetch its image into
 * the disk cache. When the pipeline reports a result, it hands the stored message to MessageSaver
 * and removes its row. The row is written before the request starts, so a download that fails or
 * never reports back leaves the row for ImageRedownloader to retry. Callbacks run through
 * CallerThreadExecutor, so the table reads and writes happen on whatever thread the pipeline
 * delivers on.
 */
package com.cmcm.imagecache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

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

public class ImageDownloader {
    private static final String TAG = ImageDownloader.class.getSimpleName();

    private Context context;
    private SQLiteDatabase database;

    public ImageDownloader(Context context) {
        this.context = context;
        this.database = DatabaseHelper.getInstance().getDatabase();
    }

    /**
     * A null message or an empty url returns before anything is stored, so
     * ImageMessageTable.insert, which reads the message's fields outside any try, never gets a
     * null message.
     */
    public void download(final YYImageMessage imageMessage) {
        if (imageMessage == null || TextUtils.isEmpty(imageMessage.getImageUrl())) {
            SdkLog.warn(TAG, "url: " + (imageMessage != null ? imageMessage.getImageUrl() : "") + ", return");
            return;
        }
        final String imageUrl = imageMessage.getImageUrl();
        SdkLog.warn(TAG, "begin to download, url: " + imageUrl + ", chatId: " + imageMessage.chatId);
        // Persist the message first so the download can be resumed if it does not complete
        ImageMessageTable.insert(database, imageMessage);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).build();
        // This only fills the disk cache and produces no decoded image, which is why the data
        // source carries Void.
        DataSource<Void> source = Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, context, Priority.HIGH);
        source.subscribe(new BaseDataSubscriber<Void>() {
            @Override
            protected void onNewResultImpl(DataSource<Void> dataSource) {
                SdkLog.warn(TAG, "onNewResultImpl: isFinished = " + dataSource.isFinished() + ", url = " + imageMessage.getImageUrl());
                // The message passed to MessageSaver is re-read from the table by url rather than
                // taken from the parameter, which this local shadows from here on. If the earlier
                // insert failed, nothing is found and nothing is saved.
                YYImageMessage imageMessage = ImageMessageTable.getByUrl(database, imageUrl);
                if (imageMessage != null) {
                    MessageSaver.getInstance().saveMessage(imageMessage);
                    ImageMessageTable.deleteByUrl(database, imageUrl);
                } else {
                    SdkLog.warn(TAG, "found nothing in image message table, url: " + imageUrl);
                }
            }

            @Override
            public void onProgressUpdate(DataSource<Void> dataSource) {
                super.onProgressUpdate(dataSource);
                SdkLog.debug(TAG, "onProgressUpdate: " + dataSource.getProgress());
            }

            // On failure the row is kept, so a later ImageRedownloader.redownloadAll retries this
            // url.
            @Override
            protected void onFailureImpl(DataSource<Void> dataSource) {
                SdkLog.error(TAG, "onFailureImpl, url: " + imageUrl + ", chatId: " + imageMessage.chatId);
            }
        }, CallerThreadExecutor.getInstance());
    }

}
