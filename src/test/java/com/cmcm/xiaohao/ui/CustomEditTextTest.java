package com.cmcm.xiaohao.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.iheima.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomEditTextTest {

    @Test
    public void threeDigitAreaCodeFillsTheBoxesAndIsReportedOnce() {
        CustomEditText input = new CustomEditText(RuntimeEnvironment.getApplication());
        List<String> done = record(input);

        type(input, "2");
        type(input, "20");
        type(input, "202");

        assertEquals("2", box(input, R.id.number_0));
        assertEquals("0", box(input, R.id.number_1));
        assertEquals("2", box(input, R.id.number_2));
        assertEquals("202", input.getText());
        assertEquals(1, done.size());
        assertEquals("202", done.get(0));
    }

    @Test
    public void partialOverlongOrEmptyCodesAreNotReported() {
        CustomEditText input = new CustomEditText(RuntimeEnvironment.getApplication());
        List<String> done = record(input);

        type(input, "20");
        assertEquals("", box(input, R.id.number_2));
        type(input, "2025");
        type(input, "");

        assertEquals(0, done.size());
        assertEquals("", box(input, R.id.number_0));
        assertEquals("", box(input, R.id.number_1));
    }

    private static List<String> record(CustomEditText input) {
        final List<String> done = new ArrayList<>();
        input.setEditDoneListener(new CustomEditText.EditDoneListener() {
            @Override
            public void onEditDone(String text) {
                done.add(text);
            }
        });
        return done;
    }

    private static void type(CustomEditText input, String text) {
        ((EditText) input.findViewById(R.id.edit_text)).setText(text);
    }

    private static String box(CustomEditText input, int id) {
        return ((TextView) input.findViewById(id)).getText().toString();
    }
}
