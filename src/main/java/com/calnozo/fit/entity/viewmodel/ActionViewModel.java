/*
 * Gives a screen the action list for one source id as LiveData, fetched from the repository once.
 */
package com.calnozo.fit.entity.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.entity.model.Action;

import java.util.List;

public class ActionViewModel extends ViewModel {

    private String sourceId;
    private LiveData<List<Action>> actionData;

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * setSourceId must come before the first call, because later ids are ignored once the LiveData
     * is cached.
     */
    public LiveData<List<Action>> getActionData() {
        if (actionData == null) {
            actionData = DataRepository.getInstance().getActionsLiveData(sourceId);
        }
        return actionData;
    }

}
