/*
 * Runs as an otherwise empty screen that shows one blocking alert chosen by the "flag" extra. For
 * screen recording, developer options and casting, it first posts the user's email, the videocdn
 * extra, app name, version, stored api key and Firebase token to a server, and shows the matching
 * alert only after a successful reply. On error nothing is shown. The drm and root flags, and any
 * other value, show their alert at once. Each alert's only button returns to Topic_Data_Activity
 * with the stack above it cleared and finishes this screen. Back handling sends a lone task to
 * MainActivity when a user id is stored.
 */
package com.obvelia.medical.obvelia;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.obvelia.medical.obvelia.Constant.Constant;
import com.obvelia.medical.obvelia.DatabaseOperations.DataHandlerUser;
import com.obvelia.medical.obvelia.Helper.HelperVolley;
import com.obvelia.medical.obvelia.Helper.IResult;
import com.obvelia.medical.obvelia.model.User;
import com.obvelia.medical.obvelia.prepare.Topic_Data_Activity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class Blank_Activity extends CommonActivity {

    /**
     * Static, so the user loaded here is shared by all instances and replaced on each onCreate.
     */
    public static User user;
    String aes;
    String flag;
    String videocdn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blank_activity);

         // Both are read before the switch because recorderPersonData takes the api key from
         // sharedPreferences and the email from user.
         sharedPreferences = getSharedPreferences(Constant.PREF_NAME, MODE_PRIVATE);
         aes = sharedPreferences.getString("AESKey", "");

        DataHandlerUser dataHandlerUser = new DataHandlerUser();
         user = dataHandlerUser.getUser(this);

        Intent intent = getIntent();
        // The same extra selects the branch here and, copied into the flag field, picks the alert
        // text in recorderPersonData.
        String blankActivityFor = intent.getStringExtra("flag");

        switch (blankActivityFor) {

            // The three reporting cases read identical extras; only the stored flag differs, and
            // the alert shown after the reply depends on it.
            case "screenrecording":
                /*
                * video screen record alert
                * */
                flag = intent.getStringExtra("flag");
                email = intent.getStringExtra("email");
                videocdn = intent.getStringExtra("videocdn");
                try {
                    // Failures while building or sending the report are swallowed, in which case
                    // no alert appears.
                    recorderPersonData();
                } catch (Exception e) {
                }
                break;

            case "developer":
                /*
                * developer options alert
                * */
                flag = intent.getStringExtra("flag");
                email = intent.getStringExtra("email");
                videocdn = intent.getStringExtra("videocdn");
                try {
                    recorderPersonData();
                } catch (Exception e) {
                }
                break;

            case "casting":
                /*
                * casting alert
                * */
                flag = intent.getStringExtra("flag");
                email = intent.getStringExtra("email");
                videocdn = intent.getStringExtra("videocdn");
                try {
                    recorderPersonData();
                } catch (Exception e) {
                }
                break;

            case "drmsession":
                /*
                * no drm available alert
                * */
                showAlertDialogAndExitApp("Your device does not support drm.", "Error");
                break;
            case "root":
                /*
                * rooted device alert.
                * */
                showAlertDialogAndExitApp("This device is rooted. You can't use this app.", "Alert");
                break;
            // Any flag not matched by the cases above lands here.
            default:
                /*
                * usb connected to pc alert.
                * */
                showAlertDialogAndExitApp("Your device is connected to PC.\n Please diconnect the USB data \n connection to play the videos.", "Disconnect USB");

        }

    }

    /**
     * Builds an alert with a single OK button that cannot be dismissed otherwise. The button
     * starts Topic_Data_Activity with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an
     * existing instance, then finishes this screen.
     */
    public void showAlertDialogAndExitApp(String message, String title) {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(Blank_Activity.this).create();
            alertDialog.setCancelable(false);
            alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK, GOT IT!",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent launchNewIntent = new Intent(getApplicationContext(), Topic_Data_Activity.class);
                            launchNewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(launchNewIntent);
                            finish();
                        }
                    });
            alertDialog.show();
        } catch (Exception e) {
        }
    }


    public void recorderPersonData() {

        // The reply body is only logged; reaching notifySuccess is what triggers the alert.
        IResult mResultCallback = new IResult() {
            @Override
            public void notifySuccess(JSONObject response) {
                Log.d("RESPONSE_Blank", response.toString());
                // Any flag other than screenrecording or developer gets the casting message.
                if (flag.equals("screenrecording")) {
                    showAlertDialogAndExitApp("Please UnInstall ScreenRecording App. in your Android Mobile Phone.", "Stop Screen Record");
                } else if (flag.equals("developer")) {
                    showAlertDialogAndExitApp("We've detected developer options has been turned on in your device. Please turn it off before playing videos.", "Privacy Warning");
                } else {
                    showAlertDialogAndExitApp("The feature is not available when the phone casted to projectors/monitors.", "Stop Screen Record");
                }
            }

            // Errors are ignored, leaving this blank screen with no alert.
            @Override
            public void notifyError(String message, VolleyError error) {

            }
        };

        HelperVolley mVolleyService = new HelperVolley(mResultCallback, Blank_Activity.this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("email", user.getEmail());
        params.put("video", videocdn);
        params.put("appName", Constant.appName);
        params.put("version", "36");
        // Uses an empty string when no api key is stored.
        params.put("apiKey", sharedPreferences.getString(Constant.apiKey,""));
        // Current Firebase instance id token, sent with the report.
        params.put("token", FirebaseInstanceId.getInstance().getToken());
        mVolleyService.postDataVolleyJsonParams("POSTCALL", "https://web.learnhub.example/v2/user/blank-activity", params);
    }

    String email;
    /**
     * Created lazily by onBackPressed on first use.
     */
    SharedPreferences preferences;
    SharedPreferences sharedPreferences;


    @Override
    public void Connection_Dialog_update_app() {
        try {
            final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.update_app);
            TextView ok = dialog.findViewById(R.id.ok);
            ok.setText("Update");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String appPackageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });

            dialog.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
            // getRunningTasks returns up to ten tasks, most recent first, so index 0 is the
            // current one.
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(10);
            // numActivities of 1 means this is the only activity in the task, so a normal back
            // press would leave the app.
            if (tasks.get(0).numActivities == 1) {
                // This is the last activity
                if (!tasks.get(0).topActivity.getClassName().equals("com.obvelia.medical.obvelia.MainActivity")) {

                    if (preferences==null) {
                        preferences = getSharedPreferences(Constant.PREF_NAME, MODE_PRIVATE);
                    }
                    // A stored nonzero userId, e.g. 42, sends the user to MainActivity instead; 0,
                    // the default when the key is absent, falls through to normal back.
                    if(preferences.getInt("userId", 0)!=0) {
                        Intent backIntent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(backIntent);
                        finish();
                    }
                    else {
                        super.onBackPressed();
                    }
                }
                else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.blank_activity;
    }
}
