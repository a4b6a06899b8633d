/*
 * Chooses a view type from each card's runtime class: AdCard is tested before CourseCard, and any
 * other BaseCard, including a null entry, for which instanceof is false, falls through to 2.
 */
package com.calnozo.fit.adapter;

import com.calnozo.fit.entity.model.card.AdCard;
import com.calnozo.fit.entity.model.card.BaseCard;
import com.calnozo.fit.entity.model.card.CourseCard;

/**
 * Card list. The view type is 0 for an ad card, 1 for a course card and 2 for a training camp.
 */
public abstract class BaseCardAdapter extends BaseRecyclerAdapter<BaseCard> {

    @Override
    public int getItemViewType(int position) {
        BaseCard card = dataList.get(position);
        if (card instanceof AdCard) {
            return 0;
        } else if (card instanceof CourseCard) {
            return 1;
        }
        return 2;
    }
}
