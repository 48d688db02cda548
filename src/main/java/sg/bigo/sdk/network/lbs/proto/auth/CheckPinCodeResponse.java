package sg.bigo.sdk.network.lbs.proto.auth;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * LBS answer to CheckPinCodeRequest (uri 257793): result and message, and on success (or when
 * the phone is already registered) the login: cookie and password MD5, plus the login data to
 * keep.
 */
public class CheckPinCodeResponse implements Marshallable {

    /** The login LBS hands back for the phone. */
    public static class LoginInfo implements Marshallable {
        public byte[] cookie;
        public String passwordMd5;

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            ProtoCodec.marshall(out, cookie);
            return ProtoCodec.marshall(out, passwordMd5);
        }

        @Override
        public int size() {
            return ProtoCodec.calcMarshallSize(cookie) + ProtoCodec.calcMarshallSize(passwordMd5);
        }

        @Override
        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            cookie = ProtoCodec.unMarshallByteArray(in);
            passwordMd5 = ProtoCodec.unMarshallString(in);
        }

        @Override
        public String toString() {
            return "LoginInfo{cookie.len=" + (cookie == null ? 0 : cookie.length) + "}";
        }
    }

    public int resCode;
    public String resMessage;
    public LoginInfo loginInfo = new LoginInfo();
    public byte[] loginData;
    public String loginExtra;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        ProtoCodec.marshall(out, resMessage);
        loginInfo.marshall(out);
        ProtoCodec.marshall(out, loginData);
        return ProtoCodec.marshall(out, loginExtra);
    }

    @Override
    public int size() {
        return 4 + ProtoCodec.calcMarshallSize(resMessage) + loginInfo.size()
                + ProtoCodec.calcMarshallSize(loginData) + ProtoCodec.calcMarshallSize(loginExtra);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getInt();
            resMessage = ProtoCodec.unMarshallString(in);
            loginInfo.unmarshall(in);
            loginData = ProtoCodec.unMarshallByteArray(in);
            loginExtra = ProtoCodec.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "CheckPinCodeResponse{resCode=" + resCode + ", resMessage=" + resMessage + ", loginInfo="
                + loginInfo + ", loginExtra=" + loginExtra + "}";
    }
}
