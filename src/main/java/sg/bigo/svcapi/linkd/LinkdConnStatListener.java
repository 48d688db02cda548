package sg.bigo.svcapi.linkd;

/**
 * Told when the linkd connection state changes, and about data the server sends with it
 * (a new cookie, a payload). Only the state is required.
 */
public interface LinkdConnStatListener {

    void onLinkdConnStat(int stat);

    default void onLinkdData(int type, byte[] data) {
    }

    default void onLinkdPayload(int result, byte[] payload) {
    }
}
