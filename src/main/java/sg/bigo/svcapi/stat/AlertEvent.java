package sg.bigo.svcapi.stat;

/** An event reported to the servers in batches; events with the same key are counted together. */
public abstract class AlertEvent {

    public abstract Long getEventKey();
}
