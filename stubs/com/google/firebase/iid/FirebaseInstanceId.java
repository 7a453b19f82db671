/*
 * Stand-in for Firebase's instance-ID client. Google's push-token service can't be had here, so
 * the token is a random id made once per process; nothing leaves the machine.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * This stub always gives a non-null token, unlike Firebase's getToken, which returns null
     * while no token is available yet.
     */
    public String getToken() {
        return token;
    }
}
