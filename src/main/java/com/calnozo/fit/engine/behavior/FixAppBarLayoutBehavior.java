/*
 * Stops a fling in an AppBarLayout's coordinated scroll as soon as the bar reaches an edge it
 * can't move past. The default behavior first handles both the pre-scroll and the post-scroll
 * passes.
 */
package com.calnozo.fit.engine.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {
    public FixAppBarLayoutBehavior() {
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                  AppBarLayout child,
                  View target,
                  int dxConsumed,
                  int dyConsumed,
                  int dxUnconsumed,
                  int dyUnconsumed,
                  int type) {

        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Here the leftover distance is checked, meaning the part the scrolling view itself could
        // not absorb.
        stopFlingAtEdge(dyUnconsumed,child,target,type);

    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                  AppBarLayout child,
                  View target,
                  int dx,
                  int dy,
                  int[] consumed,
                  int type) {

        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        stopFlingAtEdge(dy, child, target, type);
    }

    private void stopFlingAtEdge(int dy, AppBarLayout abl, View target, int type) {

        // Only the non-touch (fling) phase is cut short; finger drags pass through.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            final int currOffset = getTopAndBottomOffset();
            // Offset 0 means fully expanded and -totalScrollRange means fully collapsed. Example:
            // with range 300, offset -300 and dy 12 (collapsing further) stops the fling, while dy
            // -12 there does not.
            if ((dy < 0 && currOffset == 0) || (dy > 0 && currOffset == -abl.getTotalScrollRange())) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }
}
