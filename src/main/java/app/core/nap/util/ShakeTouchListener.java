package app.core.nap.util;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shrinks a button while it is pressed and shakes it on release; the touch goes on to the click.
 */
public class ShakeTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setScaleX(0.9f);
            v.setScaleY(0.9f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Cancel restores the size as well, so a press that slides off does not stay shrunk.
            v.setScaleX(1f);
            v.setScaleY(1f);
            ObjectAnimator.ofFloat(v, "rotation", 0f, -6f, 6f, 0f).setDuration(200).start();
        }
        // Returning false leaves the event to the view, so its click listener still fires.
        return false;
    }
}
