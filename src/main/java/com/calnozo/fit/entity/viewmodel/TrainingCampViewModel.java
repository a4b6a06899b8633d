/*
 * Exposes one training camp as LiveData, requested from the repository once and reused afterwards.
 */
package com.calnozo.fit.entity.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.entity.model.TrainingCamp;

public class TrainingCampViewModel extends ViewModel {

    private LiveData<TrainingCamp> campData;

    private String campId;

    public void setCampId(String campId) {
        this.campId = campId;
    }

    /**
     * setCampId must come first, because later ids have no effect once this is cached.
     */
    public LiveData<TrainingCamp> getCampData() {
        if (campData == null) {
            campData = DataRepository.getInstance().getTrainingCampLiveData(campId);
        }
        return campData;
    }
}
