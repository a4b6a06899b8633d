/*
 * Spins the image with a view animation instead of changing its rotation property. stopRotation
 * only clears that animation, and the image returns to its unrotated state.
 */
package com.calnozo.fit.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Loading image that spins around its centre while rotation is on.
 */
public class RotationLoadingView extends AppCompatImageView {

    public RotationLoadingView(Context context) {
        super(context);
    }

    public RotationLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRotation() {
        // The pivot is at half the view's own width and height, which is its centre. It makes one
        // turn per 1000 ms, repeated forever, and the linear interpolator keeps the speed
        // constant.
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        // Each call builds a new animation that replaces the running one and starts again from 0
        // degrees.
        startAnimation(animation);
    }

    public void stopRotation() {
        clearAnimation();
    }
}
