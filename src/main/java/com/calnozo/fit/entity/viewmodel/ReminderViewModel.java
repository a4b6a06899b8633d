/*
 * Gives the reminder screen the repository's live list of reminders, fetched lazily on the first
 * getReminders call and reused afterwards, so that all observers share one LiveData.
 */
package com.calnozo.fit.entity.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.entity.model.Reminder;

import java.util.List;

public class ReminderViewModel extends ViewModel {

    private LiveData<List<Reminder>> reminders;

    /**
     * Built once on the first call.
     */
    public LiveData<List<Reminder>> getReminders() {
        if (reminders == null) {
            reminders = DataRepository.getInstance().getRemindersLiveData();
        }
        return reminders;
    }
}
