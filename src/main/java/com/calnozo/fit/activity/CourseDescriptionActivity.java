/*
 * Shows a course's long introduction, passed in the intent as an HTML string, on a page that
 * slides up from the bottom and slides back down when closed. The text is rendered through
 * Html.fromHtml with a TitleTagHandler. The shared title bar is hidden in favour of the layout's
 * own back button.
 */
package com.calnozo.fit.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.calnozo.fit.engine.html.TitleTagHandler;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

public class CourseDescriptionActivity extends BaseActivity {
    public static void start(Activity activity, String description) {
        Intent intent = new Intent(activity, CourseDescriptionActivity.class);
        intent.putExtra("key_introduction", description);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_bottom, R.anim.keep_original_state);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_description);
        String introduction = getIntent().getStringExtra("key_introduction");
        // Without the introduction extra the page closes at once and sets up no views.
        if (introduction == null) {
            finish();
        } else {
            getTitleView().setVisibility(View.GONE);
            TextView introductionText = findViewById(R.id.tv_introduction);
            introductionText.setText(Html.fromHtml(introduction, null, new TitleTagHandler(16, Color.parseColor("#424242"))));
            findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Overriding finish gives every exit the slide-down animation that mirrors the one set in
     * start. That covers the back key, the back button and the missing-extra case.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.keep_original_state, R.anim.out_to_bottom);
    }
}
