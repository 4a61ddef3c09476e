package app.akexorcist.bluetotohspp.library;

import java.util.UUID;

/**
 * Replacement for the BluetoothSPP library's constants (the library is served by no registry here).
 */
public class BluetoothState {
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    public static final int REQUEST_CONNECT_DEVICE = 384;
    public static final int REQUEST_ENABLE_BT = 385;

    public static final boolean DEVICE_OTHER = false;

    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    /** The serial port profile, which OBD-II adapters offer. */
    public static final UUID UUID_SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
}
