package sg.bigo.svcapi;

/** Told when the device's network becomes available or goes away. */
public interface NetworkStateListener {
    void onNetworkStateChanged(boolean available);
}
