/*
 * Keeps a RecyclerView directly below the header with id fl_header by setting the list's y to the
 * header's bottom edge after each header move.
 */
package com.calnozo.fit.engine.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

public class OvershootRecyclerViewBehavior extends CoordinatorLayout.Behavior<RecyclerView> {

    public OvershootRecyclerViewBehavior() {
    }

    public OvershootRecyclerViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, RecyclerView child, View dependency) {
        return dependency != null && dependency.getId() == R.id.fl_header;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, RecyclerView child, View dependency) {
        // Example: a header height of 600 and translation of -200 put the list at y 400; an
        // overshoot of +50 puts it at 650.
        child.setY(dependency.getHeight() + dependency.getTranslationY());
        return true;
    }
}
