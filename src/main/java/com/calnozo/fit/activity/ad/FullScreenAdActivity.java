/*
 * Shows a full-screen ad that AdManager has already loaded and stored under a request code, and
 * closes itself when that ad is closed or clicked. The caller passes the request code in the
 * intent. onCreate takes the stored ad out of AdManager and binds it to the view, and the two
 * event handlers finish the activity only for events that carry the same code.
 */
package com.calnozo.fit.activity.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.calnozo.fit.engine.ad.AdManager;
import com.calnozo.fit.entity.c.AdClickEvent;
import com.calnozo.fit.entity.c.AdCloseEvent;
import com.calnozo.fit.widget.ad.CommonAdView;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FullScreenAdActivity extends AppCompatActivity {

    private int requestCode;

    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context, FullScreenAdActivity.class);
        // NEW_TASK lets start be called from a context that is not an activity, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("request_code", requestCode);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_ad);
        EventBus.getDefault().register(this);

        // A missing extra reads as 0.
        requestCode = getIntent().getIntExtra("request_code", 0);
        AdModuleInfoBean adBean = AdManager.getInstance().getAdBean(requestCode);
        // With no stored ad there is nothing to show, so the activity closes at once.
        if (adBean == null) {
            finish();
        } else {
            // The ad is removed from AdManager once taken, so another launch with the same code
            // finds nothing and finishes immediately.
            AdManager.getInstance().clearAdBean(requestCode);
            CommonAdView adView = findViewById(R.id.ad_view);
            adView.bindAd(adBean, requestCode);

            ImageView ivEnterListBg = findViewById(R.id.iv_enter_list_bg);
            if (ivEnterListBg != null) {
                ivEnterListBg.setImageResource(R.drawable.ad_enter_list_bg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onAdClose(AdCloseEvent adCloseEvent) {
        if (adCloseEvent.getRequestCode() == requestCode) {
            finish();
        }
    }

    @Subscribe
    public void onAdClick(AdClickEvent adClickEvent) {
        if (adClickEvent.getRequestCode() == requestCode) {
            finish();
        }
    }
}
