package elm327;

import android.bluetooth.BluetoothDevice;

import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.akexorcist.bluetotohspp.library.BluetoothState;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the OBD-II adapter, an ELM327-style serial device on Bluetooth SPP (a device, not
 * rebuilt here). It attaches to Robolectric's socket for a paired device and answers each command
 * that the app writes, the ">" prompt coming a moment after the rest of the reply and a command
 * sent before it being dropped: AT commands with OK, mode 01
 * PIDs from {@link #pids}, 03 and 07 with the {@link #stored} and {@link #pending} codes, 04 by
 * clearing them.
 */
public class ELM327 {

    /** Data bytes of each mode 01 PID, e.g. "0C" -> "1A F8"; a PID without any answers NO DATA. */
    public final Map<String, String> pids = new ConcurrentHashMap<>();
    /** Trouble codes as four hex digits, e.g. "0133" for P0133. */
    public final List<String> stored = new CopyOnWriteArrayList<>(), pending = new CopyOnWriteArrayList<>();
    /** Every command received, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();

    public ELM327(BluetoothDevice device) throws IOException {
        ShadowBluetoothSocket socket = shadowOf(device.createRfcommSocketToServiceRecord(BluetoothState.UUID_SPP));
        InputStream commands = socket.getOutputStreamSink();
        OutputStream replies = socket.getInputStreamFeeder();
        Thread thread = new Thread(() -> {
            StringBuilder line = new StringBuilder();
            try {
                for (int c; (c = commands.read()) >= 0; ) {
                    if (c != '\r' && c != '\n') {
                        line.append((char) c);
                    } else if (line.length() > 0) {
                        String command = line.toString().replace(" ", "").toUpperCase();
                        line.setLength(0);
                        received.add(command);
                        replies.write(answer(command).getBytes());
                        replies.flush();
                        // busy until its prompt, it drops what comes in before it
                        Thread.sleep(5);
                        // Dropped without a reply; a real ELM327 aborts a running request on input
                        // and answers STOPPED.
                        commands.skip(commands.available());
                        replies.write("\r\r>".getBytes());
                        replies.flush();
                    }
                }
            } catch (IOException | InterruptedException ignored) {
                // the link is gone
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private String answer(String command) {
        // Every AT command gets OK and no command is echoed; a real ELM327 echoes each command
        // until ATE0.
        if (command.startsWith("AT")) return "OK";
        switch (command) {
            case "03": return codes("43", stored);
            case "07": return codes("47", pending);
            case "04": stored.clear(); pending.clear(); return "44";
        }
        String data = command.startsWith("01") ? pids.get(command.substring(2)) : null;
        return data == null ? "NO DATA" : "41 " + command.substring(2) + " " + data;
    }

    /** Three codes a line, two bytes each, padded with 00 00; only zeros when there are none. */
    private static String codes(String mode, List<String> codes) {
        StringBuilder reply = new StringBuilder();
        for (int i = 0; i == 0 || i < codes.size(); i += 3) {
            if (i > 0) reply.append('\r');
            reply.append(mode);
            for (int j = i; j < i + 3; j++) {
                String code = j < codes.size() ? codes.get(j) : "0000";
                reply.append(' ').append(code, 0, 2).append(' ').append(code, 2, 4);
            }
        }
        return reply.toString();
    }
}
