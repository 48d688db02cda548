/*
 * Holds the LBS host names, hardcoded IPs and fallback ports as a process-wide instance. init
 * validates the arguments and replaces any earlier instance, and getInstance throws until init has
 * run. The checks depend on connectType, which must be 1 or 2, and the arrays are copied, so later
 * changes by the caller do not reach the config.
 */
package sg.bigo.sdk.network.lbs2;

import java.util.Arrays;

public class NetworkConfig {
    public final String primaryHost;
    public final String secondaryHost;
    public final String tertiaryHost;

    public final String[] hardcodedIps;

    public final int connectType;
    public final String mobHost1;
    public final String mobHost2;
    public final String mobHost3;

    public final Short[] fallbackPorts;

    private static NetworkConfig instance;

    public static void init(int connectType, String[] lbsHostNames, String[] mobLbsHostNames, String[] hardcodedIps, Short[] fallbackPorts) {
        instance = new NetworkConfig(connectType, lbsHostNames, mobLbsHostNames, hardcodedIps, fallbackPorts);
    }

    public static NetworkConfig getInstance() {
        if (instance == null) {
            throw new IllegalStateException("NetworkConfig has not been initialized.");
        }

        return instance;
    }

    private NetworkConfig(int connectType, String[] lbsHostNames, String[] mobLbsHostNames, String[] hardcodedIps, Short[] fallbackPorts) {
        // check args; connect type 1 is domestic, 2 is international
        if (connectType != 1 && connectType != 2) {
            throw new IllegalArgumentException("NetworkConfig.connectType must be CONN_TYPE_DOMESTIC or CONN_TYPE_INTERNALTIONAL");
        }
        // lbsHostNames must hold exactly 3 entries for either type. For type 1 mobLbsHostNames
        // must too, while for type 2 it is neither checked nor used.
        if (lbsHostNames == null || lbsHostNames.length != 3) {
            throw new IllegalArgumentException("NetworkConfig.lbsHostNames must be 3 items");
        }
        if (connectType == 1 && (mobLbsHostNames == null || mobLbsHostNames.length != 3)) {
            throw new IllegalArgumentException("NetworkConfig.mobLbsHostNames must be 3 items for domestic");
        }
        // The minimum IP count is 4 for type 1 and 3 for type 2, so 3 IPs pass for type 2 but fail
        // for type 1.
        if (connectType == 1 && (hardcodedIps == null || hardcodedIps.length < 4)) {
            throw new IllegalArgumentException("NetworkConfig.hardcodedIps must be 4+ for domestic:cm,cu,ct,hk,edu");
        }
        if (connectType == 2 && (hardcodedIps == null || hardcodedIps.length < 3)) {
            throw new IllegalArgumentException("NetworkConfig.hardcodedIps must be 3+ for international");
        }

        this.connectType = connectType;
        primaryHost = lbsHostNames[0];
        secondaryHost = lbsHostNames[1];
        tertiaryHost = lbsHostNames[2];
        if (connectType == 1) {
            mobHost1 = mobLbsHostNames[0];
            mobHost2 = mobLbsHostNames[1];
            mobHost3 = mobLbsHostNames[2];
        } else {
            // Type 2 has no mobile hosts, so these stay null and readers must check for null.
            mobHost1 = null;
            mobHost2 = null;
            mobHost3 = null;
        }

        this.hardcodedIps = Arrays.copyOf(hardcodedIps, hardcodedIps.length);

        // A null or empty array falls back to the built-in four ports; any non-empty array
        // replaces them entirely.
        if (fallbackPorts == null || fallbackPorts.length <= 0) {
            this.fallbackPorts = new Short[] { 14001, 15001, 16001, 120 };
        } else {
            this.fallbackPorts = Arrays.copyOf(fallbackPorts, fallbackPorts.length);
        }
    }
}
