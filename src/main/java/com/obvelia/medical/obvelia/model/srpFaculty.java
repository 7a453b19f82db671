/*
 * A faculty member's name and subject from JSON; toString gives "name (subject)", e.g. "Name
 * (Subject)", for list rows.
 */
package com.obvelia.medical.obvelia.model;

import org.json.JSONObject;

public class srpFaculty {
    String name;
    String subject;

    public srpFaculty(JSONObject faculty) {
        name = faculty.optString("name");
        subject = faculty.optString("subject");
    }

    @Override
    public String toString() {
        return name + " (" + subject + ")";
    }
}
