/*
 * A main-list card wrapping one TrainingCamp, so that the adapter can choose the camp view by the
 * card's class.
 */
package com.calnozo.fit.entity.model.card;

import com.calnozo.fit.entity.model.TrainingCamp;

public class TrainingCampCard extends BaseCard {

    private TrainingCamp mTrainingCamp;

    public TrainingCamp getTrainingCamp() {
        return mTrainingCamp;
    }

    public void setTrainingCamp(TrainingCamp trainingCamp) {
        mTrainingCamp = trainingCamp;
    }
}
