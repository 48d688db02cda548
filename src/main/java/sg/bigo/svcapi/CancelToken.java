package sg.bigo.svcapi;

/** Handed to a request that may be dropped; told when it is. */
public interface CancelToken {
    void cancel();
}
