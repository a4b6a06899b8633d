/*
 * A section of the main list as read by Gson: the title comes from "name", camps from
 * "trainingCamps" and courses from "courses". Either list stays null when the JSON leaves it out.
 * mOrder has no @SerializedName and is set through setOrder. Unlike the item models, this class is
 * not Parcelable.
 */
package com.calnozo.fit.entity.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A titled section of the main list with its camps and courses.
 */
public class MainListModule {

    @SerializedName("name")
    private String mName;
    /**
     * Position in the server's list.
     */
    private int mOrder;
    @SerializedName("trainingCamps")
    private List<TrainingCamp> mTrainingCampList;
    @SerializedName("courses")
    private List<Course> mCourseList;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    public List<TrainingCamp> getTrainingCampList() {
        return mTrainingCampList;
    }

    public void setTrainingCampList(List<TrainingCamp> trainingCampList) {
        mTrainingCampList = trainingCampList;
    }

    public List<Course> getCourseList() {
        return mCourseList;
    }

    public void setCourseList(List<Course> courseList) {
        mCourseList = courseList;
    }
}
