package sg.bigo.svcapi.proxy;

/** A SOCKS proxy to reach the servers through: address (int form, port) and credentials. */
public interface ProxyConfig {

    int getProxyIp();

    short getProxyPort();

    String getUserName();

    String getPassword();
}
