/*
 * Keeps a view aligned with the header whose id is fl_header by copying the header's vertical
 * translation onto the view's y, clamped so it never goes above 0.
 */
package com.calnozo.fit.engine.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

public class OvershootBarChartBehavior extends CoordinatorLayout.Behavior<View> {

    public OvershootBarChartBehavior() {
    }

    public OvershootBarChartBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency != null && dependency.getId() == R.id.fl_header;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Example: a header translation of -120 gives y 0, and +40 gives y 40. Returning true
        // tells the layout that the child moved.
        child.setY(Math.max(0, dependency.getTranslationY()));
        return true;
    }
}
