package sg.bigo.svcapi.linkd;

/** Told when the linkd connection state changes and when it brings data. */
public interface LinkdConnListener extends LinkdConnStatListener {

    void onLinkdConnStat(int stat);

    void onLinkdData(int type, byte[] data);
}
