/*
 * Runs the app's single screen, which has a navigation drawer that swaps root fragments and a
 * Bluetooth serial link to an OBD-II adapter. The link is driven as a command loop paced by the
 * adapter's replies. Commands are loaded from a JSON asset into mCommands, and a reset command is
 * sent on connect. Each complete reply, ending in '>', is decoded in onDataReceived and stored
 * into the matching Sensor or DTC field, and then sendCommands is called to send the next command.
 * sendCommands walks the initiate list once, then repeats the sensor list, and breaks off into the
 * trouble or clear list when checkCodes or clearCodes sets a flag. Fragments read results back
 * through the public getters.
 */
package com.zaldavan.obdii.ui.main;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.akexorcist.bluetotohspp.library.BluetoothSPP;
import app.akexorcist.bluetotohspp.library.BluetoothState;
import app.akexorcist.bluetotohspp.library.DeviceList;

import com.alibaba.fastjson.JSON;
import com.google.android.material.navigation.NavigationView;
import com.zaldavan.obdii.R;
import com.zaldavan.obdii.model.Commands;
import com.zaldavan.obdii.model.Sensor;
import com.zaldavan.obdii.ui.about.AboutFragment;
import com.zaldavan.obdii.ui.dashboard.DashboardTabFragment;
import com.zaldavan.obdii.utils.Const;
import com.zaldavan.obdii.utils.Helper;
import com.zaldavan.obdii.utils.Preferences;
import com.zaldavan.obdii.utils.UIManager;
import com.zaldavan.obdii.utils.dialog.CloseDialog;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.List;
import java.util.Locale;

/**
 * The activity registers itself as the data, state, connection and auto-connection listener in
 * initBluetooth, so all of the link's callbacks land in this one object.
 */
@AndroidEntryPoint
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        BluetoothSPP.OnDataReceivedListener, BluetoothSPP.BluetoothConnectionListener,
        BluetoothSPP.AutoConnectionListener, BluetoothSPP.BluetoothStateListener {

    /**
     * Serial link owned by this activity: created in onCreate, started in onStart or after a
     * device is picked, and stopped in onDestroy.
     */
    private BluetoothSPP bt;
    private static final String TAG = "MainActivity";
    private Commands mCommands;
    /**
     * Collects the cleaned fragments of the current reply until the adapter's '>' prompt arrives,
     * and is emptied after each complete reply.
     */
    private String ATResponse = "";
    /**
     * Counts sends of the current trouble or clear command; sendCommands compares it against the
     * repeat limit before moving to the next command.
     */
    private int repeatTroubleCodes;

    /**
     * Becomes true on the first complete reply and false again after any service state change.
     */
    private boolean isECUConnected = false;
    /**
     * Index into whichever command list the current phase walks; it is reset to 0 at each phase
     * change and by checkCodes and clearCodes.
     */
    private int commandIdx;
    private boolean isOBDIIDeviceConnected = false;
    /**
     * While false, sendCommands works only on the initiate list and ignores the check and clear
     * flags.
     */
    private boolean isDeviceInitialized = false;
    private int noStoredDTC;
    /**
     * Set by checkCodes or clearCodes and cleared by sendCommands when that list is used up; if
     * both are set, the trouble list runs first.
     */
    private boolean isCheckCodes;
    private boolean isClearCodes;
    /**
     * Holds whole replies with spaces, line breaks and '>' removed, so the 43 or 47 prefix is
     * kept; emptied when a check or clear starts.
     */
    private String storedDTC = "";
    private String pindingDTC = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);

        // initBluetooth must run here, because onStart reads bt.
        this.initBluetooth();
        toolbar.setVisibility(View.GONE);

        // mCommands is loaded before any connection can start, since sendCommands, updateSensor
        // and getSensors all read it.
        this.getCommands();
        this.displayView(Const.MENU_DASHBOARD);
   }

    private void getCommands() {

        // fastjson parses the asset text into Commands, which supplies the reset command and the
        // initiate, sensor, trouble and clear lists.
        String json = Helper.readAssets(this, "commands.json");
        mCommands = JSON.parseObject(json, Commands.class);
    }

    private void initBluetooth() {
        // Only the Bluetooth object and its listeners are set up here; connecting waits for
        // onStart or for a device picked through searchOBDDevice.
        bt = new BluetoothSPP(this); //Initializing

        bt.setOnDataReceivedListener(this);
        bt.setBluetoothStateListener(this);
        bt.setBluetoothConnectionListener(this);
        bt.setAutoConnectionListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // There are three outcomes: with no adapter a toast is shown; with the adapter off the
        // user is asked to enable it and nothing connects in this pass; with the adapter on, the
        // service is started and the last saved device is auto-connected.
        if (bt.isBluetoothAvailable()) {
            if (!bt.isBluetoothEnabled()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(intent, BluetoothState.REQUEST_ENABLE_BT);
            }
            else {
                // The isServiceAvailable check keeps a repeated onStart from setting up and
                // restarting a service that is already running.
                if (!bt.isServiceAvailable()) {
                    bt.setupService();
                    bt.startService(false);
                    // An empty saved name means no device has been saved yet, so no auto-connect
                    // is tried.
                    if (!Preferences.getOBDDevice(this).isEmpty())
                        bt.autoConnect(Preferences.getOBDDevice(this));
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), "\u0644\u0627 \u064a\u0648\u062c\u062f \u0628\u0644\u0648\u062a\u0648\u062b \u0628\u0627\u0644\u0647\u0627\u062a\u0641", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the serial service started in onStart or onActivityResult.
        bt.stopService();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the device-list result is handled; the picked device comes back in data and is
        // passed to bt.connect after the service is set up and started.
        if(requestCode == BluetoothState.REQUEST_CONNECT_DEVICE) {
            if(resultCode == Activity.RESULT_OK) {
                try {
                    if (bt.isServiceAvailable()) {
                        bt.setupService();
                        bt.startService(false);
                        bt.connect(data);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "\u0644\u0645 \u064a\u0642\u062a\u0631\u0646 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0628\u062c\u0647\u0627\u0632 \u0643\u0627\u0634\u0641 \u0627\u0644\u0623\u0639\u0637\u0627\u0644", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Opens the library's device list with its labels passed as extras; the pick comes back
     * through onActivityResult under REQUEST_CONNECT_DEVICE.
     */
    public void searchOBDDevice() {
        bt.setDeviceTarget(BluetoothState.DEVICE_OTHER);
        Intent intent = new Intent(getApplicationContext(), DeviceList.class);
        intent.putExtra("bluetooth_devices", "\u0623\u062c\u0647\u0632\u0629 \u0627\u0644\u0628\u0644\u0648\u062a\u0648\u062b");
        intent.putExtra("no_devices_found", "\u0644\u0627 \u064a\u0648\u062c\u062f \u0623\u062c\u0647\u0632\u0629");
        intent.putExtra("scanning", "\u062c\u0627\u0631\u064a \u0627\u0644\u0628\u062d\u062b");
        intent.putExtra("scan_for_devices", "\u0628\u062d\u062b");
        intent.putExtra("select_device", "\u0627\u062e\u062a\u0631");

        startActivityForResult(intent, BluetoothState.REQUEST_CONNECT_DEVICE);
    }

    private void sendCommand(String command) {
        // The true flag has BluetoothSPP end the command with CR LF, which lets the adapter act on
        // it.
        bt.send(command, true);
        Log.i(TAG, "OBD_II command:" + command);
    }

    /**
     * Sends at most one command per call. It is called once per complete reply, so the order of
     * commands follows the order of replies. A call that switches phase goes on to send the next
     * phase's command.
     */
    private void sendCommands() {

        if (!this.isDeviceInitialized) {
            // Initialize device
            if (this.commandIdx < this.mCommands.getInitiate().size()) {

                // Each initiate command is sent once, and its reply triggers the next one.
                sendCommand(this.mCommands.getInitiate().get(this.commandIdx).getCmd());
                this.commandIdx++;
            }
            else {
                // Initialization is done. Goes on with check, clear or sensor mode.
                this.isDeviceInitialized = true;
                this.commandIdx = 0;
                // The recursion is needed because nothing was sent in this branch, so no reply
                // would come to call sendCommands again and the loop would stall.
                this.sendCommands();
            }
        }
        else if (this.isCheckCodes) {

            if (this.commandIdx < this.mCommands.getTrouble().size()) {

                sendCommand(this.mCommands.getTrouble().get(this.commandIdx).getCmd());
                // The counter is post-incremented, so with a repeat limit of 2 it is compared as
                // 0, 1 and 2, and each trouble command is sent three times before commandIdx moves
                // on.
                if (this.repeatTroubleCodes++ >= Const.TROUBLE_CODE_REPEATE) {
                    this.commandIdx++;
                    this.repeatTroubleCodes = 0;
                }
            }
            else {
                // Done checking codes. Returns to the sensor sweep.
                this.isCheckCodes = false;
                this.commandIdx = 0;
                this.sendCommands();
            }
        }
        else if (this.isClearCodes) {

            if (this.commandIdx < this.mCommands.getClear().size()) {

                sendCommand(this.mCommands.getClear().get(this.commandIdx).getCmd());
                // Uses the same counter as the trouble phase, so each clear command is also sent
                // TROUBLE_CODE_REPEATE + 1 times.
                if (this.repeatTroubleCodes++ >= Const.TROUBLE_CODE_REPEATE) {
                    this.commandIdx++;
                    this.repeatTroubleCodes = 0;
                }
            }
            else {
                // When the clear list is done, the next call falls through to the sensor sweep.
                this.isClearCodes = false;
                this.commandIdx = 0;
                this.sendCommands();
            }
        }
        else {
            // Get sensors data
            if (this.commandIdx < this.mCommands.getSensor().size()) {

                sendCommand(this.mCommands.getSensor().get(this.commandIdx).getCmd());
                this.commandIdx++;
            }
            else {
                // After the last sensor the index wraps to 0, so the sweep repeats for as long as
                // replies keep coming.
                this.isDeviceInitialized = true;
                this.commandIdx = 0;
                this.sendCommands();
            }
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; the default handling runs only when the drawer is
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each item's order is its position, as displayView takes it.
        this.displayView(item.getOrder());

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void displayView(int pos) {

        String title = getString(R.string.app_name);
        Fragment fragment = null;

        // Only the dashboard and about positions create a fragment. Other positions set a title but
        // change nothing on screen, and MENU_GASES is not listed.
        switch (pos) {
            case Const.MENU_DASHBOARD: title = getString(R.string.s_dashboard_title); fragment = new DashboardTabFragment(); break;
            case Const.MENU_VEHICLES: title = getString(R.string.s_vehicles_title); break;
            case Const.MENU_USERS: title = getString(R.string.s_users_title); break;
            case Const.MENU_DEVICES: title = getString(R.string.s_devices_title); break;
            case Const.MENU_ABOUT: title = getString(R.string.s_about_title); fragment = new AboutFragment(); break;
        }

        // The title is applied only along with a new fragment, to the action bar whose toolbar
        // view was set to GONE in onCreate.
        if (fragment != null) {
            UIManager.setRootFragment(this, fragment);

            // set the toolbar title
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
        // At the root of the back stack, the close dialog is shown. The event is passed to super
        // only to close an open drawer, as the dialog decides whether the activity ends.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (getSupportFragmentManager().getBackStackEntryCount() == 0)) {
            new CloseDialog(this).show();
            if (!((DrawerLayout) findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START)) return true;
        }

        return super.onKeyDown(keyCode, event);
   }

   /**
    * Fragments read link status here: the ECU flag needs a complete reply, while the adapter flag
    * needs only the service state.
    */
   public boolean isECUConnected() { return this.isECUConnected; }

   public boolean isOBDIIConnected() { return this.isOBDIIDeviceConnected; }

    @Override
    public void onDataReceived(byte[] data, String message) {

        Log.w(TAG, "OBD_II message:" + message);
        // The name is saved on every incoming message, so onStart's auto-connect targets the
        // device that last sent data.
        Preferences.setOBDDevice(this, bt.getConnectedDeviceName()); // Save successful connection
        // Replies arrive in pieces, so the literal text null and all whitespace are stripped to
        // let prefixes such as 4105 match whatever the spacing.
        message = message.replace("null", "");
        message = message.replace(" ", "");
        message = message.replaceAll("\n", "");
        message = message.replaceAll("\r", "");
        message = message.replaceAll("\t", "");

        this.ATResponse += message;
        // Until the '>' prompt arrives, nothing is decoded and no command is sent.
        if (this.ATResponse.contains(">")) {
            Log.w(TAG, "OBD_II response:" + this.ATResponse);
            this.isECUConnected = true;
            this.ATResponse = this.ATResponse.replace(">", ""); // remove the ">" sign from response

            // Each branch matches a mode 01 reply prefix (41 plus the PID) and reads one or two
            // data bytes from index 4; a reply with any other start is only cleared.
            if (this.ATResponse.startsWith("4101")) {
                // Status
                int startIndex = this.ATResponse.indexOf("01") + 2;
                Integer A = Integer.parseInt(this.ATResponse.substring(startIndex, startIndex + 2), 16);
                Integer MILStatus = (A & 0x80); // Can be used for check engine indicator switch
            }
            else if (this.ATResponse.startsWith("4104")) {
                // Calculated Load
                int startIndex = this.ATResponse.indexOf("04") + 2;
                Integer A = Integer.parseInt(this.ATResponse.substring(startIndex, startIndex + 2), 16);
                // Scales to a percent of 255 in integer math, so A = 0x80 (128) gives 128*100/255
                // = 50.
                Integer sensorValue = (A * 100) / 255;
                this.updateSensor("4104", String.format(Locale.getDefault(), "%d", sensorValue));
            }
            else if (this.ATResponse.startsWith("4105")) {
                // Engine Coolant Temperature
                int startIndex = this.ATResponse.indexOf("05") + 2;
                Integer A = Integer.parseInt(this.ATResponse.substring(startIndex, startIndex + 2), 16);
                // Subtracts an offset of 40, so a data byte of 0x7B (123) shows as 83.
                Integer sensorValue = A - 40;
                this.updateSensor("4105", String.format(Locale.getDefault(), "%d", sensorValue));
            }
            else if (this.ATResponse.startsWith("410A")) {
                // Fuel Pressure
                int startIndex = this.ATResponse.indexOf("0A") + 2;
                Integer A = Integer.parseInt(this.ATResponse.substring(startIndex, startIndex + 2), 16);
                // Multiplies by 3, so A = 0x20 (32) shows as 96.
                Integer sensorValue = A * 3;
                this.updateSensor("410A", String.format(Locale.getDefault(), "%d", sensorValue));
            }
            else if (this.ATResponse.startsWith("410B")) {
                // Intake manifold absolute pressure
                int startIndex = this.ATResponse.indexOf("0B") + 2;
                Integer A = Integer.parseInt(this.ATResponse.substring(startIndex, startIndex + 2), 16);
                this.updateSensor("410B", String.format(Locale.getDefault(), "%d", A));
            }
            else if (this.ATResponse.startsWith("410C")) {
                // RPM
                int startIndex = this.ATResponse.indexOf("0C") + 2;
                // Reads two bytes: 0x1AF8 is 6904, and 6904 / 4 = 1726.
                Integer A = Integer.parseInt(this.ATResponse.substring(startIndex, startIndex + 4), 16);
                Float fSensorValue = A / 4.0f / 1000.0f;
                // Above 1000 the value is shown in thousands with three decimals (1726 shows as
                // 1.726); otherwise it is shown whole (0x07D0 gives 500).
                String sensorValue = (fSensorValue > 1) ? String.format(Locale.getDefault(), "%.3f", fSensorValue):String.format(Locale.getDefault(), "%d", A / 4);
                this.updateSensor("410C", sensorValue);
            }
            else if (this.ATResponse.startsWith("410D")) {
                // Speed
                int startIndex = this.ATResponse.indexOf("0D") + 2;
                Integer A = Integer.parseInt(this.ATResponse.substring(startIndex, startIndex + 2), 16);
                this.updateSensor("410D", String.format(Locale.getDefault(), "%d", A));
            }
            else if (this.ATResponse.startsWith("410E")) {
                // Timing advance
                int startIndex = this.ATResponse.indexOf("0E") + 2;
                Integer A = Integer.parseInt(this.ATResponse.substring(startIndex, startIndex + 2), 16);
                // Integer division truncates toward zero, so A = 0x90 (144) gives 8 and A = 0x7D
                // (125) gives -3/2 = -1.
                Integer sensorValue = (A - 128) / 2;
                this.updateSensor("410E", String.format(Locale.getDefault(), "%d", sensorValue));
            }
            else if (this.ATResponse.startsWith("410F")) {
                // Air intake temperature
                int startIndex = this.ATResponse.indexOf("0F") + 2;
                Integer A = Integer.parseInt(this.ATResponse.substring(startIndex, startIndex + 2), 16);
                Integer sensorValue = A - 40;
                this.updateSensor("410F", String.format(Locale.getDefault(), "%d", sensorValue));
            }
            else if (this.ATResponse.startsWith("4110")) {
                // MAF (Mass air flow)
                int startIndex = this.ATResponse.indexOf("10") + 2;
                // Two bytes divided by 100, so 0x0190 (400) shows as 4.00.
                Integer A = Integer.parseInt(this.ATResponse.substring(startIndex, startIndex + 4), 16);
                float MAF = A / 100f;
                this.updateSensor("4110", String.format(Locale.getDefault(), "%.2f", MAF));
            }
            else if (this.ATResponse.startsWith("4111")) {
                // Throttle Position
                int startIndex = this.ATResponse.indexOf("11") + 3;
                Integer A = Integer.parseInt(this.ATResponse.substring(startIndex, startIndex + 2), 16);
                float fSensorValue = (A * 100f) / 255;
                this.updateSensor("4111", String.format(Locale.getDefault(), "%.2f", fSensorValue));
            }
            else if (this.ATResponse.startsWith("4114")) {
                // Oxygen sensor 1 voltage
                int startIndex = this.ATResponse.indexOf("14") + 2;
                Integer A = Integer.parseInt(this.ATResponse.substring(startIndex, startIndex + 2), 16);
                // Divides by 200, so A = 0x64 (100) shows as 0.50.
                float fSensorValue = A / 200f;
                this.updateSensor("4114", String.format(Locale.getDefault(), "%.2f", fSensorValue));
            }
            else if (this.ATResponse.startsWith("4121")) {
                // Distance Travelled With Malfunction Indicator On
                int startIndex = this.ATResponse.indexOf("21") + 2;
                // Values over 1000 are shown divided by 1000 with three decimals; 1000 and below
                // are shown as the raw count.
                Integer A = Integer.parseInt(this.ATResponse.substring(startIndex, startIndex + 4), 16);
                float fSensorValue = A / 1000.0f;
                String sensorValue = (fSensorValue > 1) ? String.format(Locale.getDefault(), "%.3f", fSensorValue):String.format(Locale.getDefault(), "%d", A);
                this.updateSensor("4121", sensorValue);
            }
            else if (this.ATResponse.startsWith("4142")) {
                // Control Module Voltage
                int startIndex = this.ATResponse.indexOf("42") + 2;
                // Uses the same split as 4121: 0x3390 (13200) shows as 13.200 and 0x03E8 (1000)
                // shows as 1000.
                Integer A = Integer.parseInt(this.ATResponse.substring(startIndex, startIndex + 4), 16);
                float fSensorValue = A / 1000.0f;
                String sensorValue = (fSensorValue > 1) ? String.format(Locale.getDefault(), "%.3f", fSensorValue):String.format(Locale.getDefault(), "%d", A);
                this.updateSensor("4142", sensorValue);
            }
            else if (this.ATResponse.startsWith("4146")) {
                // Ambient Air Temperature
                int startIndex = this.ATResponse.indexOf("46") + 2;
                Integer A = Integer.parseInt(this.ATResponse.substring(startIndex, startIndex + 2), 16);
                Integer sensorValue = A - 40;
                this.updateSensor("4146", String.format(Locale.getDefault(), "%d", sensorValue));
            }
            else if (this.ATResponse.startsWith("415C")) {
                // Engine Oil Temperature
                int startIndex = this.ATResponse.indexOf("5C") + 2;
                Integer A = Integer.parseInt(this.ATResponse.substring(startIndex, startIndex + 2), 16);
                Integer sensorValue = A - 40;
                this.updateSensor("415C", String.format(Locale.getDefault(), "%d", sensorValue));
            }
            else if (this.ATResponse.startsWith("43")) {
                // Stored Diagnostic Trouble Code
                this.storedDTC = this.ATResponse;
            }
            else if (this.ATResponse.startsWith("47")) {
                // Pending Diagnostic Trouble Code
                this.pindingDTC = this.ATResponse;
            }

            // Emptying the buffer before sendCommands makes the next reply start from nothing; 43
            // and 47 replies were kept whole above in storedDTC and pindingDTC.
            this.ATResponse = "";
            // Only a complete reply moves the command loop forward, so the adapter gets the next
            // command once it is ready for it.
            this.sendCommands();
        }
    }

    private void updateSensor(String id, String value) {
        // Only the first sensor whose response text contains the id is set, because the break
        // skips any later match.
        for (Sensor sensor : this.mCommands.getSensor()) {
            if (sensor.getResponse().contains(id)) {
                sensor.setValue(value);
                break;
            }
        }
    }

    @Override
    public void onDeviceConnected(String name, String address) {
        // The reset's reply is the first complete reply, and it calls sendCommands, which begins
        // the initiate list at the current commandIdx.
        this.sendCommand(this.mCommands.getReset().getCmd()); // after that all other commands will be sent and result will be received
    }

    @Override
    public void onDeviceDisconnected() {
        Log.w(TAG, "onDeviceDisconnected");
    }

    @Override
    public void onDeviceConnectionFailed() {
        Log.w(TAG, "onDeviceConnectionFailed");
        // The failure is only reported; no retry is started here.
        Toast.makeText(this, "\u0644\u0645 \u064a\u0642\u062a\u0631\u0646 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0628\u062c\u0647\u0627\u0632 \u0643\u0627\u0634\u0641 \u0627\u0644\u0623\u0639\u0637\u0627\u0644", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAutoConnectionStarted() {
        Log.w(TAG, "onAutoConnectionStarted");
    }

    @Override
    public void onNewConnection(String name, String address) {
        Log.w(TAG, "AutoConnect: " + address);
        // Auto-connect takes the same path as a manual connect, so it also begins with the reset
        // command.
        onDeviceConnected(name, address);
    }

    public List<Sensor> getSensors() {
        // Returns the list that updateSensor writes into, so readers see the latest decoded
        // values.
        return this.mCommands.getSensor();
    }

    @Override
    public void onServiceStateChanged(int state) {

        Log.w(TAG, "onServiceStateChanged: " + state);
        // Any state change invalidates the ECU link until the next complete reply.
        this.isECUConnected = false;
        // Only STATE_CONNECTED counts as a connected adapter; every other state reads as false.
        this.isOBDIIDeviceConnected = (state == BluetoothState.STATE_CONNECTED);
    }

    public int getNoStoredDTC() {
        return this.noStoredDTC;
    }

    public String getStoredDTC() {
        return this.storedDTC;
    }

    /**
     * Lets a caller replace or empty the stored code text; the next reply starting with 43
     * overwrites it.
     */
    public void setStoredDTC(String code) {
        this.storedDTC = code;
    }

    public String getPindingDTC() {
        return this.pindingDTC;
    }

    /**
     * Lets a caller replace or empty the pending code text; the next reply starting with 47
     * overwrites it.
     */
    public void setPindingDTC(String code) {
        this.pindingDTC = code;
    }

    /**
     * Takes effect at the next sendCommands call, which comes after the next complete reply, and
     * only once initialization is done; commandIdx is reset so the trouble list starts at its
     * first entry.
     */
    public void checkCodes() {

        this.commandIdx = 0;
        this.storedDTC = "";
        this.pindingDTC = "";
        this.isCheckCodes = true;
        this.repeatTroubleCodes = 0;
    }

    /**
     * Does the same reset as checkCodes but for the clear list, and it also empties both DTC
     * strings.
     */
    public void clearCodes() {

        this.commandIdx = 0;
        this.storedDTC = "";
        this.pindingDTC = "";
        this.isClearCodes = true;
        this.repeatTroubleCodes = 0;
    }
}
