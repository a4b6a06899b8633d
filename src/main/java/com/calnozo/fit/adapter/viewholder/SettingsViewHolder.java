/*
 * Shows one settings row whose title text comes from the model's getItemStrRes value.
 */
package com.calnozo.fit.adapter.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.calnozo.fit.entity.model.SettingsModel;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

public class SettingsViewHolder extends BaseViewHolder<SettingsModel> {
    private TextView titleText;

    public SettingsViewHolder(ViewGroup parent) {
        super(parent, R.layout.setting_card_view_layout);
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findView(R.id.tv_item_name);
    }

    @Override
    public void bindData(SettingsModel data, int position) {
        // Unlike the summary holders, this bind has no null check, so a null model throws.
        titleText.setText(data.getItemStrRes());
    }
}
