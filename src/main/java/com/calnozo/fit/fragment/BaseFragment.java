/*
 * Default hooks for the pages of the main pager: no title bar, no reaction to title clicks or to
 * the home and recent-apps keys, and back clicks left unconsumed. Subclasses override only the
 * hooks they need, and EventBus subscribers pair registerEventBus with unregisterEventBus in
 * matching lifecycle callbacks.
 */
package com.calnozo.fit.fragment;

import android.support.v4.app.Fragment;

import com.calnozo.fit.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Page of the main pager. MainActivity forwards title clicks and home keys to the current page.
 */
public class BaseFragment extends Fragment {

    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The cast throws ClassCastException when the host is not a BaseActivity, and before attach
     * this returns null, as getActivity does.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public boolean showsTitleBar() {
        return false;
    }

    public void onTitleLeftClick() {
    }

    /**
     * Returns true when the page consumed the click, so the activity does not finish.
     */
    public boolean onTitleBackClick() {
        return false;
    }

    public void onHomeKeyHome() {
    }

    public void onHomeKeyRecent() {
    }
}
