package com.zaldavan.obdii.utils;

import android.app.Application;

import com.orhanobut.hawk.Hawk;

/**
 * This class provides access to the Session values stored through Hawk.
 */
public class SessionManager {

    private static final String TOKEN_KEY = "tokenKey";
    private static final String INTRO_KEY = "introKey";

    public static void init(Application context) {
        // Must run before any other method here, since every Hawk call needs the store built.
        Hawk.init(context).build();
    }

    /**
     * @param token set user token
     */
    public static void setToken(String token) {
        Hawk.put(TOKEN_KEY, token);
    }

    /**
     * @return User Token or Null
     */
    public static String getToken() {
        // Returns null when no token has been stored.
        return Hawk.get(TOKEN_KEY);
    }

    public static void setIntroDone() {
        Hawk.put(INTRO_KEY, true);
    }

    public static boolean isIntroDone() {
        // Defaults to false, so a fresh install shows the intro.
        return Hawk.get(INTRO_KEY, false);
    }
}
