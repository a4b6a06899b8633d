/*
 * Pages through a fixed list of fragments supplied by the caller. A null or empty list gives a
 * count of 0. Any position at or beyond the list size makes getItem return null instead of
 * throwing.
 */
package com.calnozo.fit.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calnozo.fit.fragment.BaseFragment;
import com.calnozo.fit.utils.ListUtils;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments = null;

    public FragmentListPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        if (ListUtils.isEmpty(fragments) || fragments.size() <= position) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return ListUtils.isEmpty(fragments) ? 0 : fragments.size();
    }
}
