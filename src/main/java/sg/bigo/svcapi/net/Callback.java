package sg.bigo.svcapi.net;

/** The network helper handed to the message reader; the reader keeps it for the app's use. */
public interface Callback {
}
