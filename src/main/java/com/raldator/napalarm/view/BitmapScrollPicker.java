package com.raldator.napalarm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * A ScrollPickerView of pictures: each row is its bitmap fitted in a square, the selected one full
 * size and opaque, the others smaller and faded.
 */
public class BitmapScrollPicker extends ScrollPickerView<Bitmap> {
    /**
     * The filter flag smooths scaled bitmaps. rect is reused so onDraw does not allocate.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF rect = new RectF();

    public BitmapScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void drawItem(Canvas canvas, Bitmap item, float top, boolean selected) {
        // For example, 100 px rows draw the selected bitmap 90 px square and the others 60 px.
        float size = itemHeight() * (selected ? 0.9f : 0.6f);
        float left = (getWidth() - size) / 2;
        top += (itemHeight() - size) / 2;
        rect.set(left, top, left + size, top + size);
        paint.setAlpha(selected ? 255 : 110);
        // A null source rect scales the whole bitmap into rect, so pictures that are not square
        // are stretched.
        canvas.drawBitmap(item, null, rect, paint);
    }
}
