/*
 * Home screen that binds its views and clicks with ButterKnife and wires the footer. The
 * change-course handler reads the user from preferences and the course list from SQLite, so it
 * lists courses only after insertMyUserProfile has stored them.
 */
package com.obvelia.medical.obvelia;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvelia.medical.obvelia.DatabaseOperations.DataHandlerUser;
import com.obvelia.medical.obvelia.DatabaseOperations.DatabaseOperationsMain;
import com.obvelia.medical.obvelia.Helper.ChangeCourseAdapter;
import com.obvelia.medical.obvelia.model.User;

/**
 * Home: the footer, and the change-course control.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // bind runs after setContentView, so the @OnClick handler attaches to a view in the
        // inflated layout.
        ButterKnife.bind(this);
        new FooterHelper().listenFooterControls(this);
    }

    /**
     * Lists the stored courses; a tap on one makes it the user's course. Needs a logged-in user.
     */
    @OnClick(R.id.change_course)
    public void changeCourse() {
        User user = new DataHandlerUser().getUser(this);
        // With no logged-in user no dialog is built, and the tap does nothing.
        if (user != null) {
            Dialog dialog = new Dialog(this);
            dialog.setTitle("Change Course");
            ListView courses = new ListView(this);
            // The adapter receives the dialog and the user's email along with the courses, which
            // getListOfCourses returns in id order.
            courses.setAdapter(new ChangeCourseAdapter(new DatabaseOperationsMain().getListOfCourses(), dialog, this, user.getEmail()));
            dialog.setContentView(courses);
            dialog.show();
        }
    }
}
