package sg.bigo.svcapi.linkd;

/** The linkd connection as the service watches it: its state (2 connected) and address. */
public interface LinkdManager extends LinkdClient {

    int getConnState();
}
