/*
 * Stand-in for the switch-button library's API (FSwitchButton, not served by the registries this
 * project reaches): what a switch offers its callers.
 */
package core.widget.toggle.api;

public interface SwitchButton {
    boolean isChecked();

    void setChecked(boolean checked);

    void setOnCheckedChangeCallback(SwitchListener listener);

    interface SwitchListener {
        void onCheckedChanged(boolean isChecked, SwitchButton view);
    }
}
