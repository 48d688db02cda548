package com.yy.sdk.module.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.yy.sdk.protocol.userinfo.AppVoiceModeResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.proto.ProtoCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TutorialManagerTest {

    private int seq = 40;
    private final Map<Integer, ProtoCallback> handlers = new HashMap<Integer, ProtoCallback>();
    private int sentResUri;

    private final SdkConnection conn = new SdkConnection() {
        public boolean isConnected() { return true; }
        public boolean send(ByteBuffer packet) { return true; }
        public void send(ByteBuffer packet, int resUri) { sentResUri = resUri; }
        public void registerHandler(int uri, ProtoCallback handler) { handlers.put(uri, handler); }
        public void unregisterHandler(int uri, ProtoCallback handler) { handlers.remove(uri); }
        public int nextSequence() { return ++seq; }
    };

    private static UserConfig userConfig() {
        return (UserConfig) Proxy.newProxyInstance(UserConfig.class.getClassLoader(), new Class<?>[]{UserConfig.class},
                (proxy, method, args) -> {
                    Class<?> t = method.getReturnType();
                    if (t == int.class) return 7;
                    if (t == boolean.class) return false;
                    if (t == long.class) return 0L;
                    if (t == short.class) return (short) 0;
                    if (t == byte.class) return (byte) 0;
                    return null;
                });
    }

    static class Recorder extends VoiceModeCallback.Stub {
        Map results;
        int failed = -1;
        public void onSuccess(Map r) { results = r; }
        public void onFailed(int code) { failed = code; }
    }

    private void deliverVoiceMode(int seqId, HashMap<Integer, Integer> infos) {
        AppVoiceModeResponse res = new AppVoiceModeResponse();
        res.seqId = seqId;
        res.uinfos = infos;
        ByteBuffer buf = ByteBuffer.allocate(res.size()).order(ByteOrder.LITTLE_ENDIAN);
        res.marshall(buf);
        buf.flip();
        handlers.get(515351).onData(515351, buf, false);
    }

    @Test
    public void voiceModeAnswerReachesCallerWithStringKeys() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        TutorialManager manager = new TutorialManager(ctx, userConfig(), conn, null);
        Recorder rec = new Recorder();
        manager.fetchVoiceModeByPhone("5551234", 2, rec);
        assertEquals(515351, sentResUri);

        HashMap<Integer, Integer> infos = new HashMap<Integer, Integer>();
        infos.put(3, 1);
        deliverVoiceMode(seq, infos);
        assertEquals(1, rec.results.get("3"));
        assertEquals(-1, rec.failed);
    }

    @Test
    public void answerForUnknownSeqIsDropped() throws Exception {
        TutorialManager manager = new TutorialManager(RuntimeEnvironment.getApplication(), userConfig(), conn, null);
        Recorder rec = new Recorder();
        manager.fetchVoiceModeByPhone("5551234", 2, rec);
        deliverVoiceMode(seq + 5, new HashMap<Integer, Integer>());
        assertNull(rec.results);
    }
}
