/*
 * A callback through which a link reports whether connecting succeeded.
 */
package sg.bigo.sdk.network.lbs2;

public interface LbsConnectListener {
    void onLbsLinkConnect(boolean connect);
}
