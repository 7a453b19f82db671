/*
 * Names of the private preferences file and of the keys the helpers read, plus the app name sent
 * with each request.
 */
package com.obvelia.medical.obvelia.Constant;

public class Constant {
    public static final String PREF_NAME = "obvelia";
    /**
     * Sent as appName by VolleyOperations.getUserParams.
     */
    public static final String appName = "psychiatry";
    // preference keys
    public static final String apiKey = "apiKey";
    public static final String auth_token = "auth_token";
    /**
     * When stored (for example "http://127.0.0.1:8080"), it takes the place of the https://host of
     * every request's URL.
     */
    public static final String server = "server";
}
