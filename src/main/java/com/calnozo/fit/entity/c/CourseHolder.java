/*
 * Mutable wrapper for one Course; getCourse() returns null until setCourse() is called.
 */
package com.calnozo.fit.entity.c;

import com.calnozo.fit.entity.model.Course;

public class CourseHolder {
    private Course course;
    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }
}
