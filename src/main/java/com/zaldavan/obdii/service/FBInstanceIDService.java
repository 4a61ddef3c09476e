package com.zaldavan.obdii.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.zaldavan.obdii.utils.SessionManager;

/**
 * Receives Firebase instance ID token refreshes.
 */
public class FBInstanceIDService extends FirebaseInstanceIdService {


    public FBInstanceIDService() {
    }

    /*
     *
     * When token is refreshed, the new token is stored through the session manager
     * */
    @Override
    public void onTokenRefresh() {
        // gets called when the token is created for the first time or
        // if the token is changed/revoked later for some reason.

        String token = FirebaseInstanceId.getInstance().getToken();
        // The token is passed on as returned, even if it is null.
        storeToken(token);
    }

    private void storeToken(String token) {
        // Each refresh overwrites the token held by SessionManager.
        SessionManager.setToken(token);
    }
}
