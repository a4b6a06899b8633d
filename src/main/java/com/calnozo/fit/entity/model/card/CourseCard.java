/*
 * A main-list card wrapping one Course, so the adapter can pick the course view by this class.
 */
package com.calnozo.fit.entity.model.card;

import com.calnozo.fit.entity.model.Course;

public class CourseCard extends BaseCard {

    private Course mCourse;

    public Course getCourse() {
        return mCourse;
    }

    public void setCourse(Course course) {
        mCourse = course;
    }
}
