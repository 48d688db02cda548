package sg.bigo.svcapi.callback;

/**
 * A listener handed to a service module (offline messages, calls), which keeps it and passes it
 * on to the parts that report to the app.
 */
public interface Callback {
}
