/*
 * Draws a background ring, a coloured progress arc and centred text. All sizes are derived from
 * the smaller view dimension on every draw. Setters only store a value and invalidate, so the next
 * onDraw picks it up.
 */
package com.calnozo.fit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress (0..100, clockwise from the top) with a text in the centre.
 */
public class CircleProgressBar extends View {

    /**
     * Not clamped. A value above 100 sweeps past a full circle, and a negative value sweeps
     * counter-clockwise.
     */
    private int progress;
    private String progressText = "";
    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // Round caps give the progress arc rounded ends.
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#242424"));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The smaller side keeps the ring circular. Example: 300×200 px gives size 200, stroke
        // 12.5 and radius 93.75.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 16;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Strokes are centred on the path, so subtracting one stroke width keeps the outer half of
        // the stroke inside the view.
        float radius = (size - stroke) / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#e8e8e8"));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.parseColor("#0cdc86"));
        // -90 starts at the top. For example, progress 25 sweeps 90 degrees to the right-hand
        // side. 100f forces float division.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, ringPaint);

        textPaint.setTextSize(size / 3);
        // ascent is negative and descent positive, so subtracting half their sum centres the
        // glyphs vertically on cy. The text size is one third of size.
        canvas.drawText(progressText, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
