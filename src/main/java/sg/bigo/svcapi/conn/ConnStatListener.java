package sg.bigo.svcapi.conn;

/**
 * Told when the linkd connection state changes; the linkd listener of
 * {@link sg.bigo.svcapi.connection.ConnStatListener} for those that take no cookies.
 */
public interface ConnStatListener extends sg.bigo.svcapi.connection.ConnStatListener {

    @Override
    default void onCookieChanged(int type, byte[] data) {
    }
}
