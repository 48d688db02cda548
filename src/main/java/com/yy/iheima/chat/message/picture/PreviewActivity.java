/*
 * Full-screen pager for previewing images. The user checks or unchecks pages to build a pick list
 * of at most 5, then sends. Two shared lists in ImageSelectionHolder drive it: selectedImages
 * supplies the pages, and recentImages holds the picked beans in pick order and also feeds the
 * thumbnail strip. Check-box clicks go through onClick, then applyCheckState, then
 * updateSendButton. Page changes go through onPageSelected, which sets the box label to the page's
 * 1-based pick order. Thumbnail taps and markTargetedThumbnail move the pager back to a bean's
 * parentIndex, so every picked bean must have parentIndex set when it is added.
 */
package com.yy.iheima.chat.message.picture;

import com.yy.iheima.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alterel.security.util.ViewUtils;
import com.cmcm.infoc.report.MessagePhotoSendReport;
import com.cmcm.widget.fresco.zoomable.ZoomableDraweeView;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.mainpage.helper.StatusBarUtil;
import com.yy.iheima.util.ImageSelectionHolder;
import com.yy.iheima.widget.listview.HorizontalListView;
import com.yy.iheima.widget.touchimagepager.gallerywidget.PicturePreviewViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private final static String TAG = PreviewActivity.class.getSimpleName();


    private View bottomBar;
    private CompoundButton checkBox;
    private ImageView backButton;
    private Button sendButton;
    private PicturePreviewViewPager viewPager;
    private HorizontalListView listView;
    private PreviewAdapter pagerAdapter;
    private ThumbnailAdapter thumbnailAdapter;
    private int startPosition;
    /**
     * Index in recentImages of the most recently shown picked page. onWindowFocusChanged scrolls
     * the strip back to it.
     */
    private int lastPosition;
    /**
     * True while the bars are hidden. markTargetedThumbnail reads it so that it does not show the
     * strip again in full-screen mode.
     */
    private boolean fullScreen;
    /**
     * Maps image path to check state. Unchecked paths stay in the map with false, so any lookup
     * must test the value as well as the key.
     */
    private Map<String, Boolean> selectedPaths = new HashMap<>();
    /**
     * The same list object as ImageSelectionHolder.selectedImages, shared with pagerAdapter, so
     * both index pages the same way.
     */
    private ArrayList<ImageBean> images;

    private boolean multiMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyStatusBarFlags(getWindow(), true, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.activity_picture_preview);
        // Must run first: it looks up the views that readPreviewBean and the adapter setup
        // below use.
        initViews();
        readPreviewBean(getIntent());
        images = ImageSelectionHolder.selectedImages;
        pagerAdapter = new PreviewAdapter(this, images, this);
        viewPager.setAdapter(pagerAdapter);
        // Jumps to the start page without animation. ViewPager does not report a page that is
        // already current, for example startPosition 0, so onPageSelected is called directly to
        // set up the check box for the first page shown.
        viewPager.setCurrentItem(startPosition, false);
        onPageSelected(startPosition);
        // The three reportPreviewSend call sites pass 1 on opening, 2 with the pick count when
        // sending, and 3 when sending with nothing picked.
        MessagePhotoSendReport.reportPreviewSend((byte) 1, (byte) 0);
    }

    /**
     * Reads the PreviewBean extra under "flag_preview_bean" to get the start page. It seeds
     * selectedPaths from beans already marked selected in recentImages, so pages picked earlier
     * open as checked. With no picks it hides the thumbnail strip.
     */
    private void readPreviewBean(Intent intent) {
        if (intent != null) {
            PreviewBean bean = (PreviewBean) intent.getSerializableExtra("flag_preview_bean");
            startPosition = bean.position;
            multiMode = bean.multiMode;

            if (ImageSelectionHolder.recentImages.size() == 0) {
                listView.setVisibility(View.GONE);
            } else {
                for (ImageBean imageBean : ImageSelectionHolder.recentImages) {
                    if (imageBean.isSelected()) {
                        selectedPaths.put(imageBean.getPath(), true);
                    }
                }
            }
        }
    }

    @Override
    protected void initAfterServiceBound() {
        super.initAfterServiceBound();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_send) {
            // With nothing picked, performClick toggles the box on and runs the path_checker
            // branch below, which adds the current page. Sending with no picks therefore sends the
            // image on screen.
            if (ImageSelectionHolder.recentImages.size() == 0) {
                checkBox.performClick();
                MessagePhotoSendReport.reportPreviewSend((byte) 3, (byte) 0);
            } else {
                MessagePhotoSendReport.reportPreviewSend((byte) 2, (byte) ImageSelectionHolder.recentImages.size());
            }
            // The result Intent carries no extras. The picks stay in
            // ImageSelectionHolder.recentImages.
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (v.getId() == R.id.path_checker) {
            // CompoundButton has already flipped its state before onClick runs, so isChecked here
            // means the user just tried to add another image. Example: 5 picked, the user taps an
            // unchecked box, it becomes checked, then it is turned back off and the toast shows
            // the limit of 5.
            if (ImageSelectionHolder.recentImages.size() >= 5 && checkBox.isChecked()) {
                checkBox.setChecked(false);
                Toast.makeText(this, getString(R.string.choose_picture_number, 5), Toast.LENGTH_SHORT).show();
            } else {
                int position = viewPager.getCurrentItem();
                if (position < images.size()) {
                    selectedPaths.put(images.get(position).getPath(), checkBox.isChecked());

                    // Updates the bean and recentImages before updateSendButton redraws the send
                    // label from the new count.
                    applyCheckState(checkBox.isChecked());
                    updateSendButton();
                }
            }
        } else if (v instanceof ZoomableDraweeView) {
            // A confirmed single tap on an image toggles full screen. setBarsHidden(true) hides the
            // bars, and setBarsHidden(false) brings them back.
            if (fullScreen) {
                fullScreen = !fullScreen;
                setBarsHidden(false);
            } else {
                setBarsHidden(true);
                fullScreen = !fullScreen;
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Guards against a page index past the end of the shared list. For a picked page the label
        // is its 1-based pick order, for example "3" for the third bean in recentImages. The strip
        // scrolls to that bean and highlights it. An unpicked page clears the label and every
        // highlight.
        if (position < images.size()) {
            ImageBean bean = images.get(position);
            if (selectedPaths.containsKey(bean.getPath()) && selectedPaths.get(bean.getPath())) {
                checkBox.setChecked(true);
                checkBox.setText("" + (ImageSelectionHolder.recentImages.indexOf(bean) + 1));
                lastPosition = ImageSelectionHolder.recentImages.indexOf(bean);
                listView.setSelection(lastPosition);
                // markTargetedThumbnail moves the pager to the bean's parentIndex, which is this
                // page when it was selected here.
                markTargetedThumbnail(ImageSelectionHolder.recentImages.indexOf(bean));
            } else {
                checkBox.setChecked(false);
                checkBox.setText("");
                markTargetedThumbnail(-1);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void initViews() {

        viewPager = (PicturePreviewViewPager) findViewById(R.id.viewpager);

        listView = (HorizontalListView) findViewById(R.id.thumbnail_list);
        // Positions in the strip are indexes into recentImages, and every entry there is picked.
        // So the box is checked with label position+1, and markTargetedThumbnail moves the pager
        // to that bean's page, which then runs onPageSelected for it.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                checkBox.setChecked(true);
                checkBox.setText("" + (position + 1));
                markTargetedThumbnail(position);
            }
        });
        // The adapter wraps recentImages itself, so notifyDataSetChanged shows adds, removes and
        // targeted flags without rebuilding the adapter.
        thumbnailAdapter = new ThumbnailAdapter(this, ImageSelectionHolder.recentImages);
        listView.setAdapter(thumbnailAdapter);


        sendButton = (Button) findViewById(R.id.btn_send);
        checkBox = (CompoundButton) findViewById(R.id.path_checker);
        backButton = (ImageView) findViewById(R.id.btn_back);
        bottomBar = findViewById(R.id.bottom_bar);

        viewPager.setOnPageChangeListener(this);

        checkBox.setOnClickListener(this);
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // Called once the button is found, so the label shows the count of any picks carried over
        // from earlier.
        updateSendButton();
        // Keep the send button above the navigation bar
        int navigationBarHeight = ViewUtils.getNavigationBarHeight(MyApplication.getAppContext());
        // If the button has no params yet, full-width 48dp params are created so that the bottom
        // margin has something to go on.
        if (navigationBarHeight > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sendButton.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        ViewUtils.dip2px(MyApplication.getAppContext(), 48));
            }
            params.bottomMargin = navigationBarHeight;
            sendButton.setLayoutParams(params);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Re-applies the strip scroll to the last shown picked page each time the window
            // regains focus.
            listView.setSelection(lastPosition);
        }
    }

    /**
     * The count goes in the label only above one, for example 3 picks give the all_send text
     * followed by "(3)". The button stays enabled even with zero picks, because onClick handles
     * that case by picking the current page.
     */
    private void updateSendButton() {
        int size = ImageSelectionHolder.recentImages.size();
        if (size > 0) {
            sendButton.setEnabled(true);
            if (size > 1) {
                sendButton.setText(getString(R.string.all_send) + "(" + size + ")");
            } else {
                sendButton.setText(getString(R.string.all_send));
            }
        } else {
            sendButton.setText(getString(R.string.all_send));
            sendButton.setEnabled(true);
        }

    }

    /**
     * Applies the new box state to the bean on the current page and to both selection stores. size
     * is read before any add or remove. Unchecking with an empty pick list returns early, so there
     * is no removal and no refresh.
     */
    private void applyCheckState(boolean checkBoxState) {

        int position = viewPager.getCurrentItem();
        if (position < images.size()) {
            ImageBean bean = images.get(position);
            bean.setSelected(checkBoxState);
            selectedPaths.put(bean.getPath(), checkBoxState);
            int size = ImageSelectionHolder.recentImages.size();
            if (checkBoxState) {
                // Stores the page index on the bean so that strip taps and markTargetedThumbnail
                // can jump back to this page.
                bean.setParentIndex(position);
                ImageSelectionHolder.recentImages.add(bean);

                // The new pick is appended, so its order equals the new count, for example "3" for
                // a third pick. Targeting the last index moves the pager to this bean's
                // parentIndex, which is the current page, so the page does not change.
                checkBox.setText("" + ImageSelectionHolder.recentImages.size());
                markTargetedThumbnail(ImageSelectionHolder.recentImages.size() - 1);
                if (listView.getVisibility() == View.VISIBLE && size > 0) {
                    // Uses the count from before the add, so after a third pick the strip scrolls
                    // to index 1.
                    listView.setSelection(size - 1);
                }
            } else {
                if (size == 0) {
                    return;
                } else {
                    ImageSelectionHolder.recentImages.remove(bean);
                    if (ImageSelectionHolder.recentImages.size() == 0) {
                        // The strip is hidden once the last pick is removed, so it never shows
                        // empty.
                        listView.setVisibility(View.GONE);
                    }
                    checkBox.setChecked(false);
                    checkBox.setText("");
                }
            }
            thumbnailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hiding switches the window from LAYOUT_FULLSCREEN to FULLSCREEN, which also hides the status
     * bar. Showing restores the flags set in onCreate. The strip comes back only when something is
     * picked.
     */
    private void setBarsHidden(boolean hidden) {
        if (hidden) {
            bottomBar.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);

            StatusBarUtil.applyStatusBarFlags(getWindow(), true, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            if (ImageSelectionHolder.recentImages.size() == 0) {
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
            }
            sendButton.setVisibility(View.VISIBLE);

            StatusBarUtil.applyStatusBarFlags(getWindow(), true, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * A negative position clears every highlight. Otherwise only the entry at that index is
     * highlighted, and the pager jumps without animation to its parentIndex. A position at or past
     * the list size highlights nothing and does not move the pager. An empty pick list hides the
     * strip whatever the position.
     */
    private void markTargetedThumbnail(int position) {
        if (ImageSelectionHolder.recentImages.size() > 0) {
            if (fullScreen) {
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
            }
            if (position < 0) {
                for (ImageBean bean : ImageSelectionHolder.recentImages) {
                    bean.setTargeted(false);
                }
                thumbnailAdapter.notifyDataSetChanged();
            } else {
                for (int i = 0; i < ImageSelectionHolder.recentImages.size(); i++) {
                    if (i == position) {
                        ImageSelectionHolder.recentImages.get(i).setTargeted(true);
                        viewPager.setCurrentItem(ImageSelectionHolder.recentImages.get(i).getParentIndex(), false);
                    } else {
                        ImageSelectionHolder.recentImages.get(i).setTargeted(false);
                    }
                }
                thumbnailAdapter.notifyDataSetChanged();
            }
        } else {
            listView.setVisibility(View.GONE);
        }

    }
}
