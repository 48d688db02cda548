package sg.bigo.svcapi.linkd;

/** Told when the linkd connection state changes; the default ignores it. */
public interface LinkdStateListener {
    default void onLinkdConnStat(int stat) {
    }
}
