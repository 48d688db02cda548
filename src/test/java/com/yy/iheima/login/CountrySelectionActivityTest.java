package com.yy.iheima.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.yy.iheima.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Phone sign-in picks the number's country here: the list is loaded off the UI thread, and a
 * tapped country goes back with its ISO code, calling code and name.
 */
@RunWith(RobolectricTestRunner.class)
public class CountrySelectionActivityTest {

    @Test
    public void tappedCountryIsReturned() throws Exception {
        CountrySelectionActivity activity = Robolectric.buildActivity(CountrySelectionActivity.class).setup().get();
        ListView list = ((YYCountryListView) activity.findViewById(R.id.country_list)).getListView();
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CountryItem item = (CountryItem) list.getAdapter().getItem(i);
            if (item.country != null && "CA".equals(item.country.key)) {
                position = i;
                break;
            }
        }
        assertTrue(position >= 0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("CA", result.getStringExtra("extra_country_iso"));
        assertEquals("1", result.getStringExtra("extra_country_code"));
        assertTrue(activity.isFinishing());
    }
}
