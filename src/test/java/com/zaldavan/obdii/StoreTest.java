/*
 * Checks the stores behind the session: the app class initialised SessionManager at start, a token
 * refresh saves the Firebase instance id through SessionManager, and a fresh run starts with no
 * token, intro not done and no saved device.
 */
package com.zaldavan.obdii;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zaldavan.obdii.service.FBInstanceIDService;
import com.zaldavan.obdii.utils.Preferences;
import com.zaldavan.obdii.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Runs without AppTestBase, so no Bluetooth setup is needed.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Test
    public void tokenRefreshStoresTheInstanceIdThroughTheSession() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof OBDIIApplication);
        // Starting the service with the instance-id event action makes it handle a token refresh.
        Robolectric.buildService(FBInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        String token = SessionManager.getToken();
        assertNotNull(token);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), token);
    }

    @Test
    public void sessionAndDeviceStores() {
        Application app = RuntimeEnvironment.getApplication();
        // Each test starts with empty stores: no token, intro not done, and an empty device name.
        assertNull(SessionManager.getToken());
        assertFalse(SessionManager.isIntroDone());
        SessionManager.setIntroDone();
        assertTrue(SessionManager.isIntroDone());

        assertEquals("", Preferences.getOBDDevice(app));
        Preferences.setOBDDevice(app, "OBDII");
        assertEquals("OBDII", Preferences.getOBDDevice(app));
    }
}
