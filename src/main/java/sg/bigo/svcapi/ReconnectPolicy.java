package sg.bigo.svcapi;

/** How the linkd connection retries after a drop: the same calls as {@link HeartbeatManager}. */
public interface ReconnectPolicy extends HeartbeatManager {
}
