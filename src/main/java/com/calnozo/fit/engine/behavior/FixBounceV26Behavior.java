/*
 * Swaps the fling scroller of an ancestor behavior for one this class owns. During a non-touch
 * nested scroll it can then abort that fling and stop the nested scroll once the bar is back at
 * offset 0.
 */
package com.calnozo.fit.engine.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import java.lang.reflect.Field;

public class FixBounceV26Behavior extends AppBarLayout.Behavior {
    private OverScroller scroller;

    public FixBounceV26Behavior() {
    }

    public FixBounceV26Behavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    private void initScroller(Context context) {
        if (scroller == null) {
            scroller = new OverScroller(context);
            try {
                // Looks for a field named mScroller two superclasses above this class. If it is
                // missing or can't be set, the error is swallowed and the local scroller is not
                // the one used for flings.
                Field scrollerField = this.getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
                scrollerField.setAccessible(true);
                scrollerField.set(this, scroller);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                  AppBarLayout child,
                  View target,
                  int dx,
                  int dy,
                  int[] consumed,
                  int type) {

        // The fling is aborted before the superclass handles this pre-scroll step.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            //当scroller滚动时，处理scroller的回弹.
            if (scroller.computeScrollOffset()) {
                scroller.abortAnimation();
            }
            //当回弹结束时，停止嵌套滚动
            if (getTopAndBottomOffset() == 0) {
                ViewCompat.stopNestedScroll(target, type);
            }
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }
}
