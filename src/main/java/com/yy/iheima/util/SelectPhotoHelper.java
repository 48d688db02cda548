/*
 * Offers a two-item chooser that either captures a camera photo into a caller-supplied temp file
 * or picks an image from the gallery. Each path first checks the camera or storage permission and
 * requests it through PermissionBridge when it is missing. Both paths launch an activity for
 * result, so the calling activity receives the outcome under distinct request codes. It can then
 * pass the file to cropImage, which opens ClipImageActivity with the file path. The camera and
 * gallery launches are each followed by an "action_freeze_strategy" broadcast.
 */
package com.yy.iheima.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.permission.EasyPermissions;
import com.android.permission.PermissionGroups;
import com.android.permission.bridge.PermissionBridge;
import com.yy.iheima.settings.InternalStorageContentProvider;
import com.yy.iheima.util.clipimage.ClipImageActivity;
import com.yy.iheima.widget.dialog.ItemListDialog;

import java.io.File;

public class SelectPhotoHelper {

    /**
     * When activity or tempPhotoFile is null, it logs an error and returns without showing any
     * dialog.
     */
    public static void showPhotoChoiceDialog(final Activity activity, final File tempPhotoFile){
        if(activity == null) {
            Log.e("SelectPhotoHelper","showMenuChoiceDialog fail : activity == null");
            return;
        }

        if(tempPhotoFile == null) {
            Log.e("SelectPhotoHelper","showMenuChoiceDialog fail : tempPhotoFile == null");
            return;
        }

        final ItemListDialog dialog = new ItemListDialog(activity);
        dialog.setOnItemSelectedListener(new ItemListDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int id) {

                // Id 0 leads to camera capture and id 1 to the gallery. Any other id does nothing.
                switch (id) {
                    case 0:
                        // Camera capture needs external storage mounted. Otherwise a toast is
                        // shown and the dialog is dismissed here, while the other branches leave
                        // dismissal to the dialog itself.
                        if (!ExternalStorageUtil.isMounted()) {
                            Toast.makeText(activity, activity.getString(
                                    2131231656), Toast.LENGTH_SHORT)
                                    .show();
                            dialog.dismiss();
                            return;
                        }
                        captureWithPermission(activity, tempPhotoFile);
                        break;
                    case 1:
                        requestGalleryAccess(activity);
                        break;
                }
            }

            @Override
            public void onCancel() {
                //nothing needed
            }

        });
        dialog.setTitle(activity.getString(2131231736));
        dialog.addItemById(2131231946);
        dialog.addItemById(2131231236);
        dialog.show();
    }

    /**
     * With storage permission already held, the gallery opens at once. Otherwise it opens only
     * from the callback after a grant, and a denial ends silently.
     */
    private static void requestGalleryAccess(final Activity activity) {
        if (EasyPermissions.z(activity, PermissionGroups.STORAGE)) {
            openGallery(activity);
        } else {
            new PermissionBridge().request(
                    false,
                    0, PermissionGroups.STORAGE, activity.getString(2131231727), activity.getString(2131231763),
                    new PermissionBridge.Callback() {
                        @Override
                        public void onGranted(boolean granted) {
                            if (!granted) return;
                            openGallery(activity);
                        }
                    });
        }
    }

    /**
     * Mirrors requestGalleryAccess for the camera permission. takePhoto runs right away or only
     * after a grant, and a denial does nothing.
     */
    private static void captureWithPermission(final Activity activity, final File tempPhotoFile) {
        if (EasyPermissions.z(activity, PermissionGroups.CAMERA)) {
            takePhoto(activity, tempPhotoFile);
        } else {
            new PermissionBridge().request(
                    false,
                    3, PermissionGroups.CAMERA, activity.getString(2131231720), activity.getString(2131231758),
                    new PermissionBridge.Callback() {
                        @Override
                        public void onGranted(boolean granted) {
                            if (!granted) return;
                            takePhoto(activity, tempPhotoFile);
                        }
                    });
        }
    }

    /**
     * Does nothing for a null file or an empty path. A missing crop activity is caught and only
     * printed, so the caller then gets no result for request code 4400.
     */
    public static void cropImage(Activity activity, File tempPhotoFile) {
            if (tempPhotoFile == null || TextUtils.isEmpty(tempPhotoFile.getPath()))
                return;

            Intent intent = buildCropIntent(activity.getApplicationContext(), tempPhotoFile);
            try {
                activity.startActivityForResult(intent, 4400);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
    }

    /**
     * The crop screen receives the file as a plain path string under "image_path", not as a Uri.
     */
    private static Intent buildCropIntent(final Context context, File tempPhotoFile) {
        Intent intent = new Intent(context, ClipImageActivity.class);
        intent.putExtra("image_path",tempPhotoFile.getPath());
        return intent ;
    }

    /**
     * If no camera is available, a toast is shown and no intent is built.
     */
    private static void takePhoto(Activity activity, File tempPhotoFile) {
        if (!DeviceUtils.isCameraAvailable()) {
            Toast.makeText(activity, 2131231184, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri cameraUri;
            // Picks the EXTRA_OUTPUT target. With external storage mounted, the camera writes
            // straight to a file Uri; otherwise it gets a content Uri for the same file from
            // InternalStorageContentProvider.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                cameraUri = Uri.fromFile(tempPhotoFile);
            } else {
                cameraUri = InternalStorageContentProvider.uriFor(activity, tempPhotoFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.putExtra("return-data", true);
            activity.startActivityForResult(intent, 3344);
            // The broadcast is sent only after startActivityForResult returns without throwing.
            activity.sendBroadcast(new Intent("action_freeze_strategy"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        try {
            activity.startActivityForResult(intent, 3345);
            activity.sendBroadcast(new Intent("action_freeze_strategy"));
        } catch (Exception e) {
            Toast.makeText(activity, 2131231879, Toast.LENGTH_SHORT).show();
        }
    }
}
