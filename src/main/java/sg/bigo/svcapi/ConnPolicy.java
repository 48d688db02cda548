package sg.bigo.svcapi;

/** What the linkd connection may do: log in at all, and reconnect by itself after a drop. */
public interface ConnPolicy {

    boolean isLoginEnabled();

    boolean shouldAutoReconnect();
}
