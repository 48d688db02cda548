package sg.bigo.svcapi.keepalive;

/** Starts and stops the periodic keep-alive of the connection. */
public interface PingScheduler {

    void startPing();

    void stopPing();
}
