/*
 * Stand-in for the switch-button library's interface (com.sd.lib.switchbutton, not served by the
 * registries this project reaches): what a switch offers its callers.
 */
package com.sd.lib.switchbutton;

public interface SwitchButton {
    boolean isChecked();

    void setChecked(boolean checked);

    void setOnCheckedChangeCallback(OnCheckedChangeCallback callback);

    interface OnCheckedChangeCallback {
        void onCheckedChanged(boolean isChecked, SwitchButton view);
    }
}
