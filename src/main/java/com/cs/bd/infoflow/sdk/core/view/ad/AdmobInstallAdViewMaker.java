/*
 * Builds the on-screen view for an AdMob native app-install ad in the info-flow list, using the
 * same item layout as content ads. canHandle accepts only NativeAppInstallAd objects. createView
 * wraps the inflated layout in a NativeAppInstallAdView, fills headline, body, call-to-action and
 * optional icon, and registers each filled view as its asset. The private constructor leaves
 * INSTANCE as the only instance, which is safe to share because the class keeps no fields of its
 * own.
 */
package com.cs.bd.infoflow.sdk.core.view.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cs.bd.infoflow.sdk.core.ResourceIds;
import com.cs.bd.infoflow.sdk.core.ad.AdViewMakerImpl;
import com.cs.bd.infoflow.sdk.core.util.AdImageUtil;
import com.cs.bd.infoflow.sdk.core.widget.RoundCornerImageView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class AdmobInstallAdViewMaker extends AdViewMakerImpl {
    
    public static final AdmobInstallAdViewMaker INSTANCE = new AdmobInstallAdViewMaker();
    
    private AdmobInstallAdViewMaker() {
    }
    
    @Override
    public boolean canHandle(Object adObject) {
        // createView casts to NativeAppInstallAd without checking, so this test must pass first;
        // any other object, including null, gives false.
        return adObject instanceof NativeAppInstallAd;
    }
    
    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent, Object adObject) {
        NativeAppInstallAd nativeAd = (NativeAppInstallAd) adObject;
        // attachToRoot is false; the parent supplies only layout params and the install-ad wrapper
        // becomes the real parent.
        View adLayout = inflater.inflate(ResourceIds.LayoutRes.cl_infoflow_layout_info_ad_item_container, parent, false);
        FrameLayout ivContainer = adLayout.findViewById(ResourceIds.IdRes.img_container_info_item);
        TextView tvTitle = adLayout.findViewById(ResourceIds.IdRes.cl_infoflow_iv_ad_title);
        TextView tvContent = adLayout.findViewById(ResourceIds.IdRes.cl_infoflow_iv_ad_content);
        RoundCornerImageView ivIcon = adLayout.findViewById(ResourceIds.IdRes.cl_infoflow_iv_ad_icon);
        TextView btnAction = adLayout.findViewById(ResourceIds.IdRes.cl_infoflow_btn_ad_action);
        // AdMob tracks only asset views placed inside this wrapper, so it must enclose the whole
        // layout.
        NativeAppInstallAdView installAdView = new NativeAppInstallAdView(context);
        installAdView.addView(adLayout);
        MediaView mediaView = new MediaView(context);
        // The MediaView is sized to match its container in both directions.
        ivContainer.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        installAdView.setMediaView(mediaView);
        tvTitle.setText(nativeAd.getHeadline());
        installAdView.setHeadlineView(tvTitle);
        tvContent.setText(nativeAd.getBody());
        installAdView.setBodyView(tvContent);
        btnAction.setText(nativeAd.getCallToAction());
        installAdView.setCallToActionView(btnAction);
        // App-install ads use the icon asset, where content ads use the logo; without an icon the
        // view is left unregistered and keeps its layout default.
        if (nativeAd.getIcon() != null) {
            ivIcon.setRoundness(4f);
            ivIcon.setImageDrawable(AdImageUtil.toDrawable(nativeAd.getIcon()));
            installAdView.setIconView(ivIcon);
        }
        // Bound last: the ad tracks clicks and impressions on the asset views registered so far.
        installAdView.setNativeAd(nativeAd);
        return installAdView;
    }
}
