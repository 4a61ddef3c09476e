package com.zaldavan.obdii;

import android.app.Application;

import com.zaldavan.obdii.utils.SessionManager;

public class OBDIIApplication extends Application {

    /**
     * Runs before any activity or service is created, so SessionManager is ready for all of them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Every Hawk call in SessionManager needs the store built first.
        SessionManager.init(this);
    }
}
