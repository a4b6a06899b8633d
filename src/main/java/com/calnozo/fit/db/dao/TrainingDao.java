/*
 * Declares the storage operations for training content: saving a course, action, training camp,
 * training day or main list module; deleting a course or camp singly and actions, days or modules
 * as lists; and looking items up by id, parent id, module name or camp id. Courses by parent id,
 * actions by parent id and a camp by id are also offered as LiveData, while the other reads return
 * plain values.
 */
package com.calnozo.fit.db.dao;

import android.arch.lifecycle.LiveData;

import com.calnozo.fit.entity.model.Action;
import com.calnozo.fit.entity.model.Course;
import com.calnozo.fit.entity.model.MainListModule;
import com.calnozo.fit.entity.model.TrainingCamp;
import com.calnozo.fit.entity.model.TrainingDay;

import java.util.List;

public interface TrainingDao {
    void saveCourse(Course c);

    void saveAction(Action a);

    void saveTrainingCamp(TrainingCamp c);

    void saveTrainingDay(TrainingDay d);

    void saveMainListModule(MainListModule m);

    void deleteCourse(Course m);

    void deleteTrainingCamp(TrainingCamp m);

    void deleteActions(List<Action> list);

    void deleteTrainingDays(List<TrainingDay> list);

    void deleteMainListModules(List<MainListModule> list);

    List<Course> getAllCourses();

    Course getCourseById(String id);

    List<Course> getCoursesByParentId(String parentId);

    List<Course> getCoursesByModuleName(String moduleName);

    List<TrainingCamp> getAllTrainingCamps();

    List<TrainingCamp> getTrainingCampsByModuleName(String moduleName);

    TrainingCamp getTrainingCampById(String id);

    LiveData<TrainingCamp> getTrainingCampLiveById(String id);

    List<TrainingDay> getTrainingDaysByCampId(String id);

    LiveData<List<Course>> getCoursesLiveByParentId(String parentId);

    List<Action> getActionsByParentId(String parentId);

    LiveData<List<Action>> getActionsLiveByParentId(String parentId);

    List<MainListModule> getAllMainListModules();
}
