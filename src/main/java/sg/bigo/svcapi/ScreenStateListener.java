package sg.bigo.svcapi;

/** Told when the screen turns on, turns off, or has stayed off long enough to count as idle. */
public interface ScreenStateListener {
    void onScreenOn();

    void onScreenOff();

    void onScreenIdle();
}
