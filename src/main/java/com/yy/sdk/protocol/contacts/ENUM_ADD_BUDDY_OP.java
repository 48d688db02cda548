package com.yy.sdk.protocol.contacts;

/**
 * The answer to a friend request, as the one-byte code the protocol carries: 1 accept, 2 deny. Every code has one shared instance, so codes compare with ==.
 */
public final class ENUM_ADD_BUDDY_OP {

    private static final ENUM_ADD_BUDDY_OP[] CODES = new ENUM_ADD_BUDDY_OP[256];

    private final byte code;

    private ENUM_ADD_BUDDY_OP(byte code) {
        this.code = code;
    }

    /** The shared instance of a code. */
    public static ENUM_ADD_BUDDY_OP fromByte(byte code) {
        synchronized (CODES) {
            int i = code & 0xFF;
            if (CODES[i] == null) {
                CODES[i] = new ENUM_ADD_BUDDY_OP(code);
            }
            return CODES[i];
        }
    }

    /** Code 1: accept the request. */
    public static final ENUM_ADD_BUDDY_OP ACCEPT = fromByte((byte) 1);

    /** Code 2: deny the request. */
    public static final ENUM_ADD_BUDDY_OP DENY = fromByte((byte) 2);

    /** Code 3: the request was cancelled. */
    public static final ENUM_ADD_BUDDY_OP CANCEL = fromByte((byte) 3);

    public byte byteValue() {
        return code;
    }

    @Override
    public String toString() {
        switch (code) {
            case 1:
                return "ACCEPT";
            case 2:
                return "DENY";
            default:
                return "ENUM_ADD_BUDDY_OP(" + code + ")";
        }
    }
}
