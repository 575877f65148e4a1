package app.core.nap.util;

import android.view.animation.Animation;

import com.raldator.napalarm.ui.NapDetailActivity;

/**
 * Ends the upward bounce of the nap screen's clock by starting the downward one.
 */
public class CircleDownAnimListener implements Animation.AnimationListener {
    /**
     * Strong reference: the activity stays reachable while the animation keeps this listener.
     */
    private final NapDetailActivity activity;

    public CircleDownAnimListener(NapDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the end chains the next bounce; start and repeat do nothing.
        NapDetailActivity.startCircleBounceDown(activity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
