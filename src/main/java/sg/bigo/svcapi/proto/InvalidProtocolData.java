package sg.bigo.svcapi.proto;

/**
 * Thrown when a received packet cannot be read back into its protocol object
 * (too short, bad length field, wrong header).
 */
public class InvalidProtocolData extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidProtocolData() {
        super();
    }

    public InvalidProtocolData(String message) {
        super(message);
    }

    public InvalidProtocolData(Throwable cause) {
        super(cause);
    }

    public InvalidProtocolData(String message, Throwable cause) {
        super(message, cause);
    }
}
