package com.yy.iheima.mainpage;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.yy.iheima.mainpage.indicator.MainPageIndicator;
import com.yy.yymeet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main page opens with its three tabs (calls, chats, credits) in the pager and the strip.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    @Test
    public void opensWithItsThreeTabs() {
        MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();

        ViewPager pager = (ViewPager) page.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(page.getString(R.string.title_call_log), pager.getAdapter().getPageTitle(0).toString());

        MainPageIndicator tabs = (MainPageIndicator) page.findViewById(R.id.tabs);
        assertEquals(3, ((ViewGroup) tabs.getChildAt(0)).getChildCount());
    }
}
