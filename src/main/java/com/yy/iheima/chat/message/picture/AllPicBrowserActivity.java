/*
 * Hosts the image picker screen. It places an AllPicFragment and, once the base activity reports
 * its service bound and the album permission is held, loads albums through an AlbumQueryTask. The
 * result reaches the fragment as a first grid of all returned images plus a picker list headed by
 * a recently viewed album. Selection state lives in the static lists of ImageSelectionHolder,
 * which this activity clears on creation and which the fragment and preview screen read and
 * change. Tapping an image opens PreviewActivity for a result; an OK result from it, or a confirm
 * in the fragment, ends this screen with RESULT_OK.
 */
package com.yy.iheima.chat.message.picture;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.android.permission.EasyPermissions;
import com.cmcm.infoc.report.MessagePhotoSendReport;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.R;
import com.yy.iheima.util.AlbumQueryTask;
import com.yy.iheima.util.ImageSelectionHolder;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllPicBrowserActivity extends BaseActivity implements AllPicFragment.SelectionListener, AllPicFragment.PreviewClickListener {

    private AlbumQueryTask mLoadTask;
    /**
     * Set on every pause and consumed on the next resume, so the grid and confirm button are
     * redrawn after another screen, such as the preview, may have changed the shared selection.
     */
    private boolean mNeedRefresh;
    /**
     * Images of the album now shown; onPreviewClick hands this list to the preview, and the
     * fragment replaces it through setImageBeans when the user switches album.
     */
    private ArrayList<ImageBean> mImageBeans = new ArrayList<ImageBean>();
    private boolean mSelectMode = true;
    private AllPicFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallerybrowser);

        mFragment = AllPicFragment.newInstance();
        mFragment.setPreviewListener(this);
        mFragment.setSelectionListener(this);

        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mFragment).commit();
        Intent intent = getIntent();
        if (intent != null) {
            // Multi-select is the default when the extra is absent. commit() only schedules the
            // transaction, so this mode reaches the fragment before it builds its adapter.
            mSelectMode = intent.getBooleanExtra("key_select_mode", true);
            mFragment.setSelectMode(mSelectMode);
        }
        // Each visit starts with an empty selection.
        ImageSelectionHolder.recentImages.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelLoadTask();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mNeedRefresh) {
            mNeedRefresh = false;
            mFragment.refreshPics();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        mNeedRefresh = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
        // 104 is the request code used by onPreviewClick, so this is the preview's answer; its
        // data is passed unchanged to whoever started this activity.
        case 104:
            if (data != null) {
                setResult(RESULT_OK, data);
                finish();
            }
            break;
        default:
            break;
        }
    }

    public void setImageBeans(ArrayList<ImageBean> imageBeans) {
        this.mImageBeans = imageBeans;
    }

    @Override
    public void onPreviewClick(View view, int albumPosition, int imagePosition) {
        // The preview reads the images from this shared holder rather than from the intent;
        // imagePosition indexes into this same list.
        ImageSelectionHolder.selectedImages = mImageBeans;

        PreviewBean previewBean = new PreviewBean();
        previewBean.multiMode = mSelectMode;
        previewBean.position = imagePosition;

        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("flag_preview_bean", previewBean);
        startActivityForResult(intent, 104);
    }
    @Override
    protected void initAfterServiceBound() {
        super.initAfterServiceBound();
        loadAlbumsWithPermission();
    }

    // Loads the albums once the storage permission is granted, otherwise asks for it
    @com.android.permission.z_2(0)
    private void loadAlbumsWithPermission() {
        if(!EasyPermissions.z(getApplicationContext(), com.android.permission.y.z)){
            EasyPermissions.z(this, 
                        -1,
                        getString(R.string.permission_get_album_request), 
                        getString(R.string.ok),
                        0,
                        com.android.permission.y.z);
        }else{
            queryAlbums();
        }
    }

    private void queryAlbums() {
        mLoadTask = new AlbumQueryTask();
        mLoadTask.setListener(new AlbumQueryTask.AlbumQueryCallback() {

            @Override
            public void onResult(final Pair<Map<String, AlbumBean>, ArrayList<ImageBean>> dataPair) {
                // The query finishes asynchronously, so the activity may already be closing; in
                // that case the fragment is left untouched.
                if (isFinishing()) {
                    SdkLog.warn("AllPicBrowserActivity", "AllPicBrowserActivity is finished, return");
                    return;
                }
                final ArrayList<ImageBean> imageBeans = dataPair.second;
                mFragment.setBottomBarVisible(false);

                if (imageBeans == null || imageBeans.isEmpty()) {
                    mFragment.showEmptyView(true);
                    MessagePhotoSendReport.reportAlbumSend((byte)2, (byte)0);
                } else {
                    // The images are copied into the activity's own list, and that list becomes
                    // the contents of an unnamed album shown at position 0.
                    mImageBeans.clear();
                    mImageBeans.addAll(imageBeans);

                    AlbumBean albumBean = new AlbumBean();
                    albumBean.setImageBeans(mImageBeans);
                    mFragment.setAlbum(albumBean, 0);

                    showAlbums(dataPair);
                    MessagePhotoSendReport.reportAlbumSend((byte) 1, (byte) 0);
                }
            }
        });

        // Starts the query; the result comes back through the listener set above.
        mLoadTask.execute2(new Void[0]);
    }

    private void showAlbums(Pair<Map<String, AlbumBean>, ArrayList<ImageBean>> dataPair) {
        final Map<String, AlbumBean> albums = dataPair.first;
        final ArrayList<ImageBean> recentImages = dataPair.second;

        // The first picker entry is a pseudo-album named with the recently viewed string. It holds
        // every returned image and is marked checked as the starting choice.
        AlbumBean recentAlbum = new AlbumBean();
        recentAlbum.setAlbumName(getResources().getString(R.string.recently_perview));
        recentAlbum.setImageBeans(recentImages);
        recentAlbum.setChecked(true);

        // Index 0 exists because showAlbums is called only from the branch where this list is
        // non-empty. The cover is the first image's thumbnail, or its full path when the thumbnail
        // path is null or empty.
        ImageBean recentImage = recentImages.get(0);
        String path = TextUtils.isEmpty(recentImage.getThumbnailPath()) ? recentImage
                .getPath() : recentImage.getThumbnailPath();
        recentAlbum.setFirstImagePath(path);

        List<AlbumBean> list = new ArrayList<AlbumBean>();
        list.add(recentAlbum);
        // The other albums follow in the map's own key order, which depends on the map type the
        // task builds.
        for (String key : albums.keySet()) {
            list.add(albums.get(key));
        }

        mFragment.setAlbums(list);
    }

    private void cancelLoadTask() {
        if (mLoadTask != null) {
            // The field is nulled after cancel and clearListener, so a second call does nothing.
            mLoadTask.cancel(true);
            mLoadTask.clearListener();
            mLoadTask = null;
        }
    }

    @Override
    public void onSelectionConfirmed() {
        // The result intent carries no extras; the chosen images are left in
        // ImageSelectionHolder.recentImages.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
