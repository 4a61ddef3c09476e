/*
 * Bluetooth link tests: launch reacts to missing or disabled Bluetooth, connects to a saved or
 * picked adapter, shows a toast when connecting fails, and sends the setup commands followed by a
 * repeating sensor sweep. decodingRules feeds replies straight into onDataReceived with no link,
 * to check how each PID's data bytes become the displayed value.
 */
package com.zaldavan.obdii;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.zaldavan.obdii.model.Sensor;
import com.zaldavan.obdii.ui.main.MainActivity;
import com.zaldavan.obdii.utils.Const;
import com.zaldavan.obdii.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.akexorcist.bluetotohspp.library.BluetoothState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LinkTest extends AppTestBase {

    @Test
    public void withoutBluetoothTheToastSaysSo() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        launch();
        assertEquals(Const.BLUETOOTH_NOT_AVAILABLE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bluetoothOffAsksToEnableIt() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity activity = launch();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void bluetoothOnAutoConnectsToTheSavedDevice() throws Exception {
        // The saved name matches the paired device's name, so launch connects without the picker,
        // and "ATZ" is the first command sent.
        Preferences.setOBDDevice(RuntimeEnvironment.getApplication(), "OBDII");
        MainActivity activity = launch();
        pump(() -> activity.isOBDIIConnected() && elm.received.contains("ATZ"));
    }

    @Test
    public void pickingAPairedAdapterConnectsToIt() throws Exception {
        MainActivity activity = launch();
        Intent pick = pickAdapter(activity);
        // The picker intent carries each label extra that DeviceList shows.
        for (String label : new String[]{"bluetooth_devices", "no_devices_found", "scanning", "scan_for_devices", "select_device"})
            assertTrue(label, pick.hasExtra(label));
        pump(() -> activity.isOBDIIConnected() && elm.received.contains("ATZ"));
    }

    @Test
    public void aFailedConnectionShowsTheFailureToast() throws Exception {
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(BluetoothState.UUID_SPP);
        // Makes connecting to this device over the SPP UUID fail with an IOException.
        shadowOf(socket).setConnectException(new IOException("refused"));
        socket.close();
        MainActivity activity = launch();
        activity.onActivityResult(BluetoothState.REQUEST_CONNECT_DEVICE, Activity.RESULT_OK, new Intent().putExtra(BluetoothState.EXTRA_DEVICE_ADDRESS, ADDRESS));
        pump(() -> Const.NO_OBD_DEVICE_CONNECTED.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isOBDIIConnected());
    }

    @Test
    public void linkSendsResetInitiateThenRepeatingSensorSweep() throws Exception {
        elm.pids.put("0C", "1A F8");
        elm.pids.put("05", "7B");
        Preferences.setOBDDevice(RuntimeEnvironment.getApplication(), "OBDII");
        MainActivity activity = launch();
        // Expected order: reset, echo off, automatic protocol, one command per sensor, then the
        // first sensor's command again, which shows the sweep wraps around.
        List<String> expected = new ArrayList<>(List.of("ATZ", "ATE0", "ATSP0"));
        for (Sensor sensor : activity.getSensors()) expected.add(sensor.getCmd());
        expected.add(expected.get(3));
        // Waits until all expected commands, and one more, have arrived.
        pump(() -> elm.received.size() > expected.size());

        assertEquals(expected, elm.received.subList(0, expected.size()));
        // 0x1AF8 is 6904, and a quarter of that is 1726 rpm, shown in thousands; 0x7B is 123, and
        // less 40 gives 83.
        assertEquals("1.726", sensor(activity, "410C").getValue());
        assertEquals("83", sensor(activity, "4105").getValue());
        assertEquals("OBDII", Preferences.getOBDDevice(activity));
        assertTrue(activity.isOBDIIConnected());
        assertTrue(activity.isECUConnected());
    }

    @Test
    public void decodingRules() {
        MainActivity activity = launch();
        // The reset's reply comes first, as it would after ATZ, before any sensor reply.
        activity.onDataReceived(null, "ELM327 v1.5\r\r>"); // the reset's reply
        String[][] replies = {
                {"41 0D 3C", "410D", "60"},        // one byte as it is
                {"41 05 7B", "4105", "83"},        // offset -40
                {"41 0E 90", "410E", "8"},         // (A - 128) / 2
                {"41 04 80", "4104", "50"},        // percent of 255
                {"41 11 FF", "4111", "100.00"},    // percent of 255, two decimals
                {"41 14 5A", "4114", "0.45"},      // 1/200 V
                {"41 10 01 90", "4110", "4.00"},   // two bytes, hundredths
                {"41 0C 1A F8", "410C", "1.726"},  // two bytes, quarter rpm in thousands
                {"41 0C 0F A0", "410C", "1000"},   // 1000 rpm or less as whole rpm
        };
        // Worked values: 0x90 is 144, and (144 - 128) / 2 = 8; 0x80 is 128, and 128 * 100 / 255 is
        // about 50.2, shown as 50; 0x5A is 90, and 90 / 200 = 0.45; 0x0190 is 400, and / 100 =
        // 4.00; 0x0FA0 is 4000, and / 4 = 1000.
        for (String[] reply : replies) {
            activity.onDataReceived(null, reply[0] + "\r\r>");
            assertEquals(reply[0], reply[2], sensor(activity, reply[1]).getValue());
        }
        // A reply split across two reads: without the ">" prompt, the partial "41 0D 6" leaves the
        // value at 60; once "4\r\r>" arrives, the joined "41 0D 64" gives 0x64, which is 100.
        activity.onDataReceived(null, "41 0D 6");
        assertEquals("60", sensor(activity, "410D").getValue());
        activity.onDataReceived(null, "4\r\r>");
        assertEquals("100", sensor(activity, "410D").getValue());
    }

    /**
     * Finds the sensor by its reply id, and fails with that id as the message when none matches.
     */
    private static Sensor sensor(MainActivity activity, String response) {
        for (Sensor sensor : activity.getSensors())
            if (sensor.getResponse().equals(response)) return sensor;
        throw new AssertionError(response);
    }
}
