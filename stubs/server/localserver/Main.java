/*
 * Local replacement of the app's own servers (account API, LBS, linkd, numbers, credits, push,
 * reports, SIP), written from the app's callers; it is not part of the app. State is kept in
 * memory while it runs. Start: bash stubs/server/run.sh [http port] [link port]
 */
package localserver;

import java.net.InetAddress;

/** Starts the HTTP part and the LBS/linkd part, and registers each area's handlers on them. */
public final class Main {

    public final String host;
    public final Http http;
    public final Link link;
    public final Accounts accounts = new Accounts();

    private Main(String host, int httpPort, int linkPort) throws Exception {
        this.host = host;
        http = new Http(host, httpPort);
        link = new Link(host, linkPort);
        // Each area registers its own handlers here.
        Messages.register(this);
        Calls.register(this);
        Credits.register(this);
        Push.register(this);
        Reports.register(this);
        Tokens.register(this);
        Numbers.register(this);
        AccountApi.register(this);
        Lbs.register(this);
        Officials.register(this);
        http.start();
        link.start();
    }

    /** Starts a server on the given ports (0: any free port) of the given host. */
    public static Main start(String host, int httpPort, int linkPort) throws Exception {
        return new Main(host, httpPort, linkPort);
    }

    public void stop() {
        http.stop();
        link.stop();
    }

    /** What a user must read: where it listens, codes and pushes are printed as they happen. */
    public static void log(String line) {
        System.out.println("[server] " + line);
        System.out.flush();
    }

    public static void main(String[] args) throws Exception {
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        Main server = start(host, args.length > 0 ? Integer.parseInt(args[0]) : 18080,
                args.length > 1 ? Integer.parseInt(args[1]) : 18081);
        log("HTTP (account API, numbers, credits, push, reports) on http://" + host + ":" + server.http.port());
        log("LBS and linkd on " + host + ":" + server.link.port());
        log("point the app at it: YYGlobals.setTestEnv(context, true, \"" + host + "\", " + server.link.port() + ")");
    }
}
