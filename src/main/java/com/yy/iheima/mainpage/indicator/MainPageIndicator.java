/*
 * A horizontally scrolling row of icon tabs kept in step with a ViewPager. Binding registers the
 * indicator as the pager's page-change listener and builds one TabItemView per adapter page; taps
 * and page selections both go through setCurrentItem, which moves the pager, marks the selected
 * tab and posts a scroll that centers it. Page events are passed on to an optional listener, a
 * selection only after the tabs are updated. A pager must be bound before setCurrentItem or
 * populateTabs, and its adapter must be an IconPagerAdapter.
 */
package com.yy.iheima.mainpage.indicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.yy.iheima.util.DisplayUtil;
import com.yy.iheima.widget.viewpager.IcsLinearLayout;
import com.yy.iheima.widget.viewpager.IconPagerAdapter;
import com.yy.iheima.widget.viewpager.PageIndicator;
import com.yy.yymeet.R;

public class MainPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * The last selected position, kept so populateTabs can restore the selection after rebuilding.
     */
    private int currentIndex;
    private OnTabClickListener tabClickListener;
    public interface OnTabClickListener{
        void onTabClick(int position);
    }

    private final IcsLinearLayout tabContainer;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * The one outstanding centering scroll, or null; kept so it can be cancelled, replaced or
     * posted again on reattach.
     */
    private Runnable pendingScroll;

    public MainPageIndicator(Context context) {
        this(context, null);
    }

    public MainPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
        addView(tabContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an exact width the container fills the viewport, so the weight-1 tabs share that
        // width; in other modes the row keeps its own width and can scroll.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void scrollToTab(int index) {
        final View tab = tabContainer.getChildAt(index);
        // Only the latest request survives: an earlier scroll that has not yet run is dropped.
        if (pendingScroll != null) {
            removeCallbacks(pendingScroll);
        }
        pendingScroll = new Runnable() {
            public void run() {
                // Centers the tab: with tab left 300, tab width 100 and indicator width 400,
                // scrollPos = 300 - (400 - 100) / 2 = 150. Posting makes this read the positions
                // when it runs, not when it was requested.
                final int scrollPos = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                pendingScroll = null;
            }
        };

        post(pendingScroll);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pendingScroll != null) {
            post(pendingScroll);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pendingScroll != null) {
            // The reference is kept, so a later reattach posts the scroll again.
            removeCallbacks(pendingScroll);
        }
    }

    /**
     * ViewPage changed events listener.
     */
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    /**
     * Binding the same pager again only registers its listener again. The pager must have an adapter, and populateTabs
     * casts it to IconPagerAdapter.
     */
    public void setViewPager(ViewPager view) {
        // Removing before adding keeps this indicator registered once rather than twice.
        if (viewPager == view) {
            if (viewPager != null) {
                viewPager.removeOnPageChangeListener(this);
                viewPager.addOnPageChangeListener(this);
            }
            return;
        }

        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        populateTabs();
    }

    public void populateTabs(){
        tabContainer.removeAllViews();
        final IconPagerAdapter adapter = (IconPagerAdapter)viewPager.getAdapter();
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final TabItemView tabView = new TabItemView(getContext(), null, R.attr.vpiTabPageIndicatorStyle);
            tabView.setItemImage(adapter.getIconResId(i));
            // The tag holds the index as a string, which the click handler parses back.
            tabView.setTag(""+i);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof TabItemView) {
                        int index = Integer.parseInt(v.getTag().toString());
                        if(tabClickListener != null){
                            // The tab-click listener hears about the tap before the pager moves.
                            tabClickListener.onTabClick(index);
                        }
                        viewPager.setCurrentItem(index);
                    }

                }
            });

            // Zero width with weight 1 splits the row evenly among tabs, each 50dp high.
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, DisplayUtil.dpToPx(getContext(),50f), 1);
            lp.gravity = Gravity.CENTER_VERTICAL;
            tabContainer.setOrientation(LinearLayout.HORIZONTAL);
            tabContainer.addView(tabView, lp);
        }
        // Keeps the old selection in range after the page count shrinks, e.g. index 4 with 3 pages
        // becomes 2; with no pages it is left as is.
        if(currentIndex >= count && count > 0){
            currentIndex = count - 1;
        }
        setCurrentItem(currentIndex);

        requestLayout();
    }

    public void bindViewPager(ViewPager viewPager, int selectIndex) {
        setViewPager(viewPager);
        setCurrentItem(selectIndex);
    }

    public void setCurrentItem(int item) {
        if(viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }

        this.currentIndex = item;
        viewPager.setCurrentItem(item, false);

        final int tabCount = tabContainer.getChildCount();
        // Only the tab at item is marked selected and scrolled to; an item outside the tab range
        // deselects every tab and schedules no scroll.
        for (int i = 0; i < tabCount; i++) {
            final View child = tabContainer.getChildAt(i);
            final boolean isSelected = i == item;
            child.setSelected(isSelected);
            if (isSelected) {
                scrollToTab(item);
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    public void unbindViewPager(){
        if(viewPager != null) {
            // The pager reference is kept, so setCurrentItem still works but page events stop
            // reaching the indicator.
            viewPager.removeOnPageChangeListener(this);
        }
    }

    public void setTabBadge(int index, int count){
        // The index must name a tab built by populateTabs.
        TabItemView tabItemView = (TabItemView) tabContainer.getChildAt(index);
        tabItemView.setBadgeCount(count);
    }

    public void setOnTabClickListener(OnTabClickListener listener){
        tabClickListener = listener;
    }
}
