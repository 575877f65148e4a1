package core.app.alarm.model;

/**
 * Posted when the alarm starts the sleeping screen.
 */
public class StateEvent {
    public boolean state;

    public StateEvent(boolean state) {
        this.state = state;
    }
}
