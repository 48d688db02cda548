package sg.bigo.svcapi.conn;

/** Told when the connection state changes. */
public interface ConnStatListener {
    void onConnStatChanged(int state);
}
