/*
 * Gson target whose "course" key holds the one course; Gson writes the field directly, so no
 * setter is needed.
 */
package com.calnozo.fit.entity.model.response;

import com.calnozo.fit.entity.model.Course;
import com.google.gson.annotations.SerializedName;

/**
 * Body of GET course/{id}.
 */
public class CourseResponse {

    @SerializedName("course")
    private Course mCourse;

    public Course getCourse() {
        return mCourse;
    }
}
