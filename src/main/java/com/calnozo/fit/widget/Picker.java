/*
 * State is a list, a selected index and a drag offset. onTouchEvent updates them, and onDraw
 * places items around the centre from position and offset. Each half-item of drag becomes a
 * position step, and lifting the finger clears the offset so the selected item returns to the
 * centre. The selection is read through getPosition; no listener is notified.
 */
package com.calnozo.fit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing three items; the centre one is selected. Dragging moves the list and
 * release snaps to the nearest item.
 */
public class Picker extends View {

    private List<String> list = new ArrayList<>();
    private int position;
    /**
     * Row height in px. It also sets text size: 45% of it for the selected row and 35% for the
     * others.
     */
    private int itemSize = 150;
    private int subTextColor = Color.GRAY;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Drag distance in px since the last snap; positive when the finger moves down.
    private float offset;
    /**
     * Y of the previous touch event, so each MOVE adds only the change since then.
     */
    private float lastY;

    public Picker(Context context) {
        this(context, null);
    }

    public Picker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
        invalidate();
    }

    public void setSubTextColor(int subTextColor) {
        this.subTextColor = subTextColor;
        invalidate();
    }

    public void setList(List<String> list) {
        // The reference is stored and position resets to 0. An empty list draws nothing.
        this.list = list;
        position = 0;
        invalidate();
    }

    public void setPosition(int position) {
        // Not clamped to the list's range.
        this.position = position;
        invalidate();
    }

    public int getPosition() {
        return position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: height 450, itemSize 150, offset 0, position 2 puts item 2 at y 225, item 1 at
        // 75 and item 3 at 375.
        float centreY = getHeight() / 2f + offset;
        for (int i = 0; i < list.size(); i++) {
            float y = centreY + (i - position) * itemSize;
            // Rows more than one itemSize outside the view are skipped, so a long list draws only
            // a few rows.
            if (y < -itemSize || y > getHeight() + itemSize) {
                continue;
            }
            boolean selected = i == position;
            paint.setColor(selected ? Color.BLACK : subTextColor);
            paint.setTextSize(itemSize * (selected ? 0.45f : 0.35f));
            canvas.drawText(list.get(i), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking the vertical drag once this view has
                // accepted DOWN.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Whole items dragged past the centre change the position.
                while (offset > itemSize / 2f && position > 0) {
                    position--;
                    offset -= itemSize;
                }
                while (offset < -itemSize / 2f && position < list.size() - 1) {
                    position++;
                    offset += itemSize;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release does not animate. The selected item jumps straight back to the centre.
                offset = 0;
                invalidate();
                return true;
            default:
                // Other actions, such as extra pointers, get View's default handling.
                return super.onTouchEvent(event);
        }
    }
}
