package sg.bigo.svcapi.linkd;

/** Told when the linkd connection state changes; the default ignores it. */
public interface LinkdStateListener {
    default void onLinkdConnStat(int stat) {
    }

    default void onServiceStatusChanged(int status) {
    }

    default void onDataReceived(int seqId, byte[] data) {
    }
}
