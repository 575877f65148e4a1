/*
 * Draws four white bars as an animated level meter. While playing is true, the step runnable
 * advances a phase every 150 ms and redraws, so the bar heights ripple. When playing is false, the
 * runnable stops rescheduling and the bars draw flat. Animation only begins when start is called.
 */
package com.raldator.napalarm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "music playing" sign: four bars that rise and fall while playing is true, and lie flat
 * otherwise.
 */
public class VoisePlayingIcon extends View {
    private static final int BARS = 4;
    /**
     * This starts as true, but nothing animates until start posts the step.
     */
    public boolean playing = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int phase;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            phase++;
            invalidate();
            // It reschedules itself, so the loop continues until playing turns false. After that,
            // start must be called again.
            postDelayed(this, 150);
        }
    };

    public VoisePlayingIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void start() {
        // Removing any pending step first keeps repeated start calls from running two loops at
        // double speed.
        removeCallbacks(step);
        post(step);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Four bars and three gaps of equal width fill the view, so each takes a seventh of the
        // width.
        float width = getWidth() / (BARS * 2f - 1);
        for (int i = 0; i < BARS; i++) {
            // The phase shift of 2 per bar staggers the bars. Heights range from 25% to 100% of
            // the view, or a flat 15% when not playing.
            float level = playing ? 0.25f + 0.75f * Math.abs((float) Math.sin((phase + i * 2) * 0.6)) : 0.15f;
            float left = i * width * 2;
            canvas.drawRect(left, getHeight() * (1 - level), left + width, getHeight(), paint);
        }
    }
}
