/*
 * Pairs a TrainingCamp with a selected flag; the camp is null until setTrainingCamp() is called.
 */
package com.calnozo.fit.entity.c;

import com.calnozo.fit.entity.model.TrainingCamp;

public class TrainingCampHolder {
    private TrainingCamp trainingCamp;
    /**
     * Field initializers run before this body wherever the field is declared, so selected ends up
     * false either way.
     */
    public TrainingCampHolder() {
        selected = false;
    }

    public TrainingCamp getTrainingCamp() {
        return trainingCamp;
    }

    public void setTrainingCamp(TrainingCamp trainingCamp) {
        this.trainingCamp = trainingCamp;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }
}
