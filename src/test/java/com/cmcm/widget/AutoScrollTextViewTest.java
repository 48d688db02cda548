package com.cmcm.widget;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoScrollTextViewTest {

    @Test
    public void drawingPastTheEndOfAStringDoesNotBlock() {
        AutoScrollTextView view = new AutoScrollTextView(RuntimeEnvironment.getApplication());
        view.setTextList(Arrays.asList("first", "second"));
        view.running = true;
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888));

        long start = System.currentTimeMillis();
        for (int i = 0; i < 200; i++) {
            view.onDraw(canvas);
        }

        assertTrue(System.currentTimeMillis() - start < 1000);
    }
}
