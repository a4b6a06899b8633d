/*
 * Gson target whose "trainingCamp" key holds the single camp; it has no setter, because Gson fills
 * the field by reflection.
 */
package com.calnozo.fit.entity.model.response;

import com.calnozo.fit.entity.model.TrainingCamp;
import com.google.gson.annotations.SerializedName;

/**
 * Body of GET camp/{id}.
 */
public class CampResponse {

    @SerializedName("trainingCamp")
    private TrainingCamp mTrainingCamp;

    public TrainingCamp getTrainingCamp() {
        return mTrainingCamp;
    }
}
