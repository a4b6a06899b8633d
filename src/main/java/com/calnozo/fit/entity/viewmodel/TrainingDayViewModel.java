/*
 * Loads the days of a plan on a background thread, attaches each day's courses, and publishes the
 * finished list once on the UI thread through LiveData created on first access.
 */
package com.calnozo.fit.entity.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.entity.model.TrainingDay;
import com.calnozo.fit.utils.ThreadUtils;

import java.util.List;

public class TrainingDayViewModel extends ViewModel {

    private String planId;

    private LiveData<List<TrainingDay>> dayData;

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public LiveData<List<TrainingDay>> getDayData() {
        if (dayData == null) {
            // This LiveData is returned at once and holds no value until the background load
            // finishes.
            final MutableLiveData<List<TrainingDay>> liveData = new MutableLiveData<>();
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    final List<TrainingDay> trainingDays =
                            DataRepository.getInstance().getTrainingDays(planId);
                    for (TrainingDay day : trainingDays) {
                        // Courses are looked up by plan id, a slash, then day id, with one
                        // repository call per day.
                        day.setCourseList(DataRepository.getInstance().getCoursesByParent(
                                planId + "/" + day.getId()));
                    }
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // setValue must run on the main thread, hence the switch back through
                            // runOnUiThread.
                            liveData.setValue(trainingDays);
                        }
                    });
                }
            });
            dayData = liveData;
        }
        return dayData;
    }

}
