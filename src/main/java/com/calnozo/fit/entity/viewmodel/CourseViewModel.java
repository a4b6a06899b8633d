/*
 * Builds LiveData of one course with its actions attached, by chaining two repository queries. The
 * course rows for the id are loaded first. The first course then selects an action query keyed by
 * its parent id and its own id, and each action list that query emits is stored on that course
 * before the course is emitted. The course field is shared by both steps.
 */
package com.calnozo.fit.entity.viewmodel;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.entity.model.Action;
import com.calnozo.fit.entity.model.Course;
import com.calnozo.fit.utils.ListUtils;
import com.calnozo.fit.utils.Logger;

import java.util.List;

public class CourseViewModel extends ViewModel {

    private String courseId;

    private Course course;

    private LiveData<Course> courseData;

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * Built only once, so setCourseId must be called before the first call.
     */
    public LiveData<Course> getCourseData() {
        if (courseData == null) {
            LiveData<List<Course>> courseListLiveData =
                    DataRepository.getInstance().getCoursesLiveData(courseId);

            // switchMap drops the previous action query whenever the course list changes;
            // returning null for an empty list leaves it with no source, so no course is emitted.
            LiveData<List<Action>> actionListLiveData = Transformations.switchMap(courseListLiveData,
                    new Function<List<Course>, LiveData<List<Action>>>() {
                        @Override
                        public LiveData<List<Action>> apply(final List<Course> courses) {
                            Logger.debug("load-data", "course size:" + courses.size());
                            if (ListUtils.isEmpty(courses)) {
                                return null;
                            } else {
                                course = courses.get(0);
                                // The action path is parent id, a slash, then course id; a course
                                // with parent p1 and id c2 queries p1/c2.
                                return DataRepository.getInstance().getActionsLiveData(
                                        course.getParentId() + "/" + course.getId());
                            }
                        }
                    });
            courseData = Transformations.map(actionListLiveData, new Function<List<Action>, Course>() {
                @Override
                public Course apply(List<Action> actions) {
                    Logger.debug("load-data", "action size:" + actions.size());
                    // The same Course object is changed and returned each time, so observers get
                    // one instance whose action list is replaced.
                    course.setActionList(actions);
                    return course;
                }
            });
        }
        return courseData;
    }

}
