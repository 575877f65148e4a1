/*
 * An abstract vertical picker. Subclasses supply drawItem, and this class handles layout,
 * scrolling and selection. The view height is split into five equal rows, with the selected row in
 * the middle band. A drag shifts every row by offset, and on release the view snaps to a computed
 * position and notifies the listener. setData and setSelectedPosition both redraw.
 */
package com.raldator.napalarm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker that shows five rows around the selected one. A drag scrolls it and settles
 * on the nearest row, a tap selects the tapped row; either reports the new position.
 */
public abstract class ScrollPickerView<T> extends View {
    public interface OnSelectedListener {
        void onSelected(ScrollPickerView scrollPickerView, int position);
    }

    /**
     * Row height is the view height divided by this: a 500px view gives 100px rows.
     */
    public static final int VISIBLE_ROWS = 5;
    private final List<T> data = new ArrayList<>();
    private OnSelectedListener listener;
    private int selectedPosition;
    /**
     * offset is the finger's net vertical travel in pixels since the last snap. downY tells a tap
     * from a drag, and lastY turns each move into a delta.
     */
    private float downY, lastY, offset;

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<T> list) {
        data.clear();
        data.addAll(list);
        invalidate();
    }

    public void setSelectedPosition(int position) {
        // Clamps into range. With empty data the upper bound is -1, so the result is 0.
        selectedPosition = Math.max(0, Math.min(position, data.size() - 1));
        // Clearing offset snaps the rows back onto their bands.
        offset = 0;
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        listener = onSelectedListener;
    }

    public float itemHeight() {
        return getHeight() / (float) VISIBLE_ROWS;
    }

    /** Draws one row into the band from top to top + itemHeight(). */
    public abstract void drawItem(Canvas canvas, T item, float top, boolean selected);

    @Override
    protected void onDraw(Canvas canvas) {
        // center is the top of the selected row's band. For a 500px view with no drag it is
        // (500-100)/2 = 200.
        float center = (getHeight() - itemHeight()) / 2 + offset;
        // Up to five rows on each side are drawn, so a drag has neighbours to show. Indexes
        // outside the data are skipped.
        for (int i = -VISIBLE_ROWS; i <= VISIBLE_ROWS; i++) {
            int position = selectedPosition + i;
            if (position >= 0 && position < data.size()) {
                drawItem(canvas, data.get(position), center + i * itemHeight(), i == 0);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                int position;
                // A movement under the touch slop counts as a tap. In a 500px view, a tap at y=430
                // gives (430-250)/100 = 1.8, which rounds to 2 rows below. A drag leaving
                // offset=-130 gives -round(-1.3), which is +1.
                if (Math.abs(event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // a tap picks the row under the finger
                    position = selectedPosition + Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                } else {
                    // dragging up brings later rows into the middle
                    position = selectedPosition - Math.round(offset / itemHeight());
                }
                // The computed position may fall outside the data, and setSelectedPosition clamps
                // it.
                setSelectedPosition(position);
                // The listener fires on every release, even when the position did not change.
                if (listener != null) listener.onSelected(this, selectedPosition);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps back to the current row without notifying the
                // listener.
                setSelectedPosition(selectedPosition);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
