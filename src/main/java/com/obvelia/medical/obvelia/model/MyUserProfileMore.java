/*
 * Groups three JSON arrays that arrive together so they travel as one value. The fields are
 * public, and the constructor stores the given references without copying them.
 */
package com.obvelia.medical.obvelia.model;

import org.json.JSONArray;

/**
 * The three arrays of the More screen's answer; the myList entries are the user's courses.
 */
public class MyUserProfileMore {
    public JSONArray myUserProfileData;
    public JSONArray myTabs;
    public JSONArray myList;

    public MyUserProfileMore(JSONArray myUserProfileData, JSONArray myTabs, JSONArray myList) {
        this.myUserProfileData = myUserProfileData;
        this.myTabs = myTabs;
        this.myList = myList;
    }
}
