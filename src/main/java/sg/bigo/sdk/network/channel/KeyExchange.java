package sg.bigo.sdk.network.channel;

import java.nio.ByteBuffer;

/**
 * The cipher of a channel: it first builds the key request the channel sends once connected,
 * reads the server's answer, and from then on encrypts what is written and decrypts what is
 * read.
 */
public interface KeyExchange {

    /** The key request to send first, or null when the channel needs no exchange. */
    ByteBuffer createRequest() throws Exception;

    /** Reads the server's key answer; true when the session key is set. */
    boolean handleResponse(ByteBuffer buffer);

    ByteBuffer encrypt(ByteBuffer buffer);

    ByteBuffer decrypt(ByteBuffer buffer);
}
