/*
 * Launch screen that records in preferences that an activity has been entered, then sends the user
 * on to PrivacyActivity or MainActivity, depending on the boolean given to a callback passed to
 * a.m().a, and carries the entry type along. If it is not the task root it finishes at once
 * without setting a layout. The forwarding runs from onResume, and the activity finishes after
 * either route.
 */
package com.calnozo.fit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cs.bd.gdpr.a.a;
import com.cs.bd.gdpr.core.a_2;
import com.calnozo.fit.db.PreferenceStore;
import com.calnozo.fit.engine.manager.SdkInitializer;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

/**
 * 启动页
 */
public class StartActivity extends BaseActivity {

    public static void start(Context context, int entryType) {
        Intent intent = new Intent(context, StartActivity.class);
        // NEW_TASK lets start be called with a non-Activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_entry", entryType);
        context.startActivity(intent);
    }

    private int entryType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RequestPermissionActivity reads this flag to decide against killing the process; it is
        // written before the task-root check, so duplicate launches set it too.
        PreferenceStore.getInstance("key_permission_request").putBoolean("key_has_activity", true);
        // When this activity is not the first in its task, it closes at once and the rest of setup
        // is skipped.
        if (!isTaskRoot()) {
            finish();
        } else {
            setContentView(R.layout.activity_start);
            initLayout();
        }
    }

    private void initLayout() {
        readEntryType();
        initTitleBar();
        initStatistics();
    }

    private void readEntryType() {
        if (getIntent() != null) {
            entryType = getIntent().getIntExtra("key_entry", 1);
        }
    }

    private void initTitleBar() {
        hideTitleBar();
    }

    private void hideTitleBar() {
        getTitleView().setVisibility(View.GONE);
    }

    private void initStatistics() {
        reportUsingTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkGdpr();
    }

    private void checkGdpr() {
        a.m().a(new a_2.b() {

            @Override
            public void a(boolean isGdpr) {
                // True routes to the consent screen, which defers SdkInitializer.init until the
                // user agrees; false initialises and opens the main screen directly, as
                // PrivacyActivity.enterMain does.
                if (isGdpr) {
                    PrivacyActivity.start(StartActivity.this, entryType);
                } else {
                    SdkInitializer.init();
                    MainActivity.start(StartActivity.this, entryType);
                }
                // Finishing on both routes takes the launch screen off the back stack.
                finish();
            }
        });
    }
}
