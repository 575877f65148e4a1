package core.app.alarm.model;

import java.util.Objects;

/**
 * One repeat choice of the alarm: everyday, a week day or a month day. Two items are the same
 * choice when type and value match, whatever their check mark.
 */
public class RepeatItem {
    public String type;
    public String value;
    public boolean checked;
    public int index;

    public RepeatItem(String type, String value, boolean checked, int index) {
        this.type = type;
        this.value = value;
        this.checked = checked;
        this.index = index;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RepeatItem)) return false;
        RepeatItem item = (RepeatItem) o;
        // checked and index are ignored, so contains or remove finds the choice whatever its mark.
        return Objects.equals(type, item.type) && Objects.equals(value, item.value);
    }

    @Override
    public int hashCode() {
        // The hash uses the same fields as equals, keeping hash sets and maps consistent.
        return Objects.hash(type, value);
    }
}
