/*
 * Holds the main list for the main screen across configuration changes. The same MutableLiveData
 * is handed out by getMainList and passed to the repository, so every reload reaches the existing
 * observers without them subscribing again.
 */
package com.calnozo.fit.entity.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.entity.model.MainListModule;

import java.util.List;

public class MainViewModel extends ViewModel {

    private MutableLiveData<List<MainListModule>> mainList = new MutableLiveData<>();

    public LiveData<List<MainListModule>> getMainList() {
        return mainList;
    }

    /**
     * Fetches the list again; the result, or the cached list on failure, arrives in getMainList.
     */
    public void loadMainList() {
        DataRepository.getInstance().loadMainList(mainList);
    }
}
