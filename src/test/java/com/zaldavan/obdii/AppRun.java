/*
 * Drives the whole app the way a user would and prints what each screen shows, with no assertions
 * on the values. It fills the adapter's PID table and trouble code lists from system properties,
 * opens the launcher and follows its intent to the dashboard, then picks the paired adapter and
 * waits for the sensor sweep. After that it scans for trouble codes and prints both tabs, calling
 * tick before each print so the polled values reach the views.
 */
package com.zaldavan.obdii;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.zaldavan.obdii.ui.main.MainActivity;
import com.zaldavan.obdii.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host, Robolectric, from its launcher, with Bluetooth on and the
 * stand-in OBD-II adapter paired as "OBDII"; plays the user and prints what the screens show.
 * Not a test (mvn test leaves it out): the README's start command runs it. Input:
 * -Dpids="0C:1A F8,0D:3C" (PID:data bytes) -Dstored=0133 -Dpending=4123 (codes, comma-separated).
 */
public class AppRun extends AppTestBase {

    @Test
    public void run() throws Exception {
        // Each entry is a two-character PID, one separator character, then the data bytes: "0C:1A
        // F8" puts "1A F8" under "0C".
        for (String pid : System.getProperty("pids", "04:80,05:7B,0C:1A F8,0D:3C,0F:44,11:33,42:31 38").split(","))
            elm.pids.put(pid.substring(0, 2), pid.substring(3));
        elm.stored.addAll(Arrays.asList(System.getProperty("stored", "0133").split(",")));
        elm.pending.addAll(Arrays.asList(System.getProperty("pending", "4123").split(",")));
        // Splitting an empty property such as -Dstored= gives one empty string, and removing it
        // leaves no code.
        elm.stored.remove("");
        elm.pending.remove("");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        SmartTabLayout tabs = activity.findViewById(R.id.viewpagertab);
        System.out.println("Tabs: " + ((TextView) tabs.getTabAt(0)).getText() + " | " + ((TextView) tabs.getTabAt(1)).getText());

        pickAdapter(activity);
        // Waits past the three setup commands and three full sweeps over the sensors; with 15
        // sensors that means more than 48 received commands.
        pump(() -> elm.received.size() > 3 + 3 * activity.getSensors().size());
        tick(activity);
        View measures = tab(activity, 0).getView();
        System.out.println("Bluetooth: " + (icon(measures, R.id.imgBluetooth) == R.mipmap.ic_bluetooth_connect ? "connected" : "disconnected")
                + ", car: " + (icon(measures, R.id.imgCar) == R.mipmap.ic_car_on ? "on" : "off"));
        System.out.println("Measures:");
        print(measures.findViewById(R.id.lv_measures), R.id.tv_measure, R.id.tv_value, R.id.tv_unit);

        View trouble = tab(activity, 1).getView();
        trouble.findViewById(R.id.imgScan).performClick();
        // The scan is done once some command follows the last "07", that is, once the sweep has
        // resumed.
        pump(() -> sweepResumedAfter("07"));
        tick(activity);
        TextView error = trouble.findViewById(R.id.tv_error);
        if (error.getVisibility() == View.VISIBLE) System.out.println("Trouble codes: " + error.getText());
        else {
            System.out.println("Trouble codes:");
            print(trouble.findViewById(R.id.lv_troubles), R.id.tv_Code, R.id.tv_ar_EG, R.id.tv_en_US);
        }
    }

    private static int icon(View screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Prints one line per adapter row from the given text columns; every row must be laid out, as
     * tick does, because findViewHolderForAdapterPosition gives null for a row with no holder.
     */
    private static void print(RecyclerView list, int... columns) {
        for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
            StringBuilder line = new StringBuilder("  ");
            for (int column : columns) line.append(text(list, row, column).getText()).append("  ");
            System.out.println(line);
        }
    }
}
