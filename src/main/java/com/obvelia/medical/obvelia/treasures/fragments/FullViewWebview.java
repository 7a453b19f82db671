/*
 * Shows one treasure item as HTML in a WebView on a pager page, with a header, bookmark state, a
 * premium lock banner and previous/next arrows. The host must set content, treasuresModel,
 * treasures and position before the view is created, because onCreateView reads them once to fill
 * the layout. Page script signals the app by navigating to custom "app:" and "share:" URLs. The
 * WebViewClient catches these and calls back into the page to fetch an image source, a location
 * string or share text. Click handlers mostly pass work to the host, while bookmarking posts to a
 * server and flips local state only on success.
 */
package com.obvelia.medical.obvelia.treasures.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.firebase.iid.FirebaseInstanceId;
import com.obvelia.medical.obvelia.Constant.Constant;
import com.obvelia.medical.obvelia.Helper.HelperUtil;
import com.obvelia.medical.obvelia.Helper.HelperVolley;
import com.obvelia.medical.obvelia.Helper.IResult;
import com.obvelia.medical.obvelia.Helper.TouchImageView;
import com.obvelia.medical.obvelia.R;
import com.obvelia.medical.obvelia.Treasures;
import com.obvelia.medical.obvelia.model.TreasuresModel;
import com.obvelia.medical.obvelia.notification.NotificationHelper;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONObject;

public class FullViewWebview extends Fragment {
    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.left)
    TextView left;

    @BindView(R.id.right)
    TextView right;

    @BindView(R.id.number)
    TextView number;

    @BindView(R.id.bookmark_icon)
    ImageView bookmark_icon;

    @BindView(R.id.bookmark_linear)
    LinearLayout bookmark_linear;


    @BindView(R.id.more_linear)
    LinearLayout more_linear;
    @BindView(R.id.logo)
    ImageView logo;

    @BindView(R.id.free)
    LinearLayout free;

    @BindView(R.id.line)
    View line;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.subText)
    TextView subText;

    /**
     * Holds the ButterKnife binding made in onCreateView.
     */
    Unbinder unbinder = null;

    /**
     * HTML loaded into the WebView once, in onCreateView; setting it after the view exists has no
     * effect on the page.
     */
    public  String content="";
    public Treasures treasures;
    public TreasuresModel treasuresModel;
    /**
     * Index of this page in treasures.treasuresModels and in the pager; it decides which arrows
     * are hidden and which pages the arrows move to.
     */
    public int position;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.treasure_recycler_view_full, container, false);
        unbinder = ButterKnife.bind(this, view);

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // A zoom of 100 keeps page text at its authored size whatever the system font scale is.
        webView.getSettings().setTextZoom(100);


        webView.getSettings().setUseWideViewPort(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden by the next line.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        // Without a model the header views keep their layout defaults and the texts stay unset.
        if (treasuresModel != null) {
            // Only the value 1 counts as bookmarked; any other value shows the empty bookmark
            // icon.
            if (treasuresModel.getIsBookmarked() == 1) {
                bookmark_icon.setImageResource(R.drawable.bookmark);
            } else {
                bookmark_icon.setImageResource(R.drawable.bookmark_new);
            }


            // The lock banner shows only for a non-premium user (premiumUser 0) on an item whose
            // isFree is 0. For example, premiumUser 0 with isFree 0 shows it, and isFree 1 hides
            // it; a premium user or a null host always hides it.
            if ((treasures != null && treasures.premiumUser == 0)) {
                if (treasuresModel.getIsFree() != 0) {
                    free.setVisibility(View.GONE);
                } else {
                    free.setVisibility(View.VISIBLE);
                }
            } else {

                free.setVisibility(View.GONE);

            }
            bookmark_linear.setVisibility(View.VISIBLE);
            more_linear.setVisibility(View.VISIBLE);
            logo.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            text1.setText(treasuresModel.getSectionName());
            text2.setText("Treasure #" + (treasuresModel.getId()));
            subText.setText(treasuresModel.getTopicName());
            number.setText("#" + (treasuresModel.getId()));
        }


        // Fonts and arrows sit in one try, so a missing asset or null context cannot stop the view
        // from being built; but a font failure jumps to the empty catch and also skips the arrow
        // hiding below.
        try {

            Typeface textFont = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Regular.ttf");
            Typeface iconFont = Typeface.createFromAsset(getContext().getAssets(), "fontawesome-webfont.ttf");

            text1.setTypeface(textFont);
            text2.setTypeface(textFont);
            subText.setTypeface(textFont);
            number.setTypeface(textFont);

            // The arrows use the icon font, so their text draws as glyphs.
            left.setTypeface(iconFont);
            right.setTypeface(iconFont);


            // INVISIBLE keeps the arrow's space so the header does not shift. With 5 models,
            // position 0 hides the left arrow and position 4 hides the right.
            if (position == 0) {
                left.setVisibility(View.INVISIBLE);
            }
            if (treasures != null) {
                if (treasures.treasuresModels != null) {
                    if (position == treasures.treasuresModels.size() - 1) {
                        right.setVisibility(View.INVISIBLE);
                    }
                }
            }


        } catch (Exception e) {

        }
        // The chrome client is attached before loading so alerts raised by the page are handled by
        // onJsAlert.
        webView.setWebChromeClient(new MyWebChromeClient());
        // The asset base URL lets relative paths in the HTML resolve against the app's assets
        // folder.
        webView.loadDataWithBaseURL("file:///android_asset/", "" + content, "text/html", "utf-8", null);

        // Custom URLs act as a bridge from page to app: returning true keeps the WebView from
        // trying to navigate to them.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The page asks to close; any failure, such as a detached fragment with no
                // activity, is ignored, and the URL is still consumed.
                if (url != null && url.startsWith("app:userClicked")) {
                    try{
                        getActivity().onBackPressed();

                    }catch(Exception eex){

                    }
                    return true;
                } else if (url != null && url.startsWith("app:zoomImage")) {
                    // evaluateJavascript exists only from API 19, which this check selects; older
                    // devices run a fallback page function through loadUrl and get no value back
                    // here.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {

                        webView.evaluateJavascript("getImgSrc();", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String src) {
                                // The result comes JSON-encoded, so a string is wrapped in quotes;
                                // dropping the first and last character turns "\"a.png\"" into
                                // a.png.
                                final String picture = src.substring(1, src.length() - 1);

                                // The dialog is shown before the image loads so the image view
                                // exists to receive it.
                                final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.image_dialog);
                                dialog.show();


                                TouchImageView image = dialog.findViewById(R.id.image);
                                // GIFs go through Glide, which can animate them; other images go
                                // through Picasso with a placeholder, and only they get the 4x
                                // zoom limit.
                                if (picture.endsWith(".gif")) {
                                    try {
                                        Glide.with(getContext())
                                                .load(picture)
                                                .into(image);

                                    } catch (RuntimeException e) {
                                    }
                                } else {
                                    try {
                                        Picasso.with(getContext())
                                                .load(picture)
                                                .placeholder(R.drawable.progress_image)
                                                .into(image);

                                    } catch (RuntimeException e) {}
                                    image.setMaxZoom(4f);
                                }


                            }
                        });
                    } else {
                        webView.loadUrl("javascript:getImgSrc1();");

                    }
                    return true;
                } else if (url != null && url.startsWith("app:openWindow")) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {

                        ValueCallback<String> valueCallback = new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String response) {
                                try {
                                    // A null or empty result does nothing.
                                    if (response != null && !response.equals("")) {

                                        String src = response;
                                        // Quotes are stripped only when both ends carry one.
                                        if (src.charAt(0) == '"' && src.charAt(src.length() - 1) == '"') {
                                            src = src.substring(1, src.length() - 1);
                                        }
                                        // split takes a regex in which each dot matches any
                                        // character, so "a|::|b|::|c" gives [a, b, c]. Parts 1 and
                                        // 2 go to nextIntent; with fewer than three parts the
                                        // index error is caught and printed.
                                        String[] keyValue = src.split(".::.");

                                        new NotificationHelper().nextIntent(keyValue[1], keyValue[2], getActivity(), 0, getContext());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        // The page's getLocation() result is delivered to the callback above.
                        webView.evaluateJavascript("getLocation()", valueCallback);
                    } else {
                        webView.loadUrl("javascript:getLocation1();");

                    }
                    return true;
                } else if (url != null && url.startsWith("share:share")) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        ValueCallback<String> valueCallback = new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String response) {
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                //You will get the shareBody text here
                                // Drops the quotes that JSON encoding puts around the text and
                                // turns escaped inner quotes back into plain ones.
                                String shareBody = response.replaceAll("^\"|\"$", "").replace("\\\"", "\"");
                                // Escaped \n sequences from the JSON text become real line breaks
                                // in the shared text.
                                shareBody = shareBody.replace("\\n", "\n");
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                // The chooser lets the user pick which app receives the text.
                                startActivity(Intent.createChooser(shareIntent, "Share via"));

                            }
                        };
                        webView.evaluateJavascript("javascript:getShareString()", valueCallback);

                    } else {
                        webView.loadUrl("javascript:getShareString1();");

                    }
                    return true;
                }
                // Any other URL, or null, is left for the WebView to load itself.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });


        return view;
    }

    /**
     * Moves the pager to the previous page; at position 0 the arrow is invisible, and any pager
     * exception is swallowed.
     */
    @OnClick(R.id.left)
    public void left() {

        try {
            if (treasures != null && treasures.pager != null) {
                treasures.pager.setCurrentItem(position - 1);
            }
        } catch (Exception e) {

        }
    }

    @OnClick(R.id.right)
    public void right() {
        try {
            if (treasures != null && treasures.pager != null) {
                treasures.pager.setCurrentItem(position + 1);
            }
        } catch (Exception e) {

        }
    }

    /**
     * A non-premium, logged-in user tapping a locked item gets the plans dialog instead of a
     * request; everyone else sends the bookmark toggle.
     */
    @OnClick(R.id.bookmark_linear)
    public void bookmarkLinear() {
        try {
            if ((treasures != null && treasures.premiumUser == 0) && (treasuresModel.getIsFree() == 0)
                    && (treasures.user != null)) {
                new HelperUtil().showDialog(getActivity(), "Looks like you are trying to bookmark a premium video.", "Want to check MedStudy Premium plans?", "VIEW PLANS",
                        0, 1);
            } else {
                IResult mResultCallbackVolley = new IResult() {
                    @Override
                    public void notifySuccess(JSONObject response) {
                        try {
                            if (treasuresModel.getIsBookmarked() == 1) {
                                treasuresModel.setIsBookmarked(0);
                                bookmark_icon.setImageResource(R.drawable.bookmark_new);
                            } else {
                                treasuresModel.setIsBookmarked(1);
                                bookmark_icon.setImageResource(R.drawable.bookmark);
                            }
                            if (treasures != null && treasures.databaseTreasures != null)
                                treasures.databaseTreasures.updateBookmarked(treasuresModel);
                        } catch (Exception e) {

                        }
                    }

                    // On failure nothing changes, so the icon keeps its old state.
                    @Override
                    public void notifyError(String requestType, VolleyError error) {

                    }
                };
                HelperVolley hv = new HelperVolley(mResultCallbackVolley, getContext());
                // With no host or no logged-in user no request is sent and the tap gives no
                // feedback.
                if (treasures != null && treasures.user != null) {
                    // User identity, app details, course and item id travel as request headers.
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("email", treasures.user.getEmail());
                    headers.put("appName", Constant.appName);
                    headers.put("platform", "android");
                    headers.put("version", "36");
                    headers.put("apiKey", treasures.apiKey);
                    headers.put("courseID", treasures.user.getCourseId() + "");
                    headers.put("treasureID", treasuresModel.getId() + "");

                    // The push token is sent along with the identity headers.
                    headers.put("token", FirebaseInstanceId.getInstance().getToken());


                    String url = "https://web.medstudy.example/bookmarkTreasures";

                    hv.postDataVolleyJsonParams("POSTCALL", url, headers);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Hands the current item to the host's more dialog; with no host, nothing happens.
     */
    @OnClick(R.id.more_linear)
    public void more_linear() {
        if (treasures != null) {
            treasures.showMoreDialog(treasuresModel);
        }
    }

    /**
     * Tapping the number opens the host's jump dialog.
     */
    @OnClick(R.id.number)
    public void number() {
        if (treasures != null) {
            treasures.showJumpDialog();
        }
    }

    /**
     * The lock view opens the host's premium dialog.
     */
    @OnClick(R.id.lockPopup)
    public void lockPopup() {
        if (treasures != null) {
            treasures.showPremiumDialog();
        }
    }

    /**
     * Only alert dialogs are overridden; other chrome callbacks keep WebChromeClient's defaults.
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Confirms the alert at once, so page script waiting on alert() resumes without user
            // input, and returns true so the WebView shows no dialog of its own.
            result.confirm();
            return true;
        }
    }

}
