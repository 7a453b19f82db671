/*
 * Parses server JSON responses off the UI thread, then passes the resulting lists to UI-side
 * helpers. The type string given to the constructor picks the branch in both doInBackground and
 * onPostExecute. For blog, srp and package types, params[0] is the raw response text; it is parsed
 * and fed to the matching helper's insertResponseBackground. The list that call returns is held in
 * a field until onPostExecute hands it to updateFragment. For "solutions" and "solutionDisplay" no
 * param is read, so the caller must set the public analysis or solutionsDisplay field, and
 * response for solutions, before execute.
 */
package com.obvelia.medical.obvelia.Helper;

import android.os.AsyncTask;

import com.obvelia.medical.obvelia.SolutionsDisplay;
import com.obvelia.medical.obvelia.blog.BlogHelper;
import com.obvelia.medical.obvelia.model.Blog;
import com.obvelia.medical.obvelia.model.BookCategory;
import com.obvelia.medical.obvelia.model.NewEcommerce;
import com.obvelia.medical.obvelia.model.Packages;
import com.obvelia.medical.obvelia.model.Solution;
import com.obvelia.medical.obvelia.model.TestSeriesTitle;
import com.obvelia.medical.obvelia.model.dashBoardCourseTitle;
import com.obvelia.medical.obvelia.model.srpFaculty;
import com.obvelia.medical.obvelia.packages.PackageHelper;
import com.obvelia.medical.obvelia.testSeries.Analysis;
import com.obvelia.medical.obvelia.testSeries.SrpHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundOperation extends AsyncTask<String,String,String> {

    boolean appUpdate = false;
    String type;
    public JSONObject response;
    public SolutionsDisplay solutionsDisplay;
    public Analysis analysis;

    /**
     * These result fields are written in doInBackground and read in onPostExecute; AsyncTask runs
     * the second only after the first returns, so the UI phase sees the finished lists.
     */
    ArrayList<dashBoardCourseTitle>  courseArrayList;
    ArrayList<Packages> packageArrayList;
    ArrayList<TestSeriesTitle> testSeriesTitles;
    ArrayList<BookCategory> bookCategoryArrayList;
    ArrayList<NewEcommerce> newEcommerceArrayList;
    ArrayList<Solution> solutionArrayList;
    ArrayList<Blog>  blogArrayList;
    PackageHelper packageHelper;
    SrpHelper srpHelper;
    BlogHelper blogHelper;
    ArrayList<srpFaculty> srpFaculties;

    public BackgroundOperation(String type) {
        this.type = type;
    }

    @Override
    protected String doInBackground(String... params) {
        // Any type with no case here does no background work, and with no case in onPostExecute
        // does nothing there either.
        switch (type){
            case "mainActivity": break;
            case "blog":
                try {
                // params[0] must be the response body as a JSON object string; otherwise the
                // JSONException is swallowed, blogHelper stays null and the UI step skips the
                // update.
                JSONObject object = new JSONObject(params[0]);
                blogHelper = new BlogHelper();
                blogArrayList = blogHelper.insertResponseBackground(object);
            } catch (JSONException e) {
            }
                break;
            case "mainEcommerce":
            case "ecom":
                try {
                    JSONObject object = new JSONObject(params[0]);
                } catch (JSONException e) {
                }
                break;
            case "srp":
            case "srpDirect":
                try {
                    JSONObject object = new JSONObject(params[0]);
                    srpHelper = new SrpHelper();
                    srpFaculties = srpHelper.insertResponseBackground(object);
                } catch (JSONException e) {
                }
                break;
            case "solutions":
                // Reads the public response field rather than params, so response must be assigned
                // before execute.
                analysis.insertResponseBackground(response);
                break;
            case "solutionDisplay":
                solutionsDisplay.checkData();
                break;
            case "packagesDirect":
            case "packages":
                try {
                    JSONObject object = new JSONObject(params[0]);
                    packageHelper = new PackageHelper();
                    packageArrayList = packageHelper.insertResponseBackground(object);
                } catch (JSONException e) {
                }
                break;
        }
        // The returned value reaches onPostExecute as s but is not read there; every result
        // travels through fields instead.
        return "one";
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onPostExecute(String s) {
        // This runs on the UI thread, so the updateFragment, setSolutions and setCheckData calls
        // may touch views. A helper is null when its response text was not JSON, and then
        // nothing is shown.
        switch (type){
            case "mainActivity": super.onPreExecute();break;
            case "blog": if (blogHelper != null) blogHelper.updateFragment(blogArrayList); super.onPreExecute();break;
            case "mainEcommerce": super.onPreExecute();break;
            case "packages":
            case "packagesDirect": if (packageHelper != null) packageHelper.updateFragment(packageArrayList);super.onPreExecute();break;
            case "srp":
            case "srpDirect": if (srpHelper != null) srpHelper.updateFragment(srpFaculties); super.onPreExecute();break;
            // Runs after insertResponseBackground has finished on the worker thread, so the
            // analysis data is complete before setSolutions touches the UI.
            case "solutions": analysis.setSolutions();break;
            case "solutionDisplay":solutionsDisplay.setCheckData();break;
        }
    }
}
