/*
 * Shows a static information screen from the activity_learn_more layout; its only setup is setting
 * the title.
 */
package com.calnozo.fit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

/**
 * <br>Description: 了解更多
 */
public class LearnMoreActivity extends BaseActivity {

    /**
     * Launch failures are swallowed, so a caller gets no error if the activity cannot start.
     */
    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, LearnMoreActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_more);
        initLayout();
    }

    private void initLayout() {
        initViews();
        initData();
    }

    private void initViews() {
        initTitle();
    }

    private void initTitle() {
        getTitleView().setTitleContent(R.string.learn_more_title);
    }

    private void initData() {}
}
