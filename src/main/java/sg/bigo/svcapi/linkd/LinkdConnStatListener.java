package sg.bigo.svcapi.linkd;

/**
 * Told when the linkd connection state changes, and about data the server sends with it
 * (a new cookie, a payload). Only the state is required.
 */
public interface LinkdConnStatListener extends sg.bigo.svcapi.listener.ConnStatListener {
    /** The app's relay of linkd changes hands the state on under this name. */
    @Override
    default void onConnStatChanged(int state) {
        onLinkdConnStat(state);
    }

    void onLinkdConnStat(int stat);

    default void onLinkdData(int type, byte[] data) {
    }

    default void onLinkdPayload(int result, byte[] payload) {
    }
}
