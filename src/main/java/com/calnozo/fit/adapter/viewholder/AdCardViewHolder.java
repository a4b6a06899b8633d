/*
 * Shows an ad slot by passing the card's module info and request code to the CommonAdView in the
 * inflated layout.
 */
package com.calnozo.fit.adapter.viewholder;

import android.view.ViewGroup;

import com.calnozo.fit.entity.model.card.AdCard;
import com.calnozo.fit.widget.ad.CommonAdView;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

public class AdCardViewHolder extends BaseViewHolder<AdCard> {
  private CommonAdView adView;
  public AdCardViewHolder(ViewGroup parent) {
    super(parent, R.layout.view_holder_ad);
  }

  @Override
  protected void initViews() {
    adView=itemView.findViewById(R.id.ad_view);
  }

  @Override
  public void bindData(AdCard adCard, int position) {
    // bindData needs a non-null card, as nothing checks it.
    adView.bindAd(adCard.getAdModuleInfoBean(), adCard.getRequestCode());
  }
}
