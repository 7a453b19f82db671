/*
 * Shows the available courses as rows in a dialog and switches the user to the tapped course. Each
 * row's click sets selected and calls updateCourse, which posts the change to the server when a
 * connection exists. On success the local user record gets the new course id, the stored course
 * list is updated and MainActivity is restarted with clear-top. The success callback reads the
 * selected field rather than its courseID argument. viewContext is assigned only in getView, so
 * updateCourse relies on at least one row having been drawn.
 */
package com.obvelia.medical.obvelia.Helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.obvelia.medical.obvelia.Constant.Constant;
import com.obvelia.medical.obvelia.DatabaseOperations.DataHandlerUser;
import com.obvelia.medical.obvelia.DatabaseOperations.DatabaseOperationsMain;
import com.obvelia.medical.obvelia.MainActivity;
import com.obvelia.medical.obvelia.R;
import com.obvelia.medical.obvelia.model.ListCourses;
import com.obvelia.medical.obvelia.model.User;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ChangeCourseAdapter extends BaseAdapter {

    ArrayList<ListCourses> courses;
    Context viewContext;
    Dialog dialog;
    Activity context;
    /**
     * Id of the most recently tapped course; it is public and read again inside the success
     * callback.
     */
    public int selected;
    String email;

    class Holder{
        TextView textView;
        ImageView imageView;
        int courseID;
        LinearLayout layout;
    }
    public ChangeCourseAdapter(ArrayList<ListCourses> courses, Dialog dialog,final Activity context,String email) {
        this.courses = courses;
        this.dialog = dialog;
        this.context = context;
        this.email = email;
        networkConnection = new NetworkConnection(context);
    }
    NetworkConnection networkConnection;

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewContext = parent.getContext();
        LayoutInflater inflater = (LayoutInflater)viewContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not used, so no state carries over
        // between positions.
        View rowView = inflater.inflate(R.layout.change_course_elements,parent,false);
        Holder holder = new Holder();
        holder.textView = rowView.findViewById(R.id.option);
        holder.imageView = rowView.findViewById(R.id.image);
        holder.layout = rowView.findViewById(R.id.layout);
        // A name without the separator makes temp[1] throw; the catch returns the row with no text
        // and no click listener. For example, "Biology.::.img-url" gives the name "Biology" and
        // the image "img-url".
        try {
            // course name holds "<title>.::.<image url>"
            String []temp = courses.get(position).getName().split(".::.");
            String name = temp[0];
            Picasso.with(viewContext).load(temp[1]).placeholder(R.drawable.logo)
                    .fit()
                    .error(R.drawable.logo)
                    .into(holder.imageView);
            holder.textView.setText(name);
            holder.courseID = courses.get(position).getId();
            // createFromAsset throws a RuntimeException if the font asset is missing, which the
            // catch below absorbs.
            Typeface tf = Typeface.createFromAsset(viewContext.getAssets(),"Now-Bold_0.otf");
            holder.textView.setTypeface(tf);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected= courses.get(position).getId();
                    updateCourse(selected);
                }
            });
        }catch (RuntimeException ignored){
        }
        return rowView;
    }
    public void updateCourse(int courseID){
        // With no connection the user only gets a toast; no request is sent and the dialog stays
        // open.
        if(networkConnection.isConnectingToInternet()){
            IResult iResult = new IResult() {
                @Override
                public void notifySuccess(JSONObject response) {
                    try {
                        // The dialog is dismissed before local state changes, so it is closed even
                        // if a later step throws and the catch swallows it.
                        dialog.dismiss();

                        DataHandlerUser user = new DataHandlerUser();
                        SharedPreferences sharedPreferences = context.getSharedPreferences(Constant.PREF_NAME, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        User u = user.getUser(context);
                        u.setCourseId(selected);
                        user.updateUser(u,editor);
                        new DatabaseOperationsMain().updateListOfCourses(selected);
                        Intent intent = new Intent(context, MainActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                        // MainActivity, so it reloads with the new course.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void notifyError(String requestType, VolleyError error) {
                    // On error the dialog stays open and nothing local is changed, so the user can
                    // tap a course again.
                    Toast.makeText(context,"Something went wrong,please try again later",Toast.LENGTH_SHORT).show();
                }
            };
            HelperVolley volley = new HelperVolley(iResult,context);
            HashMap<String,String> params = new HashMap<>();
            params.put("email",email);
            // screen, platform and version are fixed values sent with every course change.
            params.put("screen","2");
            params.put("courseID",""+courseID);
            params.put("appName",Constant.appName);
            params.put("platform","android");
            params.put("version","36");
            // Uses viewContext from getView, so this call depends on the adapter having drawn a
            // row first.
            SharedPreferences sharedPreferences = viewContext.getSharedPreferences(Constant.PREF_NAME, Context.MODE_PRIVATE);
            String key = sharedPreferences.getString(Constant.apiKey,"");
            params.put("apiKey",key);
            // The server's reply is delivered to iResult, whose notifySuccess or notifyError runs
            // afterwards.
            volley.postDataVolleyJsonParams("POSTCALL","https://web.learnhub.example/updateUserCourse",params);
        }else {
            Toast.makeText(context,"No Internet Connection Found",Toast.LENGTH_SHORT).show();
        }
    }
}
