package sg.bigo.sdk.network.common;

/** How many times the connection has retried since its last reset. */
public class RetryCounter {

    private int count;

    public synchronized int get() {
        return count;
    }
}
