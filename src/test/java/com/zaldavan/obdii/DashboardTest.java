/*
 * Dashboard tests: a connected session shows decoded sensor rows and status icons, tabs stop
 * updating views that were replaced, and the trouble tab scans, lists, colours and clears codes. A
 * connection skips the picker screen by handing MainActivity the picker's result directly, then
 * pumps the main looper until enough commands have arrived. The trouble-code tests wait for the
 * sweep to resume after the last "07" or "04", which marks the end of a scan or a clear.
 */
package com.zaldavan.obdii;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.zaldavan.obdii.ui.main.MainActivity;
import com.zaldavan.obdii.utils.Const;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.akexorcist.bluetotohspp.library.BluetoothState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTestBase {

    /**
     * Calls onActivityResult as the device picker would, with the paired address, then waits until
     * the ECU link is up and over 20 commands have arrived, which is past the three setup commands
     * and into the sweep.
     */
    private MainActivity connect(MainActivity activity) throws Exception {
        activity.onActivityResult(BluetoothState.REQUEST_CONNECT_DEVICE, Activity.RESULT_OK, new Intent().putExtra(BluetoothState.EXTRA_DEVICE_ADDRESS, ADDRESS));
        pump(() -> activity.isECUConnected() && elm.received.size() > 20);
        return activity;
    }

    /**
     * Colour of the code cell's background in a laid-out row; the cast expects a plain colour
     * drawable.
     */
    private static int background(RecyclerView list, int row) {
        return ((ColorDrawable) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.row_Code).getBackground()).getColor();
    }

    @Test
    public void measuresShowSensorRowsAndFollowTheLink() throws Exception {
        elm.pids.put("0D", "3C");
        MainActivity activity = launch();
        View measures = tab(activity, 0).getView();
        ImageView bluetooth = measures.findViewById(R.id.imgBluetooth), car = measures.findViewById(R.id.imgCar);
        tick(activity);
        // Before any connection, one polling pass leaves the disconnected icon.
        assertEquals(R.mipmap.ic_bluetooth_disconnect, shadowOf(bluetooth.getDrawable()).getCreatedFromResId());

        connect(activity);
        tick(activity);
        assertEquals(R.mipmap.ic_bluetooth_connect, shadowOf(bluetooth.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_car_on, shadowOf(car.getDrawable()).getCreatedFromResId());
        RecyclerView rows = measures.findViewById(R.id.lv_measures);
        // Row 5 holds the sensor answering PID 0D: its data byte 0x3C is 60, shown with km/h.
        assertEquals(activity.getSensors().get(5).getTitle(), text(rows, 5, R.id.tv_measure).getText().toString());
        assertEquals("60", text(rows, 5, R.id.tv_value).getText().toString());
        assertEquals("km/h", text(rows, 5, R.id.tv_unit).getText().toString());

        // Tapping the banner opens the vendor page through ACTION_VIEW.
        measures.findViewById(R.id.adView).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://vendor-page.example/obd/", page.getDataString());
    }

    /**
     * Both tabs' icon views are kept and then replaced by opening About; after connecting they
     * still show disconnected, so the 500 ms polling no longer touches views that have left the
     * screen.
     */
    @Test
    public void tabsStopPollingWhenTheirViewsAreGone() throws Exception {
        MainActivity activity = launch();
        ImageView measures = tab(activity, 0).getView().findViewById(R.id.imgBluetooth);
        ImageView trouble = tab(activity, 1).getView().findViewById(R.id.imgBluetooth);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // MENU_ABOUT is the item's index in the drawer menu.
        activity.onNavigationItemSelected(menu.getItem(Const.MENU_ABOUT));
        tick(activity);

        connect(activity);
        tick(activity);
        assertEquals(R.mipmap.ic_bluetooth_disconnect, shadowOf(measures.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_bluetooth_disconnect, shadowOf(trouble.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void scanListsStoredAndPendingCodes() throws Exception {
        elm.stored.add("0133");
        elm.pending.add("4123");
        MainActivity activity = connect(launch());
        View trouble = tab(activity, 1).getView();
        trouble.findViewById(R.id.imgScan).performClick();
        // The progress bar shows as soon as the scan starts and is hidden once the results are
        // listed.
        assertEquals(View.VISIBLE, trouble.findViewById(R.id.pbLoading).getVisibility());
        pump(() -> sweepResumedAfter("07"));
        // The stored request ("03") and the pending request ("07") are each sent
        // TROUBLE_CODE_REPEATE + 1 times.
        assertEquals(Const.TROUBLE_CODE_REPEATE + 1, Collections.frequency(elm.received, "03"));
        assertEquals(Const.TROUBLE_CODE_REPEATE + 1, Collections.frequency(elm.received, "07"));

        tick(activity);
        RecyclerView codes = trouble.findViewById(R.id.lv_troubles);
        assertEquals(2, codes.getAdapter().getItemCount());
        assertEquals("P0133", text(codes, 0, R.id.tv_Code).getText().toString());
        // Pending "4123": its first digit 4 is 0100, the top bits 01 give C and the low bits 00
        // give the digit 0, so the code is C0123; stored "0133" starts with 0, giving P0133.
        assertEquals("C0123", text(codes, 1, R.id.tv_Code).getText().toString());
        // Codes with no known description show the no-description text in both languages.
        assertEquals(activity.getString(R.string.noDescriptionAr), text(codes, 0, R.id.tv_ar_EG).getText().toString());
        assertEquals(activity.getString(R.string.NoDescriptionEn), text(codes, 0, R.id.tv_en_US).getText().toString());
        assertEquals(Color.parseColor("#B41C1C"), background(codes, 0));
        assertEquals(Color.parseColor("#B9D51C"), background(codes, 1));
        assertEquals(View.INVISIBLE, trouble.findViewById(R.id.pbLoading).getVisibility());
    }

    @Test
    public void clearSendsTheClearCommandsThenTheSweepResumes() throws Exception {
        elm.stored.add("0133");
        MainActivity activity = connect(launch());
        View trouble = tab(activity, 1).getView();
        trouble.findViewById(R.id.imgClear).performClick();
        pump(() -> sweepResumedAfter("04"));
        assertEquals(Const.TROUBLE_CODE_REPEATE + 1, Collections.frequency(elm.received, "04"));
        // The clear command ("04") is also sent TROUBLE_CODE_REPEATE + 1 times, and it empties the
        // adapter's stored codes.
        assertTrue(elm.stored.isEmpty());

        trouble.findViewById(R.id.imgScan).performClick();
        pump(() -> sweepResumedAfter("07"));
        tick(activity);
        TextView error = trouble.findViewById(R.id.tv_error);
        // With nothing stored, the scan shows the errorNoCodes text in place of a list.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.errorNoCodes), error.getText().toString());
    }

    @Test
    public void codeDecodingRules() {
        MainActivity activity = launch();
        // three stored lines with zero padding, the last with the mode in its codes' digits, then two
        // shorter pending lines as CAN gives them (a count byte before the codes): the letter comes
        // from the first digit's top two bits
        activity.setStoredDTC("43013341230000" + "43810200000000" + "43014304330000");
        activity.setPindingDTC("4701C123" + "4700");
        tick(activity);
        RecyclerView codes = tab(activity, 1).getView().findViewById(R.id.lv_troubles);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < codes.getAdapter().getItemCount(); i++) shown.add(text(codes, i, R.id.tv_Code).getText().toString());
        // Traced: "8102" has first digit 8 (1000), giving B and then 0, so B0102; pending "C123"
        // has C (1100), giving U0123; the zero padding and the empty pending line add no codes.
        assertEquals(List.of("C0123", "P0133", "B0102", "P0433", "P0143", "U0123"), shown);
    }
}
