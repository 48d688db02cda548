package sg.bigo.svcapi.callback;

/** Receives a one-byte result code. */
public interface ResultCallback {
    void onResult(byte result);
}
