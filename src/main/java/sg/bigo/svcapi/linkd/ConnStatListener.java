package sg.bigo.svcapi.linkd;

/** Told when the linkd connection state changes. */
public interface ConnStatListener extends LinkdConnStatListener {
    void onLinkdConnStat(int stat);
}
