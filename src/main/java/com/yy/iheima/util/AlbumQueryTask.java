/*
 * Scans the external MediaStore images in the background and groups them into albums keyed by
 * parent directory path, returning the album map together with a flat list of every accepted
 * image. doInBackground runs three queries in a fixed order. queryAlbums builds the ImageBeans and
 * albums and indexes each bean by its MediaStore id in a SparseArray. queryOrientations maps each
 * id to its orientation. The thumbnails table is then walked, and each thumbnail path and
 * orientation is copied onto the bean with the matching id. The beans are shared by the map, the
 * list and the SparseArray, so changes made through the SparseArray show up in both results, which
 * onPostExecute hands to the listener registered with setListener.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.cmcm.download.util.DownloadFileUtils;
import com.cmcm.util.IoUtils;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.message.picture.AlbumBean;
import com.yy.iheima.chat.message.picture.ImageBean;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.SdkLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class AlbumQueryTask extends AsyncTask<Void, Void, Pair<Map<String, AlbumBean>, ArrayList<ImageBean>>> {

    /**
     * Receiver of the result in onPostExecute; it is null after clearListener, in which case the
     * result is dropped.
     */
    private AlbumQueryCallback listener;

    public void setListener(AlbumQueryCallback listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Queries JPEG, PNG, JPG and BMP rows with the most recently modified first, and fills
     * imageList and imageSparseArray as side effects while building the map keyed by parent
     * directory. Returns null if the cursor is null or the task is cancelled mid-scan; beans added
     * before cancellation stay in the two collections. An exception is logged and the map built so
     * far is returned.
     */
    private Map<String, AlbumBean> queryAlbums(final Context context, final ArrayList<ImageBean> imageList, final SparseArray<ImageBean> imageSparseArray) {
        Cursor cursor = null;
        Map<String, AlbumBean> map = null;
        try {
            cursor = context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI,
                    null,
                    "mime_type in ( ?,?,?,? ) ",
                    new String[] {
                            "image/jpeg", "image/png", "image/jpg", "image/x-ms-bmp"
                    },
                    "date_modified DESC");
            if (cursor == null) {
                return null;
            }

            map = new HashMap<String, AlbumBean>();
            while (cursor.moveToNext()) {

                // Checked on each row so that a cancelled scan stops early and returns null
                // instead of a partial map.
                if (isCancelled()) {
                    SdkLog.debug("AlbumPhotoTask", "isCancelled, return null");
                    map = null;
                    break;
                }
                String imagePath = cursor.getString(cursor.getColumnIndex(Images.Media.DATA));
                String title = cursor.getString(cursor.getColumnIndex(Images.Media.TITLE));
                long addTime = cursor.getLong(cursor.getColumnIndex(Images.Media.DATE_ADDED));
                long modifyTime = cursor.getLong(cursor.getColumnIndex(Images.Media.DATE_MODIFIED));
                int imageId = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
                int size = cursor.getInt(cursor.getColumnIndex(Images.Media.SIZE));
                // Skips rows whose file is no longer on disk, and any path ending in .gif in any
                // letter case, such as IMG.GIF.
                if (DownloadFileUtils.isFileExist(imagePath) && imagePath != null && !imagePath.toLowerCase().endsWith(".gif")) {
                    ImageBean imageBean = new ImageBean();

                    imageBean.setImageId(imageId);
                    imageBean.setTitle(title);
                    imageBean.setAddedTime(addTime);
                    imageBean.setSize(size);
                    imageBean.setModified(modifyTime);
                    imageBean.setPath(imagePath);
                    imageBean.setParentPath(new File(imagePath).getParent());

                    // The first image seen for a directory creates its album; rows arrive in
                    // date_modified DESC order, so that image is the album's newest and becomes
                    // its cover.
                    if (!map.containsKey(imageBean.getParentPath())) {
                        ArrayList<ImageBean> imageBeans = new ArrayList<ImageBean>();
                        imageBeans.add(imageBean);
                        AlbumBean albumBean = new AlbumBean();
                        // Thumbnails are attached later in doInBackground, so the cover uses a
                        // thumbnail path only if the bean already has one, and otherwise falls
                        // back to the full image path.
                        albumBean.setFirstImagePath(TextUtils.isEmpty(imageBean.getThumbnailPath()) ? imageBean.getPath() : imageBean.getThumbnailPath());
                        // The album name is the last path segment: /sdcard/DCIM/Camera gives
                        // Camera.
                        albumBean.setAlbumName(imageBean.getParentPath().substring(imageBean.getParentPath().lastIndexOf("/") + 1,
                                imageBean.getParentPath().length()));
                        albumBean.setImageBeans(imageBeans);
                        albumBean.setModified(imageBean.getModified());
                        map.put(imageBean.getParentPath(), albumBean);
                    } else {

                        AlbumBean albumBean = map.get(imageBean.getParentPath());
                        // Keeps the album's modified time at the maximum over its images.
                        albumBean.setModified(Math.max(albumBean.getModified(), imageBean.getModified()));
                        albumBean.getImageBeans().add(imageBean);
                    }
                    // Appended in query order, so imageList runs newest-modified first across all
                    // albums.
                    imageList.add(imageBean);
                    imageSparseArray.put(imageId, imageBean);
                }
            }
        } catch (Exception e) {
            SdkLog.error("AlbumPhotoTask", "" + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return map;
    }

    /**
     * Copies the map's albums into a list in the map's iteration order; a null map gives null.
     */
    private ArrayList albumsFromMap(Map<String, AlbumBean> map) {
        ArrayList<AlbumBean> list = null;
        if (map != null) {
            list = new ArrayList<AlbumBean>();
            for (String key : map.keySet()) {
                AlbumBean albumBean = map.get(key);
                list.add(albumBean);
            }
        }
        return list;
    }

    /**
     * Sorts in place, newest first: modified 200 against 100 gives a diff of 100 and compare
     * returns -1, so 200 comes first; equal times compare as 0.
     */
    private void sortAlbumsByModified(ArrayList<AlbumBean> list) {
        if (list != null) {
            Collections.sort(list, new Comparator<AlbumBean>() {
                @Override
                public int compare(AlbumBean bean, AlbumBean other) {
                    long diff = bean.getModified() - other.getModified();
                    if (diff == 0) {
                        return 0;
                    } else if (diff < 0) {
                        return 1;
                    } else {
                        return -1;
                    }
                }

            });
        }
    }

    /**
     * Maps every image id to its ORIENTATION value in one pass; returns null if the cursor is
     * null, and otherwise whatever was filled before any exception.
     */
    private SparseIntArray queryOrientations(final Context context) {
        Cursor cursor = null;
        SparseIntArray sparseIntArray = null;
        try {
            cursor = context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] {
                            Images.Media._ID, Images.Media.ORIENTATION
                    }, null, null, null);
            if (cursor == null) {
                return null;
            }
            sparseIntArray = new SparseIntArray();
            while (cursor.moveToNext()) {
                sparseIntArray.put(
                        cursor.getInt(cursor.getColumnIndex(Images.Media._ID)),
                        cursor.getInt(cursor.getColumnIndex(Images.Media.ORIENTATION)));
            }
        } catch (Exception e) {
            SdkLog.error("AlbumPhotoTask", "" + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return sparseIntArray;
    }

    /**
     * The order matters, because the thumbnail pass looks up beans created by queryAlbums and
     * orientations read by queryOrientations. If the thumbnails cursor is null, the result is
     * returned without thumbnail data and without the sort.
     */
    @Override
    protected Pair<Map<String, AlbumBean>, ArrayList<ImageBean>> doInBackground(Void... arg0) {

        final long start = System.currentTimeMillis();
        final Context context = MyApplication.getAppContext();
        
        Cursor cursor = null;
        SparseArray<ImageBean> imageSparseArray = new SparseArray<ImageBean>();
        ArrayList<ImageBean> imageList = new ArrayList<ImageBean>();
        Map<String, AlbumBean> map = queryAlbums(context, imageList, imageSparseArray);

        SparseIntArray sparseIntArray = queryOrientations(context);


        try {
            // Thumbnail rows come sorted by image id. Only rows whose file exists, whose id is
            // positive and whose path is non-empty are applied.
            cursor = context.getContentResolver().query(Images.Thumbnails.EXTERNAL_CONTENT_URI,
                    new String[] {
                            Images.Thumbnails.IMAGE_ID, Images.Thumbnails.DATA
                    }, null, null, "image_id ASC");
            if (cursor == null) {
                SdkLog.debug("AlbumPhotoTask", "no thumbnail found, return imageList");
                return Pair.create(map, imageList);
            }
            while (cursor.moveToNext()) {
                String thumbnailPath = cursor.getString(cursor.getColumnIndex(Images.Thumbnails.DATA));
                if (!DownloadFileUtils.isFileExist(thumbnailPath)) {
                    continue;
                }
                int imageId = cursor.getInt(cursor.getColumnIndex(Images.Thumbnails.IMAGE_ID));
                if (imageId > 0 && !TextUtils.isEmpty(thumbnailPath)) {
                    // Ids with no bean, such as GIFs or missing files filtered out in queryAlbums,
                    // are ignored.
                    ImageBean imageBean = imageSparseArray.get(imageId);
                    if (imageBean != null) {
                        imageBean.setThumbnailPath(thumbnailPath);
                        Integer orientation = sparseIntArray.get(imageId);
                        if (orientation != null) {
                            imageBean.setThumbnailOrientation(orientation.intValue());
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLog.error("AlbumPhotoTask", "" + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }

        sortAlbumsByModified(albumsFromMap(map));

        SdkLog.debug("AlbumPhotoTask", "doInBackground done, cost " + (System.currentTimeMillis() - start) + "ms");
        return Pair.create(map, imageList);
    }

    @Override
    protected String getTaskName() {
        return "AlbumPhotoTask##QueryAlbumPhotoTask";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Pair<Map<String, AlbumBean>, ArrayList<ImageBean>> result) {
        // Logs the image count, or an empty string when the result is null.
        SdkLog.debug("AlbumPhotoTask", "onPostExecute, size: " + (result != null ? result.second.size() : ""));

        if (listener != null) {
            listener.onResult(result);
        }
    }

    /**
     * Receives the pair of the album map keyed by directory path and the flat image list; the map
     * is null after a cancelled scan or a null cursor.
     */
    public static interface AlbumQueryCallback {
        public void onResult(Pair<Map<String, AlbumBean>, ArrayList<ImageBean>> result);
    }
}
