package com.cmcm.emojicon;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cmcm.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.call2me.R;

/**
 * Emoji panel: one grid page per EmojiconPage, a tab row with each page's icon, and a backspace
 * key (id backspace). Taps on emojis go to the listener given to setPages(pages, listener);
 * reloadRecents() reloads the recent-emoji pages.
 */
public class EmojiconsView extends LinearLayout {
    private final ViewPager pager;
    private final LinearLayout tabs;
    private final List<EmojiconPage> pages = new ArrayList<>();
    private final List<EmojiconGridView> grids = new ArrayList<>();

    public EmojiconsView(Context context) {
        this(context, null);
    }

    public EmojiconsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;

        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(HORIZONTAL);
        tabs = new LinearLayout(context);
        tabs.setOrientation(HORIZONTAL);
        bottom.addView(tabs, new LayoutParams(0, (int) (40 * density), 1f));
        ImageView backspace = new ImageView(context);
        backspace.setId(R.id.backspace);
        backspace.setImageResource(android.R.drawable.ic_input_delete);
        backspace.setContentDescription("Delete");
        bottom.addView(backspace, new LayoutParams((int) (48 * density), (int) (40 * density)));
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    /**
     * Sets up the pages, in the given order.
     */
    public void setPages(List<EmojiconPage> newPages, AdapterView.OnItemClickListener listener) {
        pages.clear();
        grids.clear();
        tabs.removeAllViews();
        if (newPages != null) {
            pages.addAll(newPages);
        }
        for (int i = 0; i < pages.size(); i++) {
            EmojiconGridView grid = new EmojiconGridView(getContext());
            grid.setOnItemClickListener(listener);
            grids.add(grid);
            ImageView tab = new ImageView(getContext());
            tab.setImageResource(pages.get(i).iconRes);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            tabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        fillPages(false);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return grids.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View grid = grids.get(position);
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        selectTab(0);
    }

    /**
     * Reloads the recent-emoji pages.
     */
    public void reloadRecents() {
        fillPages(true);
    }

    private void fillPages(boolean recentsOnly) {
        for (int i = 0; i < pages.size(); i++) {
            EmojiconPage page = pages.get(i);
            if (page.type == EmojiconPage.TYPE_RECENTS) {
                grids.get(i).setEmojicons(EmojiconRecentsManager.getInstance(getContext()).getRecents());
            } else if (!recentsOnly) {
                List<Emojicon> data = page.data != null ? Arrays.asList(page.data) : EmojiconData.forType(page.type);
                grids.get(i).setEmojicons(data);
            }
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == position);
            tabs.getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
        }
    }
}
