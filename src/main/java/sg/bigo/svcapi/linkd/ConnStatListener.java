package sg.bigo.svcapi.linkd;

/** Told when the linkd connection state changes. */
public interface ConnStatListener {
    void onLinkdConnStat(int stat);
}
