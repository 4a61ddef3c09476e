package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Google's Firebase instance id: this install's id, made once on the device and kept.
 */
public class FirebaseInstanceId {

    static Context context;

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId();
    }

    public String getToken() {
        SharedPreferences preferences = context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        // Unlike Firebase, whose token comes from its servers, this token is a random UUID made
        // and kept on the device.
        if (!preferences.contains("token")) {
            preferences.edit().putString("token", UUID.randomUUID().toString()).commit();
        }
        return preferences.getString("token", null);
    }
}
