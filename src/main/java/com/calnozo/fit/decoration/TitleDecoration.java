/*
 * Draws section titles above chosen RecyclerView rows and reserves space for them. Titles are kept
 * in a SparseArray keyed by layout position. getItemOffsets gives titled rows a taller top gap,
 * onDrawOver paints each visible row's title inside that gap, and the shift methods move keys by
 * one so titles can follow rows whose positions change.
 */
package com.calnozo.fit.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.calnozo.fit.utils.DensityUtils;

public class TitleDecoration extends RecyclerView.ItemDecoration {

    // 标题列表
    private SparseArray<String> titles = new SparseArray<>();

    // 画笔
    private Paint paint;

    public TitleDecoration() {
        super();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#242424"));
        paint.setTextSize(DensityUtils.sp2px(16f));
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
    }

    public void setTitle(int position, String title) {
        titles.put(position, title);
    }

    public void clear() {
        titles.clear();
    }

    /**
     * position及之后的标题位置都加一
     *
     * @param position
     */
    public void shiftKeysUp(int position) {
        // 从后往前移动，避免覆盖相邻的标题
        for (int i = titles.size() - 1; i >= 0; i--) {
            // Walking from the largest key means key + 1 is already free; e.g. titles at 2 and 3
            // shifted from 2 become 3 and 4 without overwriting each other.
            int key = titles.keyAt(i);
            if (key >= position) {
                String text = titles.get(key);
                titles.remove(key);
                titles.put(key + 1, text);
            }
        }
    }

    /**
     * position及之后的标题位置都减一
     *
     * @param position
     */
    public void shiftKeysDown(int position) {
        for (int i = 0; i < titles.size(); i++) {
            int key = titles.keyAt(i);
            if (key >= position) {
                String text = titles.get(key);
                titles.remove(key);
                titles.put(key - 1, text);
                // A put onto the title at position - 1 leaves one title less, so the loop goes on
                // from the slot just written, not past the next title.
                i = titles.indexOfKey(key - 1);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        int pos;
        View view;
        RecyclerView.LayoutParams params;
        String text;
        for (int i = 0, size = parent.getChildCount(); i < size; i++) {
            view = parent.getChildAt(i);
            params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Layout position matches the keys set through setTitle; rows without a position,
            // whose NO_POSITION value is -1, are skipped.
            pos = params.getViewLayoutPosition();
            if (pos > RecyclerView.NO_POSITION) {
                text = titles.get(pos);
                if (text != null) {
                    // The baseline sits 20dp above the row's top, inside the 60dp gap from
                    // getItemOffsets, and 14dp from the left edge.
                    canvas.drawText(text.toUpperCase(), DensityUtils.dpToPx(14f), view.getTop() - DensityUtils.dpToPx(20f), paint);
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        int offset;
        if (titles.get(itemPosition) != null) {
            offset = DensityUtils.dpToPx(60.0f);
        } else {
            offset = DensityUtils.dpToPx(12f);
        }
        // Titled rows get 60dp on top and others 12dp; the last item also gets the same gap below
        // it.
        outRect.set(0, offset, 0, itemPosition == parent.getAdapter().getItemCount() - 1 ? offset : 0);
    }
}
