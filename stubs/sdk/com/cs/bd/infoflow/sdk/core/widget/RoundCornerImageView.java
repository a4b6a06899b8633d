// Plain stand-in for the info-flow SDK: an ImageView whose corners are rounded by the given dp.
package com.cs.bd.infoflow.sdk.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView {
    private final Path mClip = new Path();
    private final RectF mBounds = new RectF();
    private float mRadius;

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundness(float roundnessDp) {
        mRadius = roundnessDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRadius > 0) {
            mBounds.set(0, 0, getWidth(), getHeight());
            mClip.reset();
            mClip.addRoundRect(mBounds, mRadius, mRadius, Path.Direction.CW);
            canvas.clipPath(mClip);
        }
        super.onDraw(canvas);
    }
}
