/*
 * Every listener call is posted to the main looper, and connect runs the socket connect and then
 * the blocking read loop on one new thread. stopService nulls socket before closing it, so when
 * the closed socket ends that loop, the identity check there drops the disconnect report it would
 * otherwise send. Listener fields are plain, so a setter called later only affects callbacks that
 * have not run yet.
 */
package app.akexorcist.bluetotohspp.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Replacement for the BluetoothSPP library (served by no registry here): a Bluetooth serial-port
 * link on android.bluetooth with the members the app calls. It connects an RFCOMM socket off the
 * main thread and hands each read of the socket to the main thread as one onDataReceived chunk.
 */
public class BluetoothSPP {

    public interface OnDataReceivedListener {
        void onDataReceived(byte[] data, String message);
    }

    public interface BluetoothConnectionListener {
        void onDeviceConnected(String name, String address);

        void onDeviceDisconnected();

        void onDeviceConnectionFailed();
    }

    public interface AutoConnectionListener {
        void onAutoConnectionStarted();

        void onNewConnection(String name, String address);
    }

    public interface BluetoothStateListener {
        void onServiceStateChanged(int state);
    }

    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnDataReceivedListener dataListener;
    private BluetoothConnectionListener connectionListener;
    private AutoConnectionListener autoConnectionListener;
    private BluetoothStateListener stateListener;
    private boolean serviceAvailable;
    private volatile BluetoothSocket socket;
    private String deviceName;

    public BluetoothSPP(Context context) {
    }

    public boolean isBluetoothAvailable() {
        return adapter != null;
    }

    public boolean isBluetoothEnabled() {
        return adapter.isEnabled();
    }

    public boolean isServiceAvailable() {
        return serviceAvailable;
    }

    public void setupService() {
        stopService();
        serviceAvailable = true;
    }

    /**
     * Unlike the library, whose startService begins listening for incoming connections, this stub
     * ignores isAndroid, opens nothing and only reports STATE_LISTEN to the state listener.
     */
    public void startService(boolean isAndroid) {
        setState(BluetoothState.STATE_LISTEN);
    }

    public void stopService() {
        serviceAvailable = false;
        BluetoothSocket old = socket;
        socket = null;
        if (old != null) {
            try {
                old.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Every link here goes to a serial adapter, so the SPP UUID serves either target. */
    public void setDeviceTarget(boolean isAndroid) {
    }

    /** Connects to the address that DeviceList returned. */
    public void connect(Intent data) {
        String address = data.getExtras().getString(BluetoothState.EXTRA_DEVICE_ADDRESS);
        connect(adapter.getRemoteDevice(address), false);
    }

    /** Connects to the paired device with this name, if there is one. */
    public void autoConnect(String name) {
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (name.equals(device.getName())) {
                if (autoConnectionListener != null) autoConnectionListener.onAutoConnectionStarted();
                connect(device, true);
                return;
            }
        }
    }

    private void connect(BluetoothDevice device, boolean auto) {
        setState(BluetoothState.STATE_CONNECTING);
        new Thread(() -> {
            BluetoothSocket s;
            try {
                s = device.createRfcommSocketToServiceRecord(BluetoothState.UUID_SPP);
                s.connect();
            } catch (IOException e) {
                handler.post(() -> {
                    setState(BluetoothState.STATE_LISTEN);
                    if (connectionListener != null) connectionListener.onDeviceConnectionFailed();
                });
                return;
            }
            socket = s;
            handler.post(() -> {
                deviceName = device.getName();
                setState(BluetoothState.STATE_CONNECTED);
                if (auto && autoConnectionListener != null)
                    autoConnectionListener.onNewConnection(device.getName(), device.getAddress());
                else if (!auto && connectionListener != null)
                    connectionListener.onDeviceConnected(device.getName(), device.getAddress());
            });
            read(s);
        }).start();
    }

    private void read(BluetoothSocket s) {
        byte[] buffer = new byte[1024];
        try {
            InputStream in = s.getInputStream();
            for (int n; (n = in.read(buffer)) > 0; ) {
                byte[] data = Arrays.copyOf(buffer, n);
                handler.post(() -> {
                    if (dataListener != null) dataListener.onDataReceived(data, new String(data));
                });
            }
        } catch (IOException ignored) {
        }
        handler.post(() -> {
            if (socket != s) return; // closed by stopService
            socket = null;
            setState(BluetoothState.STATE_LISTEN);
            if (connectionListener != null) connectionListener.onDeviceDisconnected();
        });
    }

    /** Writes the text, with the line ending that the adapter needs to run it when crlf is set. */
    public void send(String data, boolean crlf) {
        BluetoothSocket s = socket;
        if (s == null) return;
        try {
            s.getOutputStream().write((crlf ? data + "\r\n" : data).getBytes());
            s.getOutputStream().flush();
        } catch (IOException ignored) {
            // a lost link ends the read loop, which reports it
        }
    }

    public String getConnectedDeviceName() {
        return deviceName;
    }

    private void setState(int state) {
        if (stateListener != null) stateListener.onServiceStateChanged(state);
    }

    public void setOnDataReceivedListener(OnDataReceivedListener listener) {
        dataListener = listener;
    }

    public void setBluetoothConnectionListener(BluetoothConnectionListener listener) {
        connectionListener = listener;
    }

    public void setAutoConnectionListener(AutoConnectionListener listener) {
        autoConnectionListener = listener;
    }

    public void setBluetoothStateListener(BluetoothStateListener listener) {
        stateListener = listener;
    }
}
