/*
 * Callback for a click on a drawer row, given the clicked view and the row's position.
 */
package com.calnozo.fit.entity.listener;

import android.view.View;

public interface DrawerItemClickListener {
    void onDrawerItemClick(View v, int position);
}
