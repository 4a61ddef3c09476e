/*
 * Checks the launch path: the launcher starts MainActivity, whose tabs carry the dashboard titles
 * and whose sensor list comes from commands.json.
 */
package com.zaldavan.obdii;

import android.content.Intent;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.zaldavan.obdii.model.Sensor;
import com.zaldavan.obdii.ui.main.MainActivity;
import com.zaldavan.obdii.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    @Test
    public void launcherOpensDashboardWithTabsAndSensorsOfCommandsJson() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Built from the intent the launcher started, so the dashboard opens as it would from the
        // home screen.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        String[] titles = activity.getResources().getStringArray(R.array.dashboard);
        SmartTabLayout tabs = activity.findViewById(R.id.viewpagertab);
        for (int i = 0; i < titles.length; i++)
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i)).getText().toString());

        // Fifteen sensors are expected; the one at index 4 is engine speed, whose reply id is its
        // mode 01 raised by 0x40 to 41, followed by PID 0C.
        assertEquals(15, activity.getSensors().size());
        Sensor rpm = activity.getSensors().get(4);
        assertEquals("010C", rpm.getCmd());
        assertEquals("410C", rpm.getResponse());
        assertEquals("rpm", rpm.getUnit());
    }
}
