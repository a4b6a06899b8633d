/*
 * Shows one native ad, built in code and hidden until bindAd fills it, and can refresh it on a 30
 * s timer. Each run of the timer task takes the ad AdManager holds for the bound request code,
 * clears it, shows it and asks AdManager to load the next, so each cached ad is shown once. The
 * timer runs only while the view is attached and the setting is on. Attaching starts it again, and
 * detaching stops it without forgetting the setting. The close mark hides the ad and turns the
 * timer off.
 */
package com.calnozo.fit.widget.ad;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnozo.fit.engine.ad.AdManager;
import com.calnozo.fit.entity.c.AdClickEvent;
import com.calnozo.fit.entity.c.AdCloseEvent;
import com.cs.bd.ad.bean.AdModuleInfoBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Native ad: the bean's title, text and button, plus a close mark. A tap on the ad posts
 * AdClickEvent and the close mark posts AdCloseEvent, both with the request code.
 */
public class CommonAdView extends FrameLayout implements View.OnClickListener {

    /**
     * The refresh period, 30 000 ms, so a newly cached ad waits at most this long before it shows.
     */
    private static final long REFRESH_INTERVAL = 30 * 1000L;

    private TextView titleText;
    private TextView contentText;
    private Button actionButton;
    private TextView closeView;

    private int requestCode;
    private boolean autoRefreshEnabled;

    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Shows a newer cached ad of the same request code, if one has arrived, and asks for
            // the next one.
            AdModuleInfoBean bean = AdManager.getInstance().getAdBean(requestCode);
            if (bean != null) {
                AdManager.getInstance().clearAdBean(requestCode);
                bindAd(bean, requestCode);
                AdManager.getInstance().loadAd(getContext(), requestCode);
            }
            // Re-posts itself whether or not a new ad came, so the check repeats every 30 s until
            // removeCallbacks stops it.
            postDelayed(this, REFRESH_INTERVAL);
        }
    };

    public CommonAdView(Context context) {
        this(context, null);
    }

    public CommonAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        titleText = new TextView(context);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        contentText = new TextView(context);
        actionButton = new Button(context);
        content.addView(titleText);
        content.addView(contentText);
        content.addView(actionButton);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        closeView = new TextView(context);
        closeView.setText("×");
        addView(closeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        setOnClickListener(this);
        actionButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // Nothing shows until an ad is bound.
        setVisibility(GONE);
    }

    public void bindAd(AdModuleInfoBean bean, int requestCode) {
        // Kept so that later refreshes and the click and close events use this code; it stays 0
        // until the first bind.
        this.requestCode = requestCode;
        titleText.setText(bean.getTitle());
        contentText.setText(bean.getText());
        actionButton.setText(bean.getButtonText());
        setVisibility(VISIBLE);
    }

    public void setAutoRefreshEnabled(boolean enabled) {
        autoRefreshEnabled = enabled;
        // Any pending run is dropped first, so calling this twice never leaves two timers running.
        removeCallbacks(refreshTask);
        if (enabled) {
            postDelayed(refreshTask, REFRESH_INTERVAL);
        }
    }

    public void closeAd() {
        setAutoRefreshEnabled(false);
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the pending run is dropped; autoRefreshEnabled keeps its value, so
        // onAttachedToWindow can start the timer again.
        removeCallbacks(refreshTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setAutoRefreshEnabled(autoRefreshEnabled);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the close mark counts as a click: the whole ad, or its button.
        if (v == closeView) {
            closeAd();
            EventBus.getDefault().post(new AdCloseEvent(requestCode));
        } else {
            EventBus.getDefault().post(new AdClickEvent(requestCode));
        }
    }
}
