/*
 * Builds its view in code, with a title, a scan button and a list of "name\naddress" rows. The
 * list is filled first from bonded devices and then from discovery broadcasts until onDestroy
 * cancels discovery and unregisters the receiver.
 */
package app.akexorcist.bluetotohspp.library;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Replacement for the BluetoothSPP library's device picker (served by no registry here). Lists the
 * paired devices under the labels that the caller passes as extras, scans for more, and returns
 * RESULT_OK with the chosen device's address.
 */
public class DeviceList extends Activity {

    private BluetoothAdapter adapter;
    private ArrayAdapter<String> devices;
    private TextView title;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                add(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            }
            else {
                title.setText(label(devices.isEmpty() ? "no_devices_found" : "select_device"));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = BluetoothAdapter.getDefaultAdapter();
        devices = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (BluetoothDevice device : adapter.getBondedDevices()) add(device);

        title = new TextView(this);
        title.setText(label(devices.isEmpty() ? "no_devices_found" : "bluetooth_devices"));
        Button scan = new Button(this);
        scan.setText(label("scan_for_devices"));
        scan.setOnClickListener(v -> {
            title.setText(label("scanning"));
            adapter.startDiscovery();
        });
        ListView list = new ListView(this);
        list.setAdapter(devices);
        list.setOnItemClickListener((parent, view, position, id) -> {
            adapter.cancelDiscovery();
            // Each row ends with the 17-character address.
            String row = devices.getItem(position);
            setResult(RESULT_OK, new Intent().putExtra(BluetoothState.EXTRA_DEVICE_ADDRESS, row.substring(row.length() - 17)));
            finish();
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(title);
        layout.addView(scan);
        layout.addView(list);
        setContentView(layout);

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.cancelDiscovery();
        unregisterReceiver(receiver);
    }

    private void add(BluetoothDevice device) {
        devices.add(device.getName() + "\n" + device.getAddress());
    }

    private String label(String key) {
        return getIntent().getStringExtra(key);
    }
}
