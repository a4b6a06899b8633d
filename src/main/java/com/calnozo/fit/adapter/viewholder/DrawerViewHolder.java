/*
 * Shows one drawer entry with its icon and text taken from resource ids on the model, and a red
 * point shown only when the model asks for it.
 */
package com.calnozo.fit.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnozo.fit.entity.model.DrawerModel;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

public class DrawerViewHolder extends BaseViewHolder<DrawerModel> {

  private View itemLayout;
  private ImageView iconView;
  private TextView nameView;
  private ImageView redPointView;

  public DrawerViewHolder(ViewGroup parent) {
    super(parent, R.layout.main_drawer_item_view);
  }

  @Override
  protected void initViews() {
    itemLayout = findView(R.id.rl_drawer_item);
    iconView = (ImageView) findView(R.id.iv_drawer_icon);
    nameView = (TextView) findView(R.id.tv_drawer_name);
    redPointView = (ImageView) findView(R.id.iv_drawer_redpoint);
  }

  @Override
  public void bindData(DrawerModel item, int position) {
    // A null item changes nothing, so the views keep what the previous bind set.
    if (item != null) {
      iconView.setImageResource(item.getItemIconRes());
      nameView.setText(item.getItemStrRes());
      redPointView.setVisibility(item.isRedPointShow() ? View.VISIBLE : View.GONE);
    }
  }
}
