/*
 * Event object carrying one on/off flag, given at construction and publicly writable.
 */
package app.alarm.core.bean;

public class SleepEndEvent {
    public boolean state;

    public SleepEndEvent(boolean state) {
        this.state = state;
    }
}
