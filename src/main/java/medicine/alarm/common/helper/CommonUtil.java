package medicine.alarm.common.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.BarUtils;

/**
 * Small helpers of the medicine screens.
 */
public class CommonUtil {
    /**
     * One value shared by every caller, so a tap on one view counts against the next tap on any
     * other.
     */
    private static long lastClickTime;

    /**
     * True only when every permission is granted; an empty array gives true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Makes the view as tall as the status bar, so the page starts below it. */
    public static void adaptStatusBar(Context context, View view) {
        // The view must already have layout parameters, as after inflating it into a parent, or
        // this throws. requestLayout makes the new height take effect.
        view.getLayoutParams().height = BarUtils.getStatusBarHeight();
        view.requestLayout();
    }

    /** Shrinks the button a little while it is pressed. */
    public static void applyButtonStyle(View view) {
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setScaleX(0.95f);
                v.setScaleY(0.95f);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.setScaleX(1f);
                v.setScaleY(1f);
            }
            // Returning false leaves the event to the view's own handling, so clicks still fire;
            // this listener only scales.
            return false;
        });
    }

    public static void applyFont(TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /** True for a tap within half a second of the last one. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // The time is updated on fast taps too, so steady taps under 500 ms apart all count as
        // fast.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
