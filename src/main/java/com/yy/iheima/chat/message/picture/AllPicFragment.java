/*
 * Shows a three-column grid of one album's images, a confirm button that counts the current
 * selection, and an album button that opens an AlbumPickerDialog. The host calls setSelectMode
 * before the view is built, then setAlbum for the first grid and setAlbums for the picker. Picking
 * an album copies its images into mPicDatas, the list the grid adapter reads, and passes the
 * album's own list back to AllPicBrowserActivity for previews. The selection itself is the static
 * ImageSelectionHolder.recentImages list, shared with the activity. It is wiped whenever the user
 * moves to an album with a different name.
 */
package com.yy.iheima.chat.message.picture;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.cmcm.infoc.report.MessagePhotoSendReport;
import com.cmcm.ui.listener.ItemClickListener;
import com.cmcm.ui.widget.AlbumPickerDialog;
import com.yy.iheima.BaseFragment;
import com.yy.iheima.R;
import com.yy.iheima.util.ImageSelectionHolder;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;

import java.util.ArrayList;
import java.util.List;

public class AllPicFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView mGridView;
    private Button mConfirmButton;
    private Button mAlbumButton;
    private ImageGridAdapter mAdapter;
    /**
     * The exact list handed to ImageGridAdapter. It is cleared and refilled in place and never
     * replaced, so notifyDataSetChanged is enough to show new contents.
     */
    private ArrayList<ImageBean> mPicDatas = new ArrayList<ImageBean>();
    private View mEmptyView;
    private View mListContainer;
    private View mBottomBar;

    private boolean mSelectMode;  //表示是否是多选模式

    /** 表示相册列表 */
    private List<AlbumBean> mAlbums;

    private AlbumBean mCurrentAlbum;
    private MutilWidgetRightTopbar mTopBar;
    private ArrayList<Integer> mPositionList = new ArrayList<Integer>();
    private PreviewClickListener mPreviewListener = null;
    private SelectionListener mSelectionListener = null;

    public static AllPicFragment newInstance() {
        return new AllPicFragment();
    }

    public void setSelectionListener(SelectionListener listener) {
        this.mSelectionListener = listener;
    }

    public void setPreviewListener(PreviewClickListener l) {
        mPreviewListener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_allpicture, container, false);

        initViews(root);

        initTopBar(root);

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties whatever list ImageSelectionHolder.selectedImages points to. onPreviewClick in
        // the browser sets that to the activity's current image list, so that list is emptied as
        // well.
        ImageSelectionHolder.selectedImages.clear();
    }

    @Override
    protected void deliverPendingResult() {
        super.deliverPendingResult();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        Log.d("AllPicFragment", "onItemClick position = " + position + "  mPicDatas size = " + mPicDatas.size());
        // Positions the adapter reports as disabled open nothing; any other tap goes to the
        // listener with the album index last given to setAlbum.
        if (!(mAdapter.getDisabledPositions().contains(position))) {
            if (mPreviewListener != null) {
                mPreviewListener.onPreviewClick(view, mAlbumPosition, position);
            }
        }
    }

    /** 显示相册列表 */
    private AlbumPickerDialog mAlbumPopup;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.gv_img_select:
            if (mAlbumPopup == null) {
                // The dialog is built once, on the first tap, with the album list held at that
                // moment; later taps reuse it. The size check ignores picks beyond the current
                // list.
                mAlbumPopup = new AlbumPickerDialog(getActivity(), mAlbums, new ItemClickListener() {

                    @Override
                    public void onItemClick(View v, int position) {
                        if (mAlbums.size() > position) {
                            selectAlbum(position);
                        }
                    }
                });
            }

            // The report carries the current selection count, cast to a byte.
            MessagePhotoSendReport.reportAlbumSend((byte) 4, (byte) ImageSelectionHolder.recentImages.size());

            if (!mAlbumPopup.isShowing()) {
                mAlbumPopup.show();
            }

            break;
        case R.id.btn_album_confirm:
            // The listener is notified before the report is sent; with no listener, only the
            // report happens.
            if (mSelectionListener != null)
                mSelectionListener.onSelectionConfirmed();

            MessagePhotoSendReport.reportAlbumSend((byte) 3, (byte) ImageSelectionHolder.recentImages.size());
            break;
        default:
            break;
        }
    }

    private void selectAlbum(int position) {
        AlbumBean album = mAlbums.get(position);

        ArrayList<ImageBean> tempImages = album.getImageBeans();
        ((AllPicBrowserActivity) getActivity()).setImageBeans(tempImages);

        // Reselecting an album with the same name keeps the selection. mCurrentAlbumName starts
        // null and setAlbum never sets it, so the first pick after loading clears the selection,
        // even when the recent album is picked.
        if(null != mCurrentAlbumName && mCurrentAlbumName.equals(album.getAlbumName())){
            
            
        }else{
            // switching to another album drops the current selection
            for (ImageBean imageBean : ImageSelectionHolder.recentImages) {
                // Each image's flag is reset before the list is emptied, because these ImageBean
                // objects stay in their albums and would keep the flag otherwise.
                imageBean.setSelected(false);
            }
            ImageSelectionHolder.recentImages.clear();
            updateConfirmButton();
            
        }
        
        mPicDatas.clear();
        mPicDatas.addAll(tempImages);
        // Recorded after the comparison above, so the next pick is compared against this album.
        mCurrentAlbumName = album.getAlbumName();

        mTopBar.setTitle(mCurrentAlbumName);
        mAdapter.notifyDataSetChanged();
    }

    private String mCurrentAlbumName;
    private int mAlbumPosition;
    public void setSelectMode(boolean selectMode) {
        mSelectMode = selectMode;
    }

    public void setAlbums(List<AlbumBean> albums) {
        mAlbums = albums;
    }

    /**
     * A null or empty image list switches to the empty view and leaves mPicDatas as it was.
     * Otherwise the grid is refilled and the confirm button recounted. The browser calls this with
     * position 0.
     */
    public void setAlbum(AlbumBean albums, int albumPosition) {
        mAlbumPosition = albumPosition;
        mCurrentAlbum = albums;
        ArrayList<ImageBean> imageBeans = mCurrentAlbum.getImageBeans();
        if (imageBeans != null && imageBeans.size() > 0) {
            showEmptyView(false);
            mPicDatas.clear();
            mPicDatas.addAll(imageBeans);
            updateConfirmButton();
            mAdapter.notifyDataSetChanged();
        } else {
            showEmptyView(true);
        }
    }

    public void showEmptyView(boolean show) {
        if (show) {
            mEmptyView.setVisibility(View.VISIBLE);
            mListContainer.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mListContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The browser calls this on resume, so a selection changed on another screen shows in the
     * cells and in the button count.
     */
    public void refreshPics() {
        mAdapter.notifyDataSetChanged();
        updateConfirmButton();
    }

    public interface PreviewClickListener {
        void onPreviewClick(View view, int albumPosition, int imagePosition);
    }

    public interface SelectionListener {
        void onSelectionConfirmed();
    }

    private void initViews(View root) {
        mGridView = (GridView) root.findViewById(R.id.gv_picture);
        mConfirmButton = (Button) root.findViewById(R.id.btn_album_confirm);
        mAlbumButton = (Button) root.findViewById(R.id.gv_img_select);

        mListContainer = root.findViewById(R.id.gv_container);
        mBottomBar = root.findViewById(R.id.rl_bottom_bar);
        // Shown by default; the browser hides it once query results arrive.
        setBottomBarVisible(true);

        mGridView.setScrollingCacheEnabled(false);
        mGridView.setAnimationCacheEnabled(false);
        mGridView.setOnItemClickListener(this);
        mConfirmButton.setOnClickListener(this);
        mAlbumButton.setOnClickListener(this);

        // 图片间隔边框的宽度
        int gap = getResources().getDimensionPixelSize(R.dimen.gap);
        // 计算图片宽度
        int imgWidth = (int) ((getResources().getDisplayMetrics().widthPixels - mGridView.getPaddingLeft() - mGridView.getPaddingRight() - (gap * 2)) * 1.0f / 3.0f);

        mGridView.setEmptyView(mEmptyView);

        // mSelectMode is read here only once, so setSelectMode has to come before onCreateView;
        // mPicDatas is passed as the adapter's backing list.
        mAdapter = new ImageGridAdapter(getActivity(), mPicDatas, mSelectMode, new AdapterChangeListener() {
            @Override
            public void onSelectionChanged(View view) {
                updateConfirmButton();
            }
        });
        // The column width is also used as the cell height, which gives square cells.
        mAdapter.setItemHeight(imgWidth);
        mGridView.setAdapter(mAdapter);

        mEmptyView = root.findViewById(R.id.no_data_view);
        mEmptyView.setVisibility(View.GONE);
        mListContainer.setVisibility(View.GONE);
    }

    public void setBottomBarVisible(boolean visible) {
        if (visible) {
            mBottomBar.setVisibility(View.VISIBLE);
        } else {
            mBottomBar.setVisibility(View.GONE);
        }
    }

    private void initTopBar(View root) {
        mTopBar = (MutilWidgetRightTopbar)root.findViewById(R.id.mu_top_bar);
        if(isAdded()) {
            mTopBar.setTitle(getResources().getString(R.string.recently_perview));
        }
        
        mTopBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The top bar's back action pops the fragment back stack when it has entries, and
                // otherwise closes the host activity.
                if(getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
            }
            
        });

    }

    /**
     * Callback given to the grid adapter; each selection change recounts the confirm button.
     */
    public interface AdapterChangeListener {
        void onSelectionChanged(View view);
    }

    private void updateConfirmButton() {
        // The label needs resources, so nothing happens while the fragment is detached.
        if (ImageSelectionHolder.recentImages == null || !isAdded())
            return;

        // Counts above one are appended, so 3 selected gives the confirm text followed by (3).
        // Exactly one shows the bare text; zero shows the bare text and disables the button.
        int size = ImageSelectionHolder.recentImages.size();
        if (size > 0) {
            if (!mConfirmButton.isEnabled()) {
                mConfirmButton.setEnabled(true);
            }

            if(isAdded()) {
                if (size > 1) {
                    mConfirmButton.setText(getResources().getString(R.string.str_confirm) + "(" + size + ")");
                } else {
                    mConfirmButton.setText(getResources().getString(R.string.str_confirm));
                }

            }
        } else {
            if(isAdded()) {
                mConfirmButton.setText(getResources().getString(R.string.str_confirm));
            }
            mConfirmButton.setEnabled(false);
        }

    }
}
