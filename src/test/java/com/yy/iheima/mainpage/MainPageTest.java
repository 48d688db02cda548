package com.yy.iheima.mainpage;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.iheima.mainpage.indicator.MainPageIndicator;
import com.yy.sdk.outlet.ChatUnreadOutlet;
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

    @Test
    public void chatsTabCountsTheUnreadOfMutedChats() {
        ChatUnreadOutlet.addChatUnread(20L, 1L, 1, "muted", false);
        MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();

        MainPageIndicator tabs = (MainPageIndicator) page.findViewById(R.id.tabs);
        ViewGroup chatsTab = (ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(1);
        assertEquals("1", ((TextView) chatsTab.findViewById(R.id.tv_item_badge)).getText().toString());
    }

    @Test
    public void topBarTitleKeepsItsLayoutSize() {
        MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();

        TextView title = (TextView) page.findViewById(R.id.top_bar).findViewById(R.id.title_text);
        float layoutSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, page.getResources().getDisplayMetrics());
        assertEquals(layoutSize, title.getTextSize(), 0.01f);
    }
}
