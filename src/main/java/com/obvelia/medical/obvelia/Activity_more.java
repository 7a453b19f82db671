/*
 * Shows the More screen: it styles the shared footer with an icon font and a text font, marks this
 * tab active in the colour bound as defaultColor, and loads the user's profile. loadProfile checks
 * the local store first. With no stored profile it shows the progress bar and posts a request.
 * With a stored profile it sets the `background` flag, so setCommonData sends one silent refresh.
 * A successful reply is parsed into a MyUserProfileMore, stored, and passed through setCommonData,
 * which does not request again because the flag is already cleared. Footer taps are wired through
 * FooterHelper.
 */
package com.obvelia.medical.obvelia;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.obvelia.medical.obvelia.Constant.Constant;
import com.obvelia.medical.obvelia.DatabaseOperations.DataHandlerUser;
import com.obvelia.medical.obvelia.DatabaseOperations.DatabaseOperationsMain;
import com.obvelia.medical.obvelia.Helper.HelperVolley;
import com.obvelia.medical.obvelia.Helper.IResult;
import com.obvelia.medical.obvelia.Helper.VolleyOperations;
import com.obvelia.medical.obvelia.model.MyUserProfileMore;
import com.obvelia.medical.obvelia.model.User;

import org.json.JSONObject;

public class Activity_more extends CommonActivity {

    //footer
    @BindView(R.id.footer_layout_profile_image_view)
    TextView more_footer;
    @BindView(R.id.footer_layout_home_prepare_view_image_view)
    TextView prepare_footer;
    @BindView(R.id.footer_layout_home_image_view)
    TextView home_footer;
    @BindView(R.id.footer_layout_live_classes_image_view)
    TextView notification_footer;
    /**
     * Icon font for the four footer glyphs and regular font for their labels; both are loaded from
     * assets in onCreate.
     */
    Typeface iconFont;
    Typeface textFont;

    //footer lables
    @BindView(R.id.footer_layout_profile)
    TextView footerText;
    //footer lables
    @BindView(R.id.footer_layout_home)
    TextView homeTab;
    @BindView(R.id.footer_layout_prepare)
    TextView prepareTab;
    @BindView(R.id.footer_layout_liveClasses)
    TextView notificationTab;

    //footer
    @BindView(R.id.footer_layout_home_image_view_linear)
    LinearLayout footerHomeLinear;
    @BindView(R.id.footer_layout_home_prepare_view_linear)
    LinearLayout footerPrepare;
    @BindView(R.id.footer_layout_live_classes_view_linear)
    LinearLayout footerLiveClasses;
    @BindView(R.id.footer_layout_profile_image_view_linear)
    LinearLayout footerProfile;

    /**
     * Active-tab colour, applied to the More icon and its label.
     */
    @BindColor(R.color.colorred)
    int defaultColor;
    @BindColor(R.color.darkBlue)
    int colorPrimary;
    /**
     * Made visible only for a first load with no cached profile; notifyError uses that visibility
     * to decide whether to report a failure.
     */
    @BindView(com.facebook.R.id.progress_bar)
    ProgressBar progressBar;

    DatabaseOperationsMain databaseHandler;
    DataHandlerUser dataHandlerUser;
    SharedPreferences sharedPreferences;
    String aes;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        ButterKnife.bind(this);

        //footer
        try {
            // Any failure in this block, such as a missing asset, is swallowed, so the footer
            // keeps its default typefaces and colours without stopping the rest of onCreate.
            iconFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fontawesome-webfont.ttf");
            textFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "OpenSans-Regular.ttf");
            home_footer.setTypeface(iconFont);
            prepare_footer.setTypeface(iconFont);
            notification_footer.setTypeface(iconFont);
            more_footer.setTypeface(iconFont);
            more_footer.setTextColor(defaultColor);
            prepare_footer.setTypeface(iconFont);
            footerText.setTextColor(defaultColor);

            //footer
            homeTab.setTypeface(textFont);
            prepareTab.setTypeface(textFont);
            notificationTab.setTypeface(textFont);
            footerText.setTypeface(textFont);

        } catch (Exception e) {
        }
        // These must be set before loadProfile runs, because requestProfile reads user and
        // insertResponse writes through databaseHandler.
        databaseHandler = new DatabaseOperationsMain();
        dataHandlerUser = new DataHandlerUser();
        sharedPreferences = getSharedPreferences(Constant.PREF_NAME, MODE_PRIVATE);
        aes = sharedPreferences.getString("AESKey", "");
        user = dataHandlerUser.getUser(this);
        loadProfile();

        FooterHelper objForFooter = new FooterHelper();
        objForFooter.listenFooterControls(footerHomeLinear, footerPrepare, footerLiveClasses, footerProfile, getApplicationContext());
    }

    public void loadProfile() {

        // A null stored profile means nothing is cached yet, so the spinner is shown and data is
        // fetched. Otherwise a background refresh is marked so that setCommonData requests fresh
        // data without the spinner.
        if (databaseHandler.getMyUserProfile() == null) {
            progressBar.setVisibility(View.VISIBLE);
            requestProfile();
        } else {
            background = true;

            setCommonData();

        }
    }

    /**
     * Set only when a cached profile exists. setCommonData clears it before requesting, so a
     * cached load triggers exactly one refresh, and the later call from insertResponse does not
     * start another.
     */
    boolean background=false;

    public void requestProfile() {
        try {
            // Without a stored user there is no email to send, so no request is made.
            if(user!=null) {
                IResult mResultCallback = new IResult() {
                    @Override
                    public void notifySuccess(JSONObject response) {

                        insertResponse(response);
                    }

                    @Override
                    public void notifyError(String message, VolleyError error) {
                        // Only a first load shows the progress bar; a silent refresh stays silent.
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "Something went wrong,please try again later", Toast.LENGTH_SHORT).show();
                        }
                    }
                };

                HelperVolley mVolleyService = new HelperVolley(mResultCallback, Activity_more.this);
                String data = "email=" + user.getEmail() + "&appName=" + Constant.appName + "&platform=android&version=36";
                mVolleyService.postDataVolleyParamsEncrypted("POSTCALL", data, getApplicationContext(), "https://medical.learnhub.example/api/app/v2/apps/psychiatry/more/drawer4.php?");
            }
        }catch (Exception e){}
    }

    public void insertResponse(JSONObject response) {
        try {
            progressBar.setVisibility(View.GONE);
            // The reply must carry the three arrays MyUserProfileData, myTabs and myList. A
            // missing one throws, and the failure is swallowed before anything is stored, leaving
            // any earlier cached profile in place.
            MyUserProfileMore myUserProfileModel = new VolleyOperations().getMyUserProfile(response.getJSONArray("MyUserProfileData"), response.getJSONArray("myTabs"),response.getJSONArray("myList"));
            databaseHandler.insertMyUserProfile(myUserProfileModel, this);
            databaseHandler.getMyUserProfile();
            setCommonData();
        } catch (Exception e) {
        }
    }

    public void setCommonData() {
        // Trace: cached profile, then loadProfile sets background true, then the flag is reset
        // here and one request goes out. Its success calls back here with the flag false, so the
        // chain stops.
        if(background) {
            background = false;
            requestProfile();
        }

    }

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
    protected int getLayoutResourceId() {
        return R.layout.activity_more;
    }
}
