package app.core.nap.util;

/**
 * Process-wide flags of the nap screens.
 */
public class AppState {
    /** The nap setup screen has been opened. */
    public static boolean napAlarmOpened;
    /** Sleep music is meant to be playing on the nap screen. */
    public static boolean musicPlaying;
    /** The music library posts UpdateMusic events when its preview starts or stops. */
    public static boolean musicEventsEnabled;
}
