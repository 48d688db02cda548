package sg.bigo.svcapi.connection;

/** Told when the linkd connection state changes and when the server hands out a new cookie. */
public interface ConnStatListener {

    void onConnStatChanged(int state);

    void onCookieChanged(int type, byte[] data);
}
