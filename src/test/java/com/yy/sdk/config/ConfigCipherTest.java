package com.yy.sdk.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigCipherTest {

    @Test
    public void storedUserDataComesBackAndTamperedDataDoesNot() {
        Context context = RuntimeEnvironment.getApplication();
        byte[] plain = "uid=42;cookie=abc".getBytes();
        byte[] sealed = ConfigCipher.encrypt(context, plain);
        assertArrayEquals(plain, ConfigCipher.decrypt(context, sealed));

        // The byte before the last block turns the padding's last byte (0x0f) into 0x55, never valid;
        // a change in the last block itself leaves valid padding one time in about 256.
        sealed[sealed.length - 17] ^= 0x5a;
        assertNull(ConfigCipher.decrypt(context, sealed));
        assertNull(ConfigCipher.decrypt(context, new byte[4]));
    }
}
