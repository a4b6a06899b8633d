/*
 * Builds the on-screen view for an AdMob native content ad in the info-flow list. canHandle
 * accepts only NativeContentAd objects. createView inflates the shared ad item layout and wraps it
 * in a NativeContentAdView. It then fills the headline, body, call-to-action and optional logo
 * from the ad and registers each filled view with the wrapper as the matching asset. The private
 * constructor leaves INSTANCE as the only instance, which is safe to share because the class keeps
 * no fields of its own.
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
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class AdmobContentAdViewMaker extends AdViewMakerImpl {
    
    public static final AdmobContentAdViewMaker INSTANCE = new AdmobContentAdViewMaker();
    
    private AdmobContentAdViewMaker() {
    }
    
    @Override
    public boolean canHandle(Object adObject) {
        // createView casts to NativeContentAd without checking, so it depends on this test passing
        // first; any other object, including null, gives false here.
        return adObject instanceof NativeContentAd;
    }
    
    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent, Object adObject) {
        NativeContentAd nativeAd = (NativeContentAd) adObject;
        // attachToRoot is false so the parent only supplies layout params; the layout is attached
        // to the AdMob wrapper instead.
        View adLayout = inflater.inflate(ResourceIds.LayoutRes.cl_infoflow_layout_info_ad_item_container, parent, false);
        FrameLayout ivContainer = adLayout.findViewById(ResourceIds.IdRes.img_container_info_item);
        TextView tvTitle = adLayout.findViewById(ResourceIds.IdRes.cl_infoflow_iv_ad_title);
        TextView tvContent = adLayout.findViewById(ResourceIds.IdRes.cl_infoflow_iv_ad_content);
        RoundCornerImageView ivIcon = adLayout.findViewById(ResourceIds.IdRes.cl_infoflow_iv_ad_icon);
        TextView btnAction = adLayout.findViewById(ResourceIds.IdRes.cl_infoflow_btn_ad_action);
        // The wrapper must be the outer view, because AdMob tracks only asset views that sit
        // inside it.
        NativeContentAdView contentAdView = new NativeContentAdView(context);
        contentAdView.addView(adLayout);
        MediaView mediaView = new MediaView(context);
        // The MediaView fills the whole image container, so the container's size decides the media
        // area.
        ivContainer.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentAdView.setMediaView(mediaView);
        tvTitle.setText(nativeAd.getHeadline());
        contentAdView.setHeadlineView(tvTitle);
        tvContent.setText(nativeAd.getBody());
        contentAdView.setBodyView(tvContent);
        btnAction.setText(nativeAd.getCallToAction());
        contentAdView.setCallToActionView(btnAction);
        // The logo view is registered only when the ad has a logo; otherwise the icon view keeps
        // its layout default and is not tracked as an asset.
        if (nativeAd.getLogo() != null) {
            ivIcon.setRoundness(4f);
            ivIcon.setImageDrawable(AdImageUtil.toDrawable(nativeAd.getLogo()));
            contentAdView.setLogoView(ivIcon);
        }
        // Bound last: the ad tracks clicks and impressions on the asset views registered so far.
        contentAdView.setNativeAd(nativeAd);
        return contentAdView;
    }
}
