/*
 * Displays a mixed list of ad, course and training-camp cards and updates single cards in place.
 * Holders are chosen from the view type, and the update methods find a stored card by id, swap its
 * model and refresh just that row.
 */
package com.calnozo.fit.adapter;

import android.view.ViewGroup;

import com.calnozo.fit.adapter.viewholder.AdCardViewHolder;
import com.calnozo.fit.adapter.viewholder.BaseViewHolder;
import com.calnozo.fit.adapter.viewholder.CourseCardViewHolder;
import com.calnozo.fit.adapter.viewholder.TrainingCampViewHolder;
import com.calnozo.fit.entity.model.Course;
import com.calnozo.fit.entity.model.TrainingCamp;
import com.calnozo.fit.entity.model.card.AdCard;
import com.calnozo.fit.entity.model.card.BaseCard;
import com.calnozo.fit.entity.model.card.CourseCard;
import com.calnozo.fit.entity.model.card.TrainingCampCard;

public class CourseListAdapter extends BaseCardAdapter {

    @Override
    BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // View type 0 maps to an ad holder, 1 to a course holder and 2 to a training-camp holder;
        // any other type falls through and returns null.
        BaseViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new AdCardViewHolder(parent);
                break;
            case 1:
                holder = new CourseCardViewHolder(parent);
                break;
            case 2:
                holder = new TrainingCampViewHolder(parent);
                break;
            default:
                break;
        }
        return holder;
    }

    public void updateAdCard(int index, AdCard adCard) {
        // An index equal to the list size is accepted and appends the ad at the end; a larger
        // index is ignored without an error.
        if (index <= dataList.size()) {
            addItem(index, adCard);
        }
    }

    public void updateTrainingCamp(TrainingCamp trainingCamp) {
        // Only the first training-camp card whose id equals the new one is replaced and refreshed.
        // With no match, nothing changes. The stored card's id must be non-null for equals to be
        // called.
        for (int i = 0; i < dataList.size(); i++) {
            BaseCard card = dataList.get(i);
            if (card instanceof TrainingCampCard) {
                TrainingCampCard trainingCampCard = (TrainingCampCard) card;
                if (trainingCampCard.getTrainingCamp().getId().equals(trainingCamp.getId())) {
                    trainingCampCard.setTrainingCamp(trainingCamp);
                    this.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    public void updateCourse(Course course) {
        // Works the same way as updateTrainingCamp, but for CourseCard entries: the first matching
        // id is replaced and only that row is redrawn.
        for (int i = 0; i < dataList.size(); i++) {
            BaseCard card = dataList.get(i);
            if (card instanceof CourseCard) {
                CourseCard courseCard = (CourseCard) card;
                if (courseCard.getCourse().getId().equals(course.getId())) {
                    courseCard.setCourse(course);
                    this.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

}
