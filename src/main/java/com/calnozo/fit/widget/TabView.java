/*
 * Shows a horizontally scrolling tab strip whose indicator follows a ViewPager. setTabTitles
 * inflates one TextView per title into the container and tags each with its index. setViewPager
 * then ties pager scrolling to the indicator offset and scroll position, and page selection to the
 * highlighted tab. Tab clicks report the tagged index to the listener and highlight the tab. When
 * all tabs fit, onMeasure pads them to equal widths.
 */
package com.calnozo.fit.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.util.List;

public class TabView extends HorizontalScrollView {

    public interface OnTabSelectListener {
        void onTabSelected(int position);
    }

    private LinearLayout tabContainer;
    private View indicator;
    private ViewPager viewPager;
    /**
     * The one highlighted tab; updateSelectedTab recolors the old one before replacing it.
     */
    private TextView selectedTab;

    private int selectedColor;
    private int unselectedColor;
    private int tabMargin;

    private OnTabSelectListener tabSelectListener;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    private void initViews() {
        inflate(getContext(), R.layout.layout_tab_view, this);
        tabContainer = findViewById(R.id.ll_tab_container);
        indicator = findViewById(R.id.indicator);

        Resources resources = getResources();
        selectedColor = resources.getColor(R.color.workout_record_selected_text_color);
        unselectedColor = resources.getColor(R.color.workout_record_unselected_text_color);
        tabMargin = resources.getDimensionPixelSize(R.dimen.workout_record_tab_margin);
    }

    /**
     * New tabs are appended after any existing children, and a null list throws.
     */
    public void setTabTitles(List<String> titles) {
        if (titles == null) {
            throw new NullPointerException("List of title is null");
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int len = titles.size();
        for (int i = 0; i < len; i++) {
            TextView tab = (TextView) inflater.inflate(R.layout.layout_workout_record_tab, tabContainer, false);
            tab.setText(titles.get(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first tab gets only a right margin, the last only a left one, and middle tabs
            // both, so neighbors are 2 * tabMargin apart. A single tab gets none.
            if (len > 1) {
                if (i == 0) {
                    params.rightMargin = tabMargin;
                } else if (i == len - 1) {
                    params.leftMargin = tabMargin;
                } else {
                    params.rightMargin = tabMargin;
                    params.leftMargin = tabMargin;
                }
            }
            tabContainer.addView(tab, params);
            // The tag is the tab's index, which the click listener passes to onTabSelected.
            tab.setTag(i);
            tab.setOnClickListener(tabClickListener);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null) {
            throw new NullPointerException("ViewPager is null");
        }
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator is moved linearly between the current and next tab, e.g. start
                // 100, end 300 and offset 0.25 give 150.
                float start = getTabCenter(position);
                float end = getTabCenter(position + 1);
                float current = start + (end - start) * positionOffset;
                indicator.setTranslationX(current);
                // Scrolls so the indicator keeps the offset it has at tab 1's position; with tab 1
                // at 300 and the indicator at 500 the scroll is 200.
                setScrollX((int) (current - getTabCenter(1)));
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    /**
     * Gives the x at which the indicator is centered on the tab: left + (width - indicatorWidth) /
     * 2, e.g. 0 + (200 - 40) / 2 = 80. Positions outside the adapter's range, including the one
     * past the last page during scrolling, or a missing adapter give 0.
     */
    private float getTabCenter(int position) {
        float result = 0;
        // The range comes from the adapter count while children come from the container, so both
        // must hold the same number of tabs.
        if (position >= 0 && viewPager.getAdapter() != null && position < viewPager.getAdapter().getCount()) {
            View target = tabContainer.getChildAt(position);
            int left = target.getLeft();
            int width = target.getWidth();
            result = left + (width - indicator.getWidth()) / 2;
        }
        return result;
    }

    /**
     * Out-of-range positions are ignored; the ViewPager is not moved.
     */
    public void selectTab(int position) {
        if (position < 0 || position >= tabContainer.getChildCount()) {
            return;
        }
        View tab = tabContainer.getChildAt(position);
        if (tab instanceof TextView) {
            updateSelectedTab((TextView) tab);
        }
    }

    private void updateSelectedTab(TextView tab) {
        if (selectedTab != tab) {
            if (selectedTab != null) {
                selectedTab.setTextColor(unselectedColor);
            }
            if (tab != null) {
                tab.setTextColor(selectedColor);
            }
            selectedTab = tab;
        }
    }

    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // The listener gets the index before the highlight changes; the pager is not moved
            // here, so the listener must do that.
            if (tabSelectListener != null && tag instanceof Integer) {
                tabSelectListener.onTabSelected((Integer) tag);
            }
            if (v instanceof TextView) {
                updateSelectedTab((TextView) v);
            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When the tabs fit with room to spare, each one is padded to an equal share. For example,
        // 1080 px and 3 tabs give 360 px slots, so a 200 px text gets 80 px each side. The text
        // width leaves out the padding set before, so each pass gives the same padding. Margins are
        // cleared, and setLayoutParams asks for another layout pass.
        if (getChildCount() == 1) {
            ViewGroup container = (ViewGroup) getChildAt(0);
            int residualSpace = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            if (container.getMeasuredWidth() < residualSpace) {
                int tabCount = tabContainer.getChildCount();
                // The zero check avoids dividing by zero when no titles were added.
                if (tabCount > 0) {
                    int average = residualSpace / tabCount;
                    for (int i = 0; i < tabCount; i++) {
                        View tab = tabContainer.getChildAt(i);
                        int padding = (average - (tab.getMeasuredWidth() - tab.getPaddingLeft() - tab.getPaddingRight())) / 2;
                        tab.setPadding(padding, 0, padding, 0);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                        if (params != null) {
                            params.leftMargin = 0;
                            params.rightMargin = 0;
                            tab.setLayoutParams(params);
                        }
                    }
                }
            }
        }
    }

}
