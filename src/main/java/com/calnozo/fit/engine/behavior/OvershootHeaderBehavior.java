/*
 * Drives a collapsible header in a CoordinatorLayout from the nested scrolls of a RecyclerView
 * with a LinearLayoutManager. Drags move the header's translationY between minus its height
 * (collapsed) and a quarter of its height (an elastic overshoot past 0). The drag distance is
 * fully consumed, so the list does not scroll while the header moves. onNestedPreFling records the
 * fling speed, and onStopNestedScroll uses it either to fling the header to collapsed or to 0 with
 * an OverScroller stepped by a posted runnable, or to animate an overshoot back to 0. Dependent
 * siblings are re-placed when that animation ends.
 */
package com.calnozo.fit.engine.behavior;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.OverScroller;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

public class OvershootHeaderBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * Recovery time in milliseconds for an overshoot of exactly mMaxTranslationY; smaller
     * overshoots take proportionally less.
     */
    private final int ANIMATION_DURATION = 200;
    /**
     * Per-event overshoot step limits in pixels, negative because they are applied as dy.
     */
    private final int MIN_OVERSHOOT_STEP = -10;
    private final int MAX_OVERSHOOT_STEP = -6;
    private final int FLING_SPEED_THRESHOLD = 1000;

    /**
     * Pixel height from the header-height dimension; it sets both translation limits.
     */
    private int mOriginalHeaderHeight;
    private int mMinTranslationY;
    private int mMaxTranslationY;

    // Local temp values
    private int mFlingVelocityY;

    private OverScroller mFlingScroller;
    private FlingRunnable mFlingRunnable;
    private ObjectAnimator mRecoverAnimator;

    public OvershootHeaderBehavior() {
    }

    public OvershootHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        mOriginalHeaderHeight = context.getResources().getDimensionPixelSize(R.dimen.workout_record_list_header_height);
        mFlingScroller = new OverScroller(context);
        mMinTranslationY = -mOriginalHeaderHeight;
        mMaxTranslationY = mOriginalHeaderHeight / 4;
    }

    /**
     * While an animation or fling runs, drags are consumed but don't move the header, so they
     * don't fight it.
     */
    private boolean isAnimatorRunning() {
        return (mRecoverAnimator != null && mRecoverAnimator.isRunning()) || !mFlingScroller.isFinished();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {

        if (target instanceof RecyclerView) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) target).getLayoutManager();

            if (layoutManager instanceof LinearLayoutManager) {
                int firstPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                float translationY = child.getTranslationY();

                // When fully collapsed, the event goes to the list unless the list is at its first
                // item and dy is negative.
                if (translationY == mMinTranslationY && (firstPosition != 0 || dy >= 0)) {
                    return;
                }

                int realDy = dy;
                if (!isAnimatorRunning()) {
                    if (translationY >= 0 && realDy < 0) {
                        // Past 0 the pull is cut to a third and clamped to 6 to 10 px. Example: dy
                        // -45 gives -15, clamped to -10; dy -9 gives -3, raised to -6.
                        realDy = Math.min(MAX_OVERSHOOT_STEP, Math.max(MIN_OVERSHOOT_STEP, realDy / 3));
                    }
                    child.setTranslationY(Math.min(mMaxTranslationY, Math.max(mMinTranslationY, translationY - realDy)));
                }
                // Also consumed when a running animation blocked the move, so the list never
                // scrolls in the same event.
                consumed[1] = dy; // consume all
            }
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        mFlingVelocityY = (int) velocityY;

        if (target instanceof RecyclerView) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) target).getLayoutManager();

            if (layoutManager instanceof LinearLayoutManager) {
                int firstPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();

                // Returning true takes the fling from the list. When collapsed, the list keeps the
                // fling if the velocity is positive, or negative while it isn't at its first item;
                // zero velocity, or negative at the top, stays here. Other targets always return
                // true.
                return child.getTranslationY() != mMinTranslationY
                        || (!(velocityY > 0) && (firstPosition == 0 || !(velocityY < 0)));
            }
        }

        return true;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int type) {
        float translationY = child.getTranslationY();

        if (!isAnimatorRunning()) {

            // Fling collapses any header not yet collapsed, overshoot included, when the speed is
            // above 1000. Recovery reopens a partly collapsed header to 0 when the speed is below
            // -1000.
            boolean canFling = translationY > mMinTranslationY && mFlingVelocityY > FLING_SPEED_THRESHOLD;
            boolean canRecovery = translationY >= mMinTranslationY && translationY < 0 && -mFlingVelocityY > FLING_SPEED_THRESHOLD;
            if (canFling || canRecovery) {
                int maxY = mFlingVelocityY > 0 ? mMinTranslationY : 0;
                // Both y bounds are the target, so the scroller ends exactly there.
                mFlingScroller.fling(0, (int) translationY, 0, mFlingVelocityY, 0, 0, maxY, maxY);

                // Built once, the runnable keeps the header and list passed on the first fling.
                if (mFlingRunnable == null) {
                    mFlingRunnable = createFlingRunnable(child, target);
                }
                child.post(mFlingRunnable);

            } else if (translationY > 0) {
                mRecoverAnimator = createRecoveryAnimator(coordinatorLayout, child, translationY);
                mRecoverAnimator.start();
            }
        }

        // Cleared so a later stop without a fling doesn't reuse this speed.
        mFlingVelocityY = 0;
    }

    private class FlingRunnable implements Runnable {
        private View headerView;
        private View dependentView;

        public FlingRunnable(View headerView, View dependentView) {
            this.headerView = headerView;
            this.dependentView = dependentView;
        }

        @Override
        public void run() {
            if (mFlingScroller.computeScrollOffset()) {
                int currY = mFlingScroller.getCurrY();
                headerView.setTranslationY(currY);
                // Places the list just below the header on each frame, reposting until the
                // scroller reports it has finished.
                dependentView.setY(currY + mOriginalHeaderHeight);

                headerView.post(this);
            }
        }
    }

    private FlingRunnable createFlingRunnable(View headerView, View dependentView) {
        return new FlingRunnable(headerView, dependentView);
    }

    private ObjectAnimator createRecoveryAnimator(final CoordinatorLayout coordinatorLayout, final View headerView, float translationY) {
        // Example: a header height of 400 gives a limit of 100, so an overshoot of 50 takes 100
        // ms.
        int duration = (int) (ANIMATION_DURATION * (translationY / mMaxTranslationY));
        float min = 0;
        float max = translationY;

        ObjectAnimator animator = ObjectAnimator
                .ofFloat(headerView, "translationY", new float[]{max, min})
                .setDuration(duration);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Re-applies each dependent sibling's onDependentViewChanged at the header's final
                // position; a cancelled animation skips this.
                adjustChildrenTranslation(coordinatorLayout, headerView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        animator.setInterpolator(new AccelerateInterpolator());

        return animator;
    }

    private void adjustChildrenTranslation(CoordinatorLayout coordinatorLayout, View dependency) {
        int childSize = coordinatorLayout.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = coordinatorLayout.getChildAt(i);
            if (child != dependency) {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
                if (params != null) {
                    CoordinatorLayout.Behavior behavior = params.getBehavior();
                    // Only siblings whose behavior declares a dependency on the header are
                    // updated.
                    if (behavior != null && behavior.layoutDependsOn(coordinatorLayout, child, dependency)) {
                        behavior.onDependentViewChanged(coordinatorLayout, child, dependency);
                    }
                }
            }
        }
    }
}
