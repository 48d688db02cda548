package com.yy.iheima.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.yy.iheima.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The burner (tourist) sign-up: the new-number button starts the tourist login, or tells the
 * user there is no network.
 */
@RunWith(RobolectricTestRunner.class)
public class BurnerNumberActivityTest {

    @Test
    public void newNumberStartsTheTouristLogin() {
        BurnerNumberActivity activity = Robolectric.buildActivity(BurnerNumberActivity.class).setup().get();
        View button = activity.findViewById(R.id.new_number);

        button.performClick();

        // The request is on its way: the spinner shows and the button takes no second tap.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connecting_icon).getVisibility());
        assertFalse(button.isClickable());
    }

    @Test
    public void withoutNetworkOnlyTheNoNetworkMessageShows() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setActiveNetworkInfo(null);
        BurnerNumberActivity activity = Robolectric.buildActivity(BurnerNumberActivity.class).setup().get();

        activity.findViewById(R.id.new_number).performClick();

        assertEquals(activity.getString(R.string.xiaohao_no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(true, activity.findViewById(R.id.new_number).isClickable());
    }
}
