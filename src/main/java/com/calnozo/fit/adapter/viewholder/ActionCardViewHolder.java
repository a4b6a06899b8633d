/*
 * Fills an action card with a Glide-loaded preview tinted by a multiplying color filter, the
 * localized name and a subtitle that buildSubtitle chooses by action type.
 */
package com.calnozo.fit.adapter.viewholder;

import android.graphics.LightingColorFilter;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnozo.fit.entity.model.Action;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

/**
 * Describe:展示一些动作的卡片的ViewHolder。
 */
public class ActionCardViewHolder extends BaseViewHolder<Action> {
    private static final int DEFAULT_FILTER_COLOR = 15527921;

    //预览图
    private ImageView ivBanner;
    //标题
    private TextView tvTitle;
    //副标题
    private TextView tvSubtitle;



    public ActionCardViewHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    protected void initViews() {
        ivBanner = (ImageView) findView(R.id.iv_card_banner);
        tvTitle=(TextView)findView(R.id.tv_card_title);
        tvSubtitle =(TextView)findView(R.id.tv_card_sub_title);
    }

    @Override
    public void bindData(Action action, int position) {
        // A null action leaves the views as the previous bind set them.
        if (action != null) {
            Glide.with(getContext()).load(action.getPreviewUrl()).into(ivBanner);
            // LightingColorFilter multiplies each pixel's channels by this color and adds nothing;
            // it is set on every bind.
            ivBanner.setColorFilter(new LightingColorFilter(DEFAULT_FILTER_COLOR, 0));

            tvTitle.setText(action.getLocalName());
            tvSubtitle.setText(buildSubtitle(action));
        }
    }

    private String buildSubtitle(Action action) {
        if (action == null) {
            return "";
        }
        if (action.getActionType()==0){//经过动作的时长，生成文案
            return  getContext().getString(R.string.action_list_card_sub_title, action.getTotalTimeInt());
        }

        // Other types show repetitions: total time over time per repetition, doubled for symmetric
        // actions and truncated. For example 30 over 2 gives 15, or 30 when symmetric; a
        // non-positive per-repetition time gives 0.
        float totalTime = action.getTotalTime();
        float perTime=action.getPerTime();
        boolean isSymmetry= action.getIsSymmetry()==1;
        float reps=perTime<=0?0:(totalTime*1000)/(perTime*1000);

        return  getContext().getString(R.string.tts_rest_show_second_reps, (int)(isSymmetry?reps*2:reps));
    }
}
