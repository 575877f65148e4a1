package app.alarm.core.util;

/**
 * Whether the alarm screens post their state and lock-screen events while counting down.
 */
public class ToggleEvent {
    /**
     * Starts false. It is a plain static with no synchronization.
     */
    public static boolean isOn = false;
}
