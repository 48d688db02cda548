/*
 * Shows one avatar full screen in a TouchImageView, and closes with a transition on back press or
 * a tap. The extras read in onCreate choose the source, but only after the service is bound. The
 * order is a full-size URL, then a thumbnail URL, then the device contact found by lookup key,
 * then a placeholder chosen by gender. A remote image is cached to a file per URL. A missing file
 * is downloaded while the thumbnail is fetched as a preview, and a shared AtomicBoolean stops the
 * preview from replacing the full image once the download has been shown. Files are decoded with a
 * power-of-two sample size fitted to the screen.
 */
package com.yy.iheima.contact;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.phonebook.ContactPhotoCache;
import com.yy.iheima.contacts.phonebook.ContactPool;
import com.yy.iheima.contacts.phonebook.ContactsReader;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.util.AsyncHttpHelper;
import com.yy.iheima.widget.TouchImageView;
import com.yy.sdk.util.SdkLog;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ShowBigAvatarActivity extends BaseActivity implements View.OnClickListener {

    private TouchImageView avatarView;

    private String avatarUrl;
    /**
     * Cache file for the chosen URL, set in loadAvatar and read again by the download's success
     * callback.
     */
    private File avatarFile;

    private String thumbnailUrl;

    private ProgressBar progressBar;

    private String contactKey;
    private String gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // make this activity full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(2130903099);
        initViews();

        // Any of these extras may be absent. loadAvatar null-checks each one before use.
        avatarUrl = getIntent().getStringExtra("extra_big_avatar_url");
        thumbnailUrl = getIntent().getStringExtra("extra_big_avatar_thumbnail_url");
        gender = getIntent().getStringExtra("extra_big_avatar_gender");
        contactKey = getIntent().getStringExtra("extra_big_avatar_contactkey");
    }

    @Override
    protected void initAfterServiceBound() {
        super.initAfterServiceBound();
        loadAvatar();
    }

    private void initViews() {
        // Both this view and the avatar send clicks to onClick, so tapping either one closes the
        // screen.
        findViewById(2131689877).setOnClickListener(this);

        avatarView = (TouchImageView) findViewById(2131689878);
        avatarView.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(2131689879);
    }

    private void loadAvatar() {
        String url;
        // Empty strings count as absent, so an empty avatar URL falls through to the thumbnail
        // URL.
        if ((avatarUrl != null) && (avatarUrl.equals("") == false)) {
            url = avatarUrl;
        } else if ((thumbnailUrl != null) && (thumbnailUrl.equals("") == false)) {
            url = thumbnailUrl;
        } else {
            if (contactKey != null) {
                // A return of -1 means no contact matched, and the code falls through to the
                // gender placeholder.
                long contactId = ContactsReader.getContactIdByLookupKey(this, contactKey);
                if (contactId != -1) {
                    if (contactId != -1) {
                        loadAvatarFromContact(contactId);
                    }
                    return;
                }
            }
            // Only "1" selects the first placeholder here, and any other value, null included,
            // selects the second. loadAvatarFromContact also has a third, for values other than
            // "0" and "1".
            if (gender != null &&  "1".equals(gender)) {
                showPlaceholder(2130837824);
                return;
            } else {
                showPlaceholder(2130837825);
                return;
            }
        }
        // An existing cache file is shown straight away, with no network request and no thumbnail
        // fetch.
        avatarFile = AsyncHttpHelper.getCacheFile(this, url);
        if (avatarFile.exists() == false) {
            // Only the download URL is trimmed. The cache file above was looked up with the
            // untrimmed string.
            String trimedUrl = (url) != null ? url.trim() : url;
            final AtomicBoolean avatarLoades = new AtomicBoolean(false);
            progressBar.setVisibility(View.VISIBLE);
            AsyncHttpHelper.downloadFile(getApplicationContext(), trimedUrl, avatarFile,
                    new AsyncHttpHelper.TransferCallback() {
                        @Override
                        public void onProgress(long size, long total) {
                        }

                        @Override
                        public void onSuccess(int code, String resp) {
                            // The flag is set before the file is shown, so any thumbnail result
                            // arriving later is dropped.
                            progressBar.setVisibility(View.GONE);
                            avatarLoades.set(true);
                            showAvatarFile(avatarFile.getAbsolutePath());
                        }

                        @Override
                        public void onError(int code, String resp, Throwable th) {
                            // Only hides the progress bar. A thumbnail already shown stays on
                            // screen.
                            progressBar.setVisibility(View.GONE);
                        }
                    });
            // load thumbnail
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                ImageCacheManager manager = ImageCacheManager.getInstance();
                manager.getPassThroughLoader().z(thumbnailUrl, new com.android.volley.cmtoolbox.z_2.w() {

                    @Override
                    public void z(com.android.volley.cmtoolbox.z_2.x response, boolean isCache) {
                        if (avatarLoades.get() == true) {
                            // avatar loaded, ignore all thumbnail result
                            SdkLog.verbose("textone-biz", "big avatar url already shows");
                            return;
                        }
                        Bitmap bitmap = response.y();
                        if (bitmap == null) {
                            return;
                        }
                        // A fresh result is shown directly. A cached one is posted to the view's
                        // queue and checks the flag again when it runs, so a download finishing in
                        // between still wins.
                        if (!isCache) {
                            showBitmap(bitmap);
                        } else {
                            avatarView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!avatarLoades.get()) {
                                        showBitmap(bitmap);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void z(VolleyError error) {
                    }
                });
            }
        } else {
            showAvatarFile(avatarFile.getAbsolutePath());
        }
    }

    /**
     * getPhoto either returns a drawable now or returns null and later calls the listener. Until
     * then a placeholder is chosen: "0" and "1" each get their own, and anything else gets a
     * third.
     */
    private void loadAvatarFromContact(long id) {
        BitmapDrawable photo = ContactPool.getInstance().getPhoto(id,
                new ContactPhotoCache.PhotoListener() {
                    @Override
                    public void onPhotoLoaded(long id,
                            BitmapDrawable drawable) {
                        if (drawable != null) {
                            showBitmap(drawable.getBitmap());
                        }
                    }
                });
        if (photo != null) {
            showBitmap(photo.getBitmap());
        } else {
            if (TextUtils.equals("0", gender)) {
                showPlaceholder(2130837825);
            } else if (TextUtils.equals("1", gender)) {
                showPlaceholder(2130837824);
            } else {
                showPlaceholder(2130837826);
            }
        }
    }

    private void showAvatarFile(String logoFilePath) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(logoFilePath, options);
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Calculate ratios of width and height to the screen width and height
        final double widthRatio = (double) options.outWidth / width;
        final double heightRatio = (double) options.outHeight / height;

        // Choose the smallest ratio as inSampleSize value, this will guarantee
        // a final image with both dimensions larger than or equal to the
        // requested height and width.
        int minRatio = (int) (Math.log(Math.min(widthRatio, heightRatio)) / Math.log(2));
        options.inSampleSize = (int) Math.pow(2, minRatio);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        try {
            bitmap = BitmapFactory.decodeFile(logoFilePath, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = null;
        }

        if (bitmap != null) {
            showBitmap(bitmap);
        }
    }

    private void showBitmap(Bitmap logoBitmap) {
        avatarView.setImageBitmap(logoBitmap);
    }

    private void showPlaceholder(int resourceId) {
        avatarView.setImageResource(resourceId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Back is consumed here, so the closing animation replaces the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithTransition();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }

        return consumed;
    }

    @Override
    public void onClick(View v) {
        finishWithTransition();
    }

    private void finishWithTransition() {
        // overridePendingTransition is called right after finish so that it sets the animation for
        // this closing.
        finish();
        overridePendingTransition(2130968623, 2130968624);
    }
}
