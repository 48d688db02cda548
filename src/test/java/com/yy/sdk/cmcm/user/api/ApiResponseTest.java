package com.yy.sdk.cmcm.user.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.yy.sdk.cmcm.user.response.LoginResponseParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiResponseTest {

    private static InputStream body(String s) throws Exception {
        return new ByteArrayInputStream(s.getBytes("UTF-8"));
    }

    @Test
    public void loginReplyGivesTheAccountIds() throws Exception {
        LoginResponseParser r = new LoginResponseParser(body(
                "{\"code\":0,\"data\":{\"cmuid\":\"77\",\"token\":\"t\",\"auth_token\":\"a\"}}"));
        assertEquals(0, r.getErrorCode());
        assertEquals("77", r.getLoginResponse().cmUid);
        assertEquals("a", r.getLoginResponse().cmAuthToken);
        assertNull(r.getLoginResponse().cmAccessToken);
    }

    @Test
    public void loginReplyMissingAKeyIsError1005() throws Exception {
        LoginResponseParser r = new LoginResponseParser(body("{\"code\":0,\"data\":{\"cmuid\":\"77\"}}"));
        assertEquals(1005, r.getErrorCode());
    }

    @Test
    public void serverErrorKeepsItsCodeAndMessage() throws Exception {
        ApiResponse r = new ApiResponse(body("{\"code\":12,\"message\":\"bad code\",\"show_message\":true}"));
        assertEquals(12, r.getErrorCode());
        assertEquals("bad code", r.getMessage());
        assertEquals(true, r.isShowMessage());
        assertNull(r.getJson());
    }

    @Test
    public void bodyThatIsNotJsonIsAFormatError() throws Exception {
        assertEquals(ApiResponse.ERROR_FORMAT, new ApiResponse(body("<html>")).getErrorCode());
    }
}
