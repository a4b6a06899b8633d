/*
 * Checks how TitleDecoration's title keys move when shiftKeysDown is called, and how those keys
 * set each list position's top offset.
 */
package com.calnozo.fit.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import com.calnozo.fit.adapter.CourseListAdapter;
import com.calnozo.fit.utils.DensityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TitleDecorationTest {

    /** Titles on three cards in a row: shifting down from the middle one moves it and the last. */
    @Test
    public void shiftingDownMovesEveryTitleFromThePosition() {
        TitleDecoration decoration = new TitleDecoration();
        // Titles sit at 1, 2 and 3; shifting down from 2 moves 2 to 1 and 3 to 2, replacing the
        // title at 1, so positions 1 and 2 end up titled and position 3 does not.
        decoration.setTitle(1, "a");
        decoration.setTitle(2, "b");
        decoration.setTitle(3, "c");
        decoration.shiftKeysDown(2);

        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setAdapter(new CourseListAdapter());
        // A titled position gets a 60 dp top offset and any other position 12 dp.
        int titled = DensityUtils.dpToPx(60f);
        int untitled = DensityUtils.dpToPx(12f);
        int[] expected = {untitled, titled, titled, untitled};
        for (int position = 0; position < expected.length; position++) {
            Rect offsets = new Rect();
            decoration.getItemOffsets(offsets, position, list);
            assertEquals("position " + position, expected[position], offsets.top);
        }
    }
}
