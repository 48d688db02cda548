/*
 * Shows a swipeable set of image pages with a title and subtitle that cross-fade as the user
 * scrolls, a dot indicator and a close control. A cloud config flag picks either two pages with
 * visible dots or a single page with hidden dots and a different title. Page changes update the
 * indicator and count a slide in the report, which starts timing at the end of onCreate and sends
 * the session on destroy. Closing by button or back key finishes with the same result code.
 */
package com.cmcm.biz.ad.ui.thankstips;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.security.util.DimenUtils;
import com.cmcm.infoc.report.ThanksTipsReport;
import com.cmcm.util.cloudconfig.CloudConfigManager;
import com.cmcm.widget.SafeImageView;
import com.yy.iheima.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity showing thanks tips
 */
public class ThanksTipsActivity extends BaseActivity {
    ViewPager pager;
    TextView titleText;
    TextView subtitleText;
    View closeButton;
    IndicatorGroup indicator;

    private boolean useNewUi;

    List<View> pages;

    private ThanksTipsReport reporter = new ThanksTipsReport();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903423);
        // This must be read before buildPages(), which decides from it how many pages to build.
        useNewUi = CloudConfigManager.getInstance().getBoolean("thanks", "use_new_ui", true);

        // pages must exist before buildIndicators and the adapter read its size below.
        buildPages();

        pager = (ViewPager)findViewById(2131691064);
        titleText = (TextView) findViewById(2131691062);
        subtitleText = (TextView) findViewById(2131691063);
        closeButton = findViewById(2131691066);
        indicator = (IndicatorGroup) findViewById(2131691065);
        indicator.buildIndicators(this, pages.size());
        pager.setAdapter(new MyAdapter());
        pager.setCurrentItem(0);
        // The first dot is selected directly rather than relying on a page-change callback.
        indicator.setIndicatePosition(0);
        if (!useNewUi) {
            indicator.setVisibility(View.INVISIBLE);
            titleText.setText(2131231451);
        }
        // Sets the resting state before any scroll: at offset 0 the title is fully shown and the
        // subtitle hidden, with alpha and scaleY both 0.
        updatePageFade(0, 0);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page on the left of the visible area, so dragging halfway from
                // page 0 to 1 gives (0, 0.5) and both texts at half alpha and half height.
                updatePageFade(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.setIndicatePosition(position);
                // Counted on every selection, including a move back to an earlier page.
                reporter.recordSlide();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(223);
                finish();
            }
        });

        reporter.markStart();
    }

    @Override
    public void onBackPressed() {
        setResult(223);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reporter.reportSlideSession();
    }

    /**
     * Change alpha and vertical scale of title and subtitle
     * @param pageIndex
     *          Current page index
     * @param offset
     *          Offset ratio of scroll
     */
    private void updatePageFade(int pageIndex, float offset) {
        // Other indices change nothing; with at most two pages, position never goes above 1.
        if (pageIndex == 0) {
            titleText.setAlpha(1.0f - offset);
            titleText.setScaleY(1.0f - offset);
            subtitleText.setAlpha(offset);
            subtitleText.setScaleY(offset);
        }
        else if(pageIndex == 1) {
            // At offset 0 on page 1 the title is hidden and the subtitle shown, the reverse of
            // page 0.
            titleText.setAlpha(offset);
            titleText.setScaleY(offset);
            subtitleText.setAlpha(1.0f - offset);
            subtitleText.setScaleY(1.0f - offset);
        }
    }

    private class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages.get(position);
            // Each page view is created once in buildPages and reused, so instantiateItem returns
            // the same object that isViewFromObject compares by identity.
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    private void buildPages() {
        pages = new ArrayList<>();

        if (useNewUi) {
            SafeImageView image = new SafeImageView(this);
            image.setImageResourceByGlide(2130838220);
            image.setPadding(DimenUtils.dp2px(this, 60.0f), 0, DimenUtils.dp2px(this, 60.0f), 0);
            pages.add(image);

            image = new SafeImageView(this);
            image.setImageResourceByGlide(2130838221);
            image.setPadding(DimenUtils.dp2px(this, 60.0f), 0, DimenUtils.dp2px(this, 60.0f), 0);
            pages.add(image);
        }
        else {
            SafeImageView image = new SafeImageView(this);
            image.setImageResourceByGlide(2130838221);
            image.setPadding(DimenUtils.dp2px(this, 60.0f), 0, DimenUtils.dp2px(this, 60.0f), 0);
            pages.add(image);
        }
    }
}
