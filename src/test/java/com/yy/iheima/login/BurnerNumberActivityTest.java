package com.yy.iheima.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.yy.iheima.R;

import org.junit.After;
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

    @After
    public void removeFakeService() throws Exception {
        FakeYYClient.uninstall();
    }


    @Test
    public void newNumberSendsTheTouristLoginRequest() throws Exception {
        FakeYYClient service = FakeYYClient.install();
        BurnerNumberActivity activity = Robolectric.buildActivity(BurnerNumberActivity.class).setup().get();
        View button = activity.findViewById(R.id.new_number);

        button.performClick();

        // The spinner shows and the button takes no second tap while the request runs.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connecting_icon).getVisibility());
        assertFalse(button.isClickable());
        // The request goes out from a worker thread.
        for (int i = 0; i < 50 && service.find("touristLogin") == null; i++) {
            Thread.sleep(20);
        }
        assertNotNull(service.find("touristLogin"));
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
