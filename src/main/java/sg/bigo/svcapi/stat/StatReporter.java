package sg.bigo.svcapi.stat;

/** The stat reporter as the buddy code names it: a {@link Callback}. */
public interface StatReporter extends Callback {
}
