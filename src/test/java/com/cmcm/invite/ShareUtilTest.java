package com.cmcm.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareUtilTest {

    @Test
    public void inviteBySmsIsATextShareCarryingTheInviteLinkOfItsOrigin() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = ShareUtil.createAppShareIntent(context, "com.android.mms", "002");

        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals("share", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("/shb/002?uid="));
    }

    @Test
    public void noTargetGivesThePlainShare() {
        Context context = RuntimeEnvironment.getApplication();
        Intent fromItem = ShareUtil.createTargetIntent(context, null);
        Intent fromName = ShareUtil.createAppShareIntent(context, "", "002");

        for (Intent intent : new Intent[] {fromItem, fromName}) {
            assertEquals(Intent.ACTION_SEND, intent.getAction());
            assertEquals("share", intent.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}
