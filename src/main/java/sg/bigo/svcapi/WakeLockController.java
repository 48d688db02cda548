package sg.bigo.svcapi;

/** A wake lock the network code holds while it works with the screen off. */
public interface WakeLockController {
    void acquire();

    void release();

    /** Releases the lock after the given number of milliseconds. */
    void releaseDelayed(long time);
}
