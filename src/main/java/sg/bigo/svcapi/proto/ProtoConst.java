package sg.bigo.svcapi.proto;

/** Versions of protocol bodies that carry one. */
public final class ProtoConst {

    /** Version of the connection-stats body (ConnStats). */
    public static final int connStatsVersion = 1;

    private ProtoConst() {
    }
}
