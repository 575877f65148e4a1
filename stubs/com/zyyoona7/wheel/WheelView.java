/*
 * Stand-in for WheelView (com.zyyoona7.wheel, not served by the registries this project
 * reaches): a plain wheel that draws five rows around the selected item, scrolls by dragging,
 * settles on the nearest row and reports it to the listener.
 */
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub ignores its own XML attributes, shows a fixed five rows and offers only
 * drag-and-settle scrolling. The library reads its wheel attributes from XML and keeps scrolling
 * after a fling, using a scroller.
 */
public class WheelView<T> extends View {
    private static final int VISIBLE_ROWS = 5;
    private final List<T> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnItemSelectedListener<T> listener;
    private int selectedPosition;
    private float dragOffset;
    private float lastY;

    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public void setData(List<T> list) {
        data.clear();
        data.addAll(list);
        selectedPosition = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> onItemSelectedListener) {
        listener = onItemSelectedListener;
    }

    /** Selects the row and tells the listener, as a settled scroll does. */
    public void setSelectedItemPosition(int position) {
        if (data.isEmpty()) return;
        selectedPosition = Math.max(0, Math.min(position, data.size() - 1));
        dragOffset = 0;
        invalidate();
        if (listener != null) listener.onItemSelected(this, data.get(selectedPosition), selectedPosition);
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    private float rowHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight() * VISIBLE_ROWS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        for (int i = -VISIBLE_ROWS; i <= VISIBLE_ROWS; i++) {
            int position = selectedPosition + i;
            if (position < 0 || position >= data.size()) continue;
            float y = centerY + i * row + dragOffset;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(data.get(position)), getWidth() / 2f, y + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // dragging up moves later rows into the middle
                setSelectedItemPosition(selectedPosition + Math.round(-dragOffset / rowHeight()));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
