/*
 * Supplies the main pager's three tabs, call log, chat and credits, each with a title string and a
 * tab icon. The fragments are built once in the constructor and returned by position. Titles and
 * icons come from arrays indexed by the same position.
 */
package com.yy.iheima.mainpage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.ui.CreditsFragment;
import com.yy.iheima.BaseFragment;
import com.yy.iheima.chat.ChatFragment;
import com.yy.iheima.widget.viewpager.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import com.yy.yymeet.R;

public class SectionsPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    /**
     * The order must match the fragments list: position 1 gives the chat icon, the chat title and
     * ChatFragment. Adding a tab means extending both arrays, or the lookups run past their end.
     */
    private static final int[] icons = new int[] {
            R.drawable.ic_tab_call_selected,
            R.drawable.ic_tab_chat_selected,
            R.drawable.ic_tab_credits_selected
    };
    private static final int[] titles = new int[] {R.string.title_call_log, R.string.title_chat, R.string.title_credits};
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    @Override
    public Fragment getItem(int position) {
        // Returns the instance built in the constructor rather than creating a new one per call.
        return getFragment(position);
    }
    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(0, new CallLogFragment());
        fragments.add(1, new ChatFragment());
        fragments.add(2, new CreditsFragment());
    }

    public BaseFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return AppContextHolder.getContext().getString(titles[position]);
    }

    @Override
    public int getIconResId(int index) {
        return icons[index];
    }

    @Override
    public int getCount() {
        // Always three, fixed at construction.
        return fragments.size();
    }
}
