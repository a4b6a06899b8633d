/*
 * Each intercept call runs a vertical band test: inside the header band it returns false,
 * otherwise CoordinatorLayout handles the event normally. Until setHeaderView is called, behaviour
 * is unchanged.
 */
package com.calnozo.fit.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * CoordinatorLayout that leaves touches on the header to the header's own children, so a
 * horizontal list there can scroll without the app bar taking the drag.
 */
public class HeaderNotInterceptLayout extends CoordinatorLayout {

    private View headerView;

    public HeaderNotInterceptLayout(Context context) {
        super(context);
    }

    public HeaderNotInterceptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getY is relative to this layout, while getTop and getBottom are relative to the header's
        // parent, so the header must be a direct child. Only Y is compared. Example: header from 0
        // to 200 gives false at y=150 and calls super at y=200.
        if (headerView != null && ev.getY() >= headerView.getTop()
                && ev.getY() < headerView.getBottom()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
