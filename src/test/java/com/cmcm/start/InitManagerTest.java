package com.cmcm.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitManagerTest {

    @Test
    public void uiProcessRunsItsInlineTasksOnceInOrderEvenWhenOneFails() {
        final List<InitActionForm> ran = new ArrayList<>();
        List<InitActionForm> expected = new ArrayList<>();
        for (final InitActionForm form : InitActionForm.values()) {
            form.setInitAction(new InitAction() {
                @Override
                public boolean execute() {
                    synchronized (ran) {
                        ran.add(form);
                    }
                    if (form == InitActionForm.UI_INIT) {
                        throw new IllegalStateException("failing start-up task");
                    }
                    return true;
                }
            });
            if (form.getProcessType() == InitActionForm.ProcessType.UI_PROCESS
                    && form.getActionType() == InitActionForm.ActionType.ACTION_NO_IO) {
                expected.add(form);
            }
        }

        InitManager.getInstance().init("ui", false, true, false);
        InitManager.getInstance().init("ui", false, true, false);

        List<InitActionForm> inline = new ArrayList<>();
        synchronized (ran) {
            for (InitActionForm form : ran) {
                assertEquals(InitActionForm.ProcessType.UI_PROCESS, form.getProcessType());
                if (form.getActionType() == InitActionForm.ActionType.ACTION_NO_IO) {
                    inline.add(form);
                }
            }
        }
        assertEquals(expected, inline);
        assertEquals(InitActionForm.UI_TIMING_LOG_START, inline.get(0));
        assertEquals(InitActionForm.UI_TIMING_LOG_END, inline.get(inline.size() - 1));
        assertTrue(inline.contains(InitActionForm.UI_STRICT_MODE));
    }
}
