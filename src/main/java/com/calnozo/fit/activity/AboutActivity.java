/*
 * Shows the about screen with the app icon, a version label and a privacy link. Tapping the icon
 * asks UpdateManager for an update check only while the network is connected, tapping the privacy
 * text opens a web page through BrowserUtils, and closing the screen posts a back-to-main-page
 * event.
 */
package com.calnozo.fit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calnozo.fit.SportApp;
import com.calnozo.fit.engine.update.UpdateManager;
import com.calnozo.fit.utils.AppStateUtils;
import com.calnozo.fit.utils.BrowserUtils;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        // Any exception from startActivity is swallowed, so a failed launch leaves the caller
        // where it was.
        try {
            context.startActivity(new Intent(context, AboutActivity.class));
        } catch (Exception ignore) {

        }
    }

    private View iconView;
    private TextView versionView;
    private TextView privacyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initLayout();
    }

    private void initLayout(){
        setupTitle();
        iconView = findViewById(R.id.iv_app_icon);
        versionView = findViewById(R.id.tv_app_version_name);
        privacyView = findViewById(R.id.tv_app_privacy_policy);
        iconView.setOnClickListener(this);
        versionView.setText("v1.1.9");
        privacyView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initViews();
    }

    private void initViews(){

    }

    private void setupTitle() {
        getTitleView().setTitleContent(R.string.about_title);
    }

    @Override
    public void onClick(View v) {
        if (v == iconView) {
            // Without a connection the tap does nothing and no message is shown.
            if (AppStateUtils.isNetworkConnected(SportApp.getAppContext())) {
                UpdateManager.getInstance().checkUpdate(AboutActivity.this);
            }
        } else if (v == privacyView) {
            BrowserUtils.openUrl(AboutActivity.this, "http://resource.example/privacy.html");
        }
    }

    @Override
    public void finish() {
        // The event goes out before super.finish, while the screen is still alive.
        postBackToMainPageEvent(8);
        super.finish();
    }
}
