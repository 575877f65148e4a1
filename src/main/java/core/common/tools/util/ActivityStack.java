package core.common.tools.util;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * The activity on top, as kept by utilcodex from the lifecycle callbacks that Utils.init registers.
 */
public class ActivityStack {
    public static Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }
}
