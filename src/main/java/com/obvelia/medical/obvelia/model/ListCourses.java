/*
 * An immutable course id and name: both are set once in the constructor, and no setter exists.
 */
package com.obvelia.medical.obvelia.model;

public class ListCourses {
    private int id;
    // "<title>.::.<image url>"
    private String name;

    public ListCourses(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
