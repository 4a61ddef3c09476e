package com.zaldavan.obdii;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavan.obdii.ui.main.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.akexorcist.bluetotohspp.library.DeviceList;
import elm327.ELM327;

import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bluetooth on, with the stand-in OBD-II adapter paired as "OBDII".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The connect result hands this address back as EXTRA_DEVICE_ADDRESS.
     */
    static final String ADDRESS = "00:11:22:33:44:55";
    BluetoothDevice device;
    /**
     * Its received list holds every command the app sent, in order; pids, stored and pending set
     * its answers.
     */
    ELM327 elm;

    @Before
    public void pairAdapter() throws Exception {
        // Granted before any activity starts, so the app's Bluetooth calls are allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BLUETOOTH_CONNECT, BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        device = ShadowBluetoothDevice.newInstance(ADDRESS);
        shadowOf(device).setName("OBDII");
        // The only bonded device, so it is the first and only row in DeviceList.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(device));
        elm = new ELM327(device);
    }

    static MainActivity launch() {
        // setup() runs create through resume; the idle then runs what those callbacks posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs what reaches the main thread, without moving its clock, until the condition holds. */
    static void pump(BooleanSupplier done) throws InterruptedException {
        // At most 5000 rounds of about 2 ms, roughly ten seconds. The sleep lets background
        // threads move on between idles.
        for (int i = 0; i < 5000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(2);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lets the tabs' 500 ms polling run once, then lays the screen out and draws it, which moves animations on. */
    static void tick(MainActivity activity) {
        // Moves the main clock 500 ms, so each tick allows one polling pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View root = activity.getWindow().getDecorView();
        // A fixed 1080x1920 window, so the RecyclerViews have room to bind their rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        root.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
    }

    /** Taps the Bluetooth image on the measures tab, picks the paired adapter in DeviceList and returns its result. */
    static Intent pickAdapter(MainActivity activity) {
        tab(activity, 0).getView().findViewById(R.id.imgBluetooth).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        DeviceList picker = Robolectric.buildActivity(DeviceList.class, pick).setup().get();
        // Follows DeviceList's layout: the device list is the third child of its root view.
        ListView devices = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        devices.performItemClick(null, 0, 0);
        // Hands the picker's result to the activity as a finished activity would.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return pick;
    }

    /** True once the sweep goes on after the last of these commands. */
    boolean sweepResumedAfter(String command) {
        int last = elm.received.lastIndexOf(command);
        // A command must follow the last match: [.., "07", "0104"] is true, [.., "07"] is false.
        return last >= 0 && last < elm.received.size() - 1;
    }

    static TextView text(RecyclerView list, int row, int id) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    /** The tab fragment at this position of the dashboard. */
    static Fragment tab(MainActivity activity, int position) {
        // The tabs are children of the dashboard fragment in container_body: 0 is measures, 1 is
        // trouble codes.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body).getChildFragmentManager().getFragments().get(position);
    }
}
