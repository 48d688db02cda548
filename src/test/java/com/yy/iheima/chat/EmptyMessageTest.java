package com.yy.iheima.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.yy.iheima.message.ChatMessageCache;
import com.yy.iheima.testing.ServerRun;

import localserver.Accounts;
import localserver.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The chat screen sends no empty message: pressing send with nothing typed only asks for text. */
@RunWith(RobolectricTestRunner.class)
public class EmptyMessageTest {

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        Main server = ServerRun.startServer();
        ServerRun.signUp(server, "cat@example.org");
        Accounts.Account dan = server.accounts.create();
        Activity chat = MessageChainTest.openChat(dan.uid);

        ServerRun.click(chat, com.yy.iheima.R.id.btn_send);

        assertEquals(RuntimeEnvironment.getApplication().getString(com.yy.iheima.R.string.free_txt_nt_input),
                ShadowToast.getTextOfLatestToast());
        assertTrue(ChatMessageCache.getInstance().getMsgList(dan.uid).isEmpty());
        server.stop();
    }
}
