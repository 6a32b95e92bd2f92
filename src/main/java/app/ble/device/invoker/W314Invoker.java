package app.ble.device.invoker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;
import java.util.Locale;

import app.ble.device.callback.W314BindListener;
import app.ble.model.BleDevice2;
import app.device.ble.core.BleListener;
import app.device.ble.core.DeviceType;
import ble.util.HexUtil;
import ble.w314b4.W314bBleDevice;

/**
 * Runs the W314B4 wrist oximeter's flows over one W314bBleDevice and reports them to a
 * W314BindListener on the main thread.
 *
 * Commands are 55 aa CMD D1 D2 with a checksum byte appended (sum of the bytes after 55 aa).
 * Short replies are 55 aa CMD 00 STATUS 00 CS (STATUS 00 = done); the two logs come back as
 * 55 aa CMD LEN_HI LEN_LO, LEN bytes, CS. Bind: 30. Download: set date 7a, set time 7b, power log
 * 50, SpO2/PR log 51, clear the logs 52 (then the link is closed). Live: 48 starts the stream, whose
 * readings arrive as 3-byte frames whose first byte has its top bit set (see onRealTime).
 */
public class W314Invoker implements BleListener {
    private static final String CMD_BIND = "30";
    private static final String CMD_DATE = "7a";
    private static final String CMD_TIME = "7b";
    private static final String CMD_POWER_LOG = "50";
    private static final String CMD_DATA_LOG = "51";
    private static final String CMD_CLEAR = "52";
    private static final String CMD_LIVE = "48";

    private final W314bBleDevice ble;
    private final W314BindListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StringBuilder buffer = new StringBuilder();
    /** The start of a live frame cut off at the end of the last packet. */
    private byte[] liveRest = new byte[0];
    private BleDevice2 device;
    /** Set by startBind: the bind runs by itself once the link is ready. */
    private boolean bindMode;
    private String timeLog = "";

    public W314Invoker(Context context, W314BindListener listener) {
        this.listener = listener;
        this.ble = new W314bBleDevice(context, this);
    }

    /** Looks for a W314B4, connects to the first one found and binds it. */
    public void startBind() {
        bindMode = true;
        listener.onStateChanged(1, 0);
        ble.startScan();
    }

    public void connectDevice(BleDevice2 bleDevice) {
        device = bleDevice;
        bindMode = false;
        handler.post(() -> listener.onStateChanged(1, 0));
        ble.connect(bleDevice.getMacAddress());
    }

    /** Starts every exchange of a new link from a clean receive buffer. */
    public void prepareSession() {
        buffer.setLength(0);
        liveRest = new byte[0];
        timeLog = "";
    }

    /** Continues a bind that was waiting for the link (step 0: the bind request). */
    public void resume(int step) {
        if (step == 0) {
            runBindFlow();
        }
    }

    public void runBindFlow() {
        send(CMD_BIND, "0000");
    }

    public void runConnectFlow() {
        Calendar calendar = Calendar.getInstance();
        send(CMD_DATE, String.format(Locale.ENGLISH, "%02x%02x%02x", calendar.get(Calendar.YEAR) - 2000,
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
    }

    /** Asks the connected W314B4 to stream its live values; the link stays up. */
    public void runLiveFlow() {
        send(CMD_LIVE, "0000");
    }

    public void stopScan() {
        ble.stopScan();
    }

    public void closeGatt() {
        ble.close();
    }

    public void release() {
        bindMode = false;
        ble.stopScan();
        ble.close();
    }

    private void send(String cmd, String data) {
        ble.sendCommand("55aa" + cmd + data);
    }

    @Override
    public void onScanFailed(DeviceType deviceType, int errorCode) {
        handler.post(() -> listener.onBindDeviceFail(errorCode));
    }

    @Override
    public void onScanTimeout(DeviceType deviceType) {
        handler.post(() -> listener.onBindDeviceFail(0));
    }

    @Override
    public void onDeviceFound(DeviceType deviceType, String address, String name) {
        handler.post(() -> {
            device = new BleDevice2();
            device.setAddress(address);
            device.setName(name);
            ble.connect(address);
        });
    }

    @Override
    public void onConnected(DeviceType deviceType) {
        handler.post(() -> {
            prepareSession();
            listener.onStateChanged(2, 0);
            listener.onConnectedDeviceSuccess();
            if (bindMode) {
                runBindFlow();
            }
        });
    }

    @Override
    public void onDisconnected(DeviceType deviceType) {
        handler.post(() -> {
            listener.onStateChanged(0, 0);
            listener.onDisconnected();
        });
    }

    @Override
    public void onError(DeviceType deviceType, int errorCode) {
        handler.post(() -> {
            if (bindMode) {
                listener.onBindDeviceFail(errorCode);
            }
            listener.onError(errorCode);
        });
    }

    @Override
    public void onDataReceived(DeviceType deviceType, byte[] data) {
        handler.post(() -> receive(data));
    }

    private void receive(byte[] data) {
        // A command reply starts 55 aa and may span packets; live frames start with a head byte
        // (bit 7 set) and may be cut anywhere by the packet size.
        if (buffer.length() == 0 && data.length > 0 && (liveRest.length > 0 || (data[0] & 0x80) != 0)) {
            onRealTime(data);
            return;
        }
        buffer.append(HexUtil.bytesToHex(data));
        while (buffer.length() >= 14) {
            if (!buffer.toString().startsWith("55aa")) {
                buffer.setLength(0);
                return;
            }
            String cmd = buffer.substring(4, 6);
            int length = 14;
            if (cmd.equals(CMD_POWER_LOG) || cmd.equals(CMD_DATA_LOG)) {
                length = 10 + Integer.parseInt(buffer.substring(6, 10), 16) * 2 + 2;
            }
            if (buffer.length() < length) {
                return;
            }
            String frame = buffer.substring(0, length);
            buffer.delete(0, length);
            if (isValid(frame)) {
                onFrame(cmd, frame);
            }
        }
    }

    /** The last byte is the sum of every byte after 55 aa. */
    private static boolean isValid(String frame) {
        byte[] bytes = HexUtil.hexToBytes(frame);
        byte sum = 0;
        for (int i = 2; i < bytes.length - 1; i++) {
            sum += bytes[i];
        }
        return sum == bytes[bytes.length - 1];
    }

    private void onFrame(String cmd, String frame) {
        int status = Integer.parseInt(frame.substring(8, 10), 16);
        switch (cmd) {
            case CMD_BIND:
                if (status == 0) {
                    listener.onBindDeviceSuccess(device);
                } else {
                    listener.onBindDeviceFail(status);
                }
                break;
            case CMD_DATE:
                Calendar calendar = Calendar.getInstance();
                send(CMD_TIME, String.format(Locale.ENGLISH, "%02x%02x%02x", calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)));
                break;
            case CMD_TIME:
                send(CMD_POWER_LOG, "0000");
                break;
            case CMD_POWER_LOG:
                timeLog = frame.substring(10, frame.length() - 2);
                send(CMD_DATA_LOG, "0000");
                break;
            case CMD_DATA_LOG:
                listener.onRecordDataResponse(frame.substring(10, frame.length() - 2), timeLog);
                send(CMD_CLEAR, "0000");
                break;
            case CMD_CLEAR:
                listener.exitSuccess();
                ble.disconnect();
                break;
            default:
                break;
        }
    }

    /**
     * A live frame is 3 bytes: a head byte (bit 6 set: no reading), a kind byte (bits 0-3:
     * 0000 wave, 0001 SpO2, 0010 PR; bit 6 adds 0x80 to the value) and the value.
     */
    private void onRealTime(byte[] packet) {
        byte[] data = new byte[liveRest.length + packet.length];
        System.arraycopy(liveRest, 0, data, 0, liveRest.length);
        System.arraycopy(packet, 0, data, liveRest.length, packet.length);
        int i = 0;
        for (; i + 3 <= data.length; i += 3) {
            int head = data[i] & 0xFF;
            if ((head & 0x80) == 0) {
                // out of step: look for the next head byte
                i -= 2;
                continue;
            }
            if ((head & 0x40) != 0) {
                listener.onRealTimeNone();
                continue;
            }
            int kind = data[i + 1] & 0xFF;
            int value = (data[i + 2] & 0xFF) + ((kind & 0x40) != 0 ? 0x80 : 0);
            switch (kind & 0x0F) {
                case 0x00:
                    listener.onRealTimeWaveData((float) (data[i + 2] & 0xFF));
                    break;
                case 0x01:
                    listener.onRealTimeSpoData(value);
                    break;
                case 0x02:
                    listener.onRealTimePRData(value);
                    break;
                default:
                    break;
            }
        }
        liveRest = java.util.Arrays.copyOfRange(data, Math.min(i, data.length), data.length);
    }
}
