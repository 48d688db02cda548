package com.yy.sdk.protocol.contacts;

/**
 * The server's result code for a friend operation (one byte): 0 means success. Every code has one shared instance, so codes compare with ==.
 */
public final class ENUM_ADD_BUDDY_SERVER_OP {

    private static final ENUM_ADD_BUDDY_SERVER_OP[] CODES = new ENUM_ADD_BUDDY_SERVER_OP[256];

    private final byte code;

    private ENUM_ADD_BUDDY_SERVER_OP(byte code) {
        this.code = code;
    }

    /** The shared instance of a code. */
    public static ENUM_ADD_BUDDY_SERVER_OP fromByte(byte code) {
        synchronized (CODES) {
            int i = code & 0xFF;
            if (CODES[i] == null) {
                CODES[i] = new ENUM_ADD_BUDDY_SERVER_OP(code);
            }
            return CODES[i];
        }
    }

    /** Code 0: the operation succeeded. */
    public static final ENUM_ADD_BUDDY_SERVER_OP ACK_SUCCESS = fromByte((byte) 0);

    public byte byteValue() {
        return code;
    }

    @Override
    public String toString() {
        switch (code) {
            case 0:
                return "ACK_SUCCESS";
            default:
                return "ENUM_ADD_BUDDY_SERVER_OP(" + code + ")";
        }
    }
}
