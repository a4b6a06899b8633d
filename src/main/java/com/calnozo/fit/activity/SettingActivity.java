/*
 * Shows the settings list, whose rows are built once in onCreate and, when tapped, dispatched by
 * each row's string resource id. Rate us appears only when ConfigManager allows a rate dialog, and
 * the permission policy row only when a.m().l() returns true; disclaimer and about always appear,
 * so the list holds two to four rows. Taps open the about screen, a web page, the data collection
 * screen or the rating prompt. Three of the four rows (about, disclaimer and rate us) upload a
 * statistics event named "8".
 */
package com.calnozo.fit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cs.bd.gdpr.a.a;
import com.calnozo.fit.adapter.SettingsAdapter;
import com.calnozo.fit.adapter.helper.ItemClickHelper;
import com.calnozo.fit.engine.ConfigManager;
import com.calnozo.fit.engine.StatisticsTracker;
import com.calnozo.fit.engine.manager.RatingPrompt;
import com.calnozo.fit.entity.constants.StatisticOperateCode;
import com.calnozo.fit.entity.model.SettingsModel;
import com.calnozo.fit.utils.BrowserUtils;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity {

    /**
     * Any exception from starting the activity is caught and ignored.
     */
    public static void start(Activity activity) {
        try {
            activity.startActivity(new Intent(activity, SettingActivity.class));
        } catch (Exception e) {
        }
    }

    private RecyclerView recyclerView;

    private SettingsAdapter settingsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initLayout();
    }

    private void initLayout() {
        // Order matters: initViews creates the RecyclerView and initAdapter creates the adapter,
        // and setupList needs both.
        initViews();
        initAdapter();
        setupList();
    }

    private void initViews() {
        initTitle();
        recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initTitle() {
        getTitleView().setTitleContent(R.string.setting_title);
    }

    private void initAdapter() {
        settingsAdapter = new SettingsAdapter();
        // The rows are built only here, so changes to the config or the a.m().l() result take
        // effect only when the screen is created again.
        settingsAdapter.setData(buildSettingsItems());
    }

    private List<SettingsModel> buildSettingsItems() {
        // Rows are added in a fixed order, rate us, disclaimer, permission policy, about, with the
        // optional ones left out instead of hidden.
        List<SettingsModel> itemModels = new ArrayList<>();
        if (ConfigManager.getInstance().shouldShowRateDialog()) {
            SettingsModel rateUs = new SettingsModel();
            rateUs.setItemStrRes(R.string.setting_rate_us);
            itemModels.add(rateUs);
        }
        SettingsModel disclaimer = new SettingsModel();
        disclaimer.setItemStrRes(R.string.setting_disclaimer);
        itemModels.add(disclaimer);
        if (a.m().l()) {
            SettingsModel policy = new SettingsModel();
            policy.setItemStrRes(R.string.setting_permission_policy);
            itemModels.add(policy);
        }
        SettingsModel about = new SettingsModel();
        about.setItemStrRes(R.string.setting_about);
        itemModels.add(about);
        return itemModels;
    }

    private void setupList() {
        recyclerView.setAdapter(settingsAdapter);
        ItemClickHelper itemClickHelper = new ItemClickHelper(recyclerView, settingsAdapter);
        itemClickHelper.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // position indexes the adapter's current data, which is the list built by
                // buildSettingsItems.
                SettingsModel model = settingsAdapter.getData().get(position);
                int resId = model.getItemStrRes();
                // Dispatching on the resource id rather than the position keeps each tap correct
                // when optional rows are left out; an id not listed here is ignored.
                switch (resId) {
                    case R.string.setting_about:
                        AboutActivity.start(SettingActivity.this);
                        StatisticsTracker.getInstance()
                                .newEvent(StatisticOperateCode.SETTING_ABOUT)
                                .setName("8")
                                .upload();
                        break;
                    case R.string.setting_disclaimer:
                        BrowserUtils.openUrl(SettingActivity.this, "http://cdn.example/app/privacy.html");
                        StatisticsTracker.getInstance()
                                .newEvent(StatisticOperateCode.SETTING_DISCLAIMER)
                                .setName("8")
                                .upload();
                        break;
                    case R.string.setting_permission_policy:
                        // This row opens its screen without uploading an event, unlike the other
                        // three.
                        DataCollectionActivity.start(SettingActivity.this);
                        break;
                    case R.string.setting_rate_us:
                        showRatePrompt();
                        break;
                }
            }
        });
        // The helper is built with the RecyclerView and the adapter and is then given back to the
        // adapter.
        settingsAdapter.setItemClickHelper(itemClickHelper);
    }

    private void showRatePrompt() {
        // The statistics event is uploaded whether or not RatingPrompt finds the user eligible.
        RatingPrompt.showRateIfEligible(this);
        StatisticsTracker.getInstance()
                .newEvent(StatisticOperateCode.SETTING_RATE)
                .setName("8")
                .upload();
    }
}
