package com.cmcm.ResideMenu;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TouchViewWrapperTest {

    @Test
    public void addedChildFillsTheWrapper() {
        TouchViewWrapper wrapper = new TouchViewWrapper(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        wrapper.addView(child);

        wrapper.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
        wrapper.layout(10, 0, 110, 50);

        assertEquals(100, child.getWidth());
        assertEquals(50, child.getHeight());
    }
}
