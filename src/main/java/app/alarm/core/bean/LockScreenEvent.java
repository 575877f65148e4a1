/*
 * Event object carrying one on/off flag, given at construction and publicly writable.
 */
package app.alarm.core.bean;

public class LockScreenEvent {
    public boolean state;

    public LockScreenEvent(boolean state) {
        this.state = state;
    }
}
