package sg.bigo.svcapi.listener;

/** Told when the connection state changes. */
public interface ConnStatListener {
    void onConnStatChanged(int state);
}
