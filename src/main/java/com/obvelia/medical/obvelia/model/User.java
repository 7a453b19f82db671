/*
 * The user's email, fixed at construction, and course id. The course id is the only field a setter
 * can change.
 */
package com.obvelia.medical.obvelia.model;

public class User {
    private String email;
    private int courseId;

    public User(String email, int courseId) {
        this.email = email;
        this.courseId = courseId;
    }

    public String getEmail() {
        return email;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
}
