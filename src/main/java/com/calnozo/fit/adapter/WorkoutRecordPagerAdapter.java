/*
 * Shows four fixed pages of workout records. Each page is a new WorkoutRecordFragment that shares
 * the same WorkoutRecordModel and has its own time type.
 */
package com.calnozo.fit.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calnozo.fit.entity.viewmodel.WorkoutRecordModel;
import com.calnozo.fit.fragment.WorkoutRecordFragment;

public class WorkoutRecordPagerAdapter extends FragmentPagerAdapter {

    private WorkoutRecordModel recordModel;

    public WorkoutRecordPagerAdapter(FragmentManager fm, WorkoutRecordModel recordModel) {
        super(fm);
        this.recordModel = recordModel;
    }

    @Override
    public Fragment getItem(int position) {
        int timeType;
        // Positions 0, 1 and 2 map to time types 1, 2 and 3. Position 3, and any other value, maps
        // to 4.
        switch (position) {
            case 0:
                timeType = 1;
                break;
            case 1:
                timeType = 2;
                break;
            case 2:
                timeType = 3;
                break;
            default:
                timeType = 4;
                break;
        }
        return WorkoutRecordFragment.newInstance(recordModel, timeType);
    }

    @Override
    public int getCount() {
        return 4;
    }
}
