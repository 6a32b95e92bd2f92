/*
 * Drives the GATT session for a C208S device once it connects. On service discovery it enables the
 * current-time notification, and when that descriptor write succeeds it writes the phone's clock
 * to the same characteristic. A time notification, a 5-second timeout or a missing time service
 * then starts a chain of reads through a main-looper Handler: battery level when that service
 * exists, then serial number, then the custom control value. The Handler depends on the gatt field
 * saved in onServicesDiscovered. The control value is parsed into seven flags and reported, then
 * descriptor writes enable the custom notify, indicate and data characteristics in turn, and the
 * last success reports the device as connected.
 */
package app.device.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import sdk.ble.BaseGattCallback;
import sdk.ble.BleEventListener;
import sdk.ble.DeviceType;
import app.threads.HexUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class C208sGattCallback extends BaseGattCallback {
    private static final String TAG = "C208sGattCallback";
    private static final UUID DEVICE_INFO_SERVICE_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    private static final UUID SERIAL_NUMBER_UUID = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_LEVEL_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    private static final UUID TIME_SERVICE_UUID = UUID.fromString("00001805-0000-1000-8000-00805f9b34fb");
    private static final UUID CURRENT_TIME_UUID = UUID.fromString("00002a2b-0000-1000-8000-00805f9b34fb");
    private static final UUID CUSTOM_SERVICE_UUID = UUID.fromString("00001822-0000-1000-8000-00805f9b34fb");
    private static final UUID CUSTOM_CONTROL_UUID = UUID.fromString("00002a60-0000-1000-8000-00805f9b34fb");
    private static final UUID CUSTOM_DATA_UUID = UUID.fromString("00002a52-0000-1000-8000-00805f9b34fb");
    private static final UUID CUSTOM_NOTIFY_UUID = UUID.fromString("00002a5e-0000-1000-8000-00805f9b34fb");
    private static final UUID CUSTOM_INDICATE_UUID = UUID.fromString("00002a5f-0000-1000-8000-00805f9b34fb");
    private static final int MSG_READ_BATTERY = 1;
    private static final int MSG_READ_DEVICE_INFO = 2;
    private static final int MSG_RETRY_DISCOVER = 3;
    private static final int MSG_READ_TIME = 4;
    private BluetoothGatt gatt;
    /**
     * Runs on the main looper. msg.obj carries the service to read from and is not used for
     * MSG_RETRY_DISCOVER. Reads go through the gatt field, so no message may run before
     * onServicesDiscovered has stored it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BluetoothGattService service = (BluetoothGattService) msg.obj;
            switch (msg.what) {
                case MSG_READ_BATTERY:
                    readCharacteristicByUuid(gatt, service, BATTERY_LEVEL_UUID);
                    break;
                case MSG_RETRY_DISCOVER:
                    startFallbackDiscovery();
                    break;
                case MSG_READ_DEVICE_INFO:
                    readCharacteristicByUuid(gatt, service, SERIAL_NUMBER_UUID);
                    break;
                case MSG_READ_TIME:
                    readCharacteristicByUuid(gatt, service, CUSTOM_CONTROL_UUID);
                    break;
            }
        }
    };
    /**
     * Flags reported by reportFlags. All start true and the parse methods only ever clear them, so
     * a control read that is never parsed reports every flag as true.
     */
    private boolean racpFlag = true;
    private boolean piFlag = true;
    private boolean onGoingFlag = true;
    private boolean dataSourceFlag = true;
    private boolean spidFlag = true;
    private boolean lpdFlag = true;
    private boolean sutuFlag = true;
    /**
     * Set once fallback reads begin, so a late time notification does not start the chain a second
     * time. onServicesDiscovered clears it for each new discovery.
     */
    private boolean fallbackStarted = false;

    public C208sGattCallback(BleEventListener gattListener) {
        super(gattListener);
    }

    /**
     * Starts an asynchronous read whose result arrives in onCharacteristicRead, which schedules
     * the next step. A null service, a missing characteristic or a read the stack refuses ends the
     * read chain without any report.
     */
    private void readCharacteristicByUuid(BluetoothGatt gatt, BluetoothGattService service, UUID uuid) {
        if (service == null) {
            return;
        }

        BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
        if (characteristic == null) {
            String message = "获取服务特征失败：uuid:" + uuid;
            return;
        }

        if (gatt.readCharacteristic(characteristic)) {
            String message = "读特征成功！uuid= " + uuid;
        } else {
            String message = "读特征失败！uuid= " + uuid;
        }
    }

    /**
     * Converts the hex text to bytes with HexUtils, stores them as the characteristic value and
     * queues a write. The boolean only says whether the stack accepted the write; the outcome
     * arrives later in onCharacteristicWrite.
     */
    public static boolean writeCommand(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, String hex) {
        byte[] bytes = HexUtils.hexToBytes(hex, false);
        characteristic.setValue(bytes);
        return gatt.writeCharacteristic(characteristic);
    }

    /**
     * Does the same write as writeCommand, aimed at the data characteristic of the custom service.
     * Returns false without writing when that service is absent.
     */
    public static boolean writeCommandToService(BluetoothGatt gatt, String hex) {
        BluetoothGattService service = findService(gatt, CUSTOM_SERVICE_UUID.toString());
        if (service == null) {
            return false;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(CUSTOM_DATA_UUID);
        byte[] bytes = HexUtils.hexToBytes(hex, false);
        characteristic.setValue(bytes);
        return gatt.writeCharacteristic(characteristic);
    }

    private void reportFlags() {
        // Builds a fresh map of the seven flags under fixed keys, spelled as written, including
        // "OnGoning".
        HashMap<String, Boolean> flags = new HashMap<String, Boolean>();
        flags.put("RACP", racpFlag);
        flags.put("PI", piFlag);
        flags.put("OnGoning", onGoingFlag);
        flags.put("DataSource", dataSourceFlag);
        flags.put("SPID", spidFlag);
        flags.put("LPD", lpdFlag);
        flags.put("SUTU", sutuFlag);
        notifyCheckResult(flags);
    }

    private void scheduleMessage(int what, BluetoothGattService service, int delay) {
        // Wraps the service in a Message so that handleMessage can choose the read by its what
        // value; the delay is in milliseconds.
        Message msg = new Message();
        msg.what = what;
        msg.obj = service;
        handler.sendMessageDelayed(msg, delay);
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.C208S;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        byte[] value = characteristic.getValue();
        HexUtils.bytesToHex(value);
        // Null or empty values are dropped before any of the checks below.
        if (value != null && value.length > 0) {
            // A current-time notification cancels the pending 5-second retry and starts the
            // fallback reads now, unless they have already begun.
            if (characteristic.getUuid().equals(CURRENT_TIME_UUID)) {
                HexUtils.bytesToHex(value);
                handler.removeMessages(MSG_RETRY_DISCOVER);
                if (!fallbackStarted) {
                    startFallbackDiscovery();
                }
            }
            if (characteristic.getUuid().equals(CUSTOM_NOTIFY_UUID)) {
                notifyDataNotified(value);
            }
            if (characteristic.getUuid().equals(CUSTOM_INDICATE_UUID)) {
                notifyDataReceived(value);
            }
            if (characteristic.getUuid().equals(CUSTOM_DATA_UUID)) {
                notifyDataWritten(value);
            }
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Reads chain battery, then serial number, then control. A failed read still advances;
        // a failed or short control read leaves the flags as they are. A delay of 0 starts the
        // next read after this callback returns.
        if (characteristic.getUuid().equals(BATTERY_LEVEL_UUID)) {
            // A missing device-information service ends the chain here, so the control flags are
            // never read or reported.
            BluetoothGattService service = findService(gatt, DEVICE_INFO_SERVICE_UUID.toString());
            if (service == null) {
                return;
            }
            scheduleMessage(MSG_READ_DEVICE_INFO, service, 0);
        }
        if (characteristic.getUuid().equals(SERIAL_NUMBER_UUID)) {
            BluetoothGattService service = findService(gatt, CUSTOM_SERVICE_UUID.toString());
            if (service == null) {
                return;
            }
            scheduleMessage(MSG_READ_TIME, service, 0);
        }
        if (characteristic.getUuid().equals(CUSTOM_CONTROL_UUID)) {
            byte[] value = characteristic.getValue();
            // At least 7 bytes are needed because parseThirdFlags reads hex characters 8 to 14,
            // which are bytes 4 to 6.
            if (status == BluetoothGatt.GATT_SUCCESS && value != null && value.length >= 7) {
                parseFlags(value);
            }
            reportFlags();
            BluetoothGattService service = findService(gatt, CUSTOM_SERVICE_UUID.toString());
            if (service == null) {
                return;
            }
            // When the custom notify characteristic exists, indication is enabled on it and
            // onDescriptorWrite continues with the indicate and data characteristics. Otherwise
            // the chain goes straight to enabling notification on the indicate characteristic.
            BluetoothGattCharacteristic indicateChar = service.getCharacteristic(CUSTOM_NOTIFY_UUID);
            if (indicateChar != null) {
                enableIndication(gatt, indicateChar, true);
            } else {
                enableNotification(gatt, service.getCharacteristic(CUSTOM_INDICATE_UUID), true);
            }
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        // Any non-success status closes the GATT client. Statuses 8, 133 and 19 are reported as
        // error 2, and every other failure returns without any report.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            gatt.close();
            if (status == 8 || status == 133 || status == 19) {
                notifyError(2);
                return;
            }
            return;
        }
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                // Service discovery is requested next and its result arrives in
                // onServicesDiscovered; a refused request is reported as error 8.
                notifyConnectTimeout();
                if (!gatt.discoverServices()) {
                    notifyError(8);
                    return;
                }
                return;
            case BluetoothProfile.STATE_DISCONNECTED:
                // A disconnect also closes the client and is reported as error 2, the same code as
                // the failure statuses above.
                gatt.close();
                notifyError(2);
                return;
            default:
        }
    }

    @Override
    public void onDescriptorWrite(final BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        // Each successful descriptor write starts the next step. The time descriptor leads to
        // writing the clock, notify leads to indicate, indicate leads to data, and data ends with
        // notifyConnected. A failed write stops the chain without any report.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            BluetoothGattService service = descriptor.getCharacteristic().getService();
            if (descriptor.getCharacteristic().getUuid().equals(CURRENT_TIME_UUID)) {
                // The command is built from the phone clock at this moment and written to the
                // characteristic whose notification was just enabled.
                writeCommand(gatt, service.getCharacteristic(CURRENT_TIME_UUID), buildTimeCommand());
            }
            if (descriptor.getCharacteristic().getUuid().equals(CUSTOM_NOTIFY_UUID)) {
                enableNotification(gatt, service.getCharacteristic(CUSTOM_INDICATE_UUID), true);
            }
            if (descriptor.getCharacteristic().getUuid().equals(CUSTOM_INDICATE_UUID)) {
                enableIndication(gatt, service.getCharacteristic(CUSTOM_DATA_UUID), true);
            }
            if (descriptor.getCharacteristic().getUuid().equals(CUSTOM_DATA_UUID)) {
                notifyConnected();
            }
        }
    }

    @Override
    public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        // Stored for the Handler and startFallbackDiscovery, which take no gatt parameter. It is
        // saved even when discovery failed.
        this.gatt = gatt;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            fallbackStarted = false;
            BluetoothGattService service = findService(gatt, TIME_SERVICE_UUID.toString());
            if (service == null) {
                startFallbackDiscovery();
            } else if (enableNotification(gatt, service.getCharacteristic(CURRENT_TIME_UUID), true)) {
                // Falls back to reading battery/device info if no time notification arrives in time
                Message msg = new Message();
                msg.what = MSG_RETRY_DISCOVER;
                handler.sendMessageDelayed(msg, 5000);
            }
        }
    }

    /**
     * Compares string forms, so callers must pass UUID.toString() output, as every caller here
     * does. Returns the first match, or null.
     */
    private static BluetoothGattService findService(BluetoothGatt gatt, String serviceUUID) {
        List<BluetoothGattService> serviceList = gatt.getServices();
        for (BluetoothGattService le : serviceList) {
            if (le.getUuid().toString().equals(serviceUUID)) {
                return le;
            }
        }
        return null;
    }

    /**
     * Prefers the battery service, whose read then leads to the serial-number and control reads.
     * Without it the chain starts at the serial number, and with neither service nothing is read
     * or reported. Both first reads are posted with a 500 ms delay.
     */
    private void startFallbackDiscovery() {
        fallbackStarted = true;
        BluetoothGattService service = findService(gatt, BATTERY_SERVICE_UUID.toString());
        if (service != null) {
            scheduleMessage(MSG_READ_BATTERY, service, 500);
            return;
        }

        service = findService(gatt, DEVICE_INFO_SERVICE_UUID.toString());
        if (service != null) {
            scheduleMessage(MSG_READ_DEVICE_INFO, service, 500);
        }
    }

    // Year is byte-swapped; day of week runs from Monday = 1 to Sunday = 7
    private String buildTimeCommand() {
        Calendar calendar = Calendar.getInstance();
        String year = HexUtils.reverseByteOrder(HexUtils.padLeft(Integer.toHexString(calendar.get(Calendar.YEAR)), "0"));
        // Calendar.MONTH is zero-based, so March, stored as 2, is sent as 3.
        String month = HexUtils.padLeft(Integer.toHexString(calendar.get(Calendar.MONTH) + 1), "0");
        String day = HexUtils.padLeft(Integer.toHexString(calendar.get(Calendar.DAY_OF_MONTH)), "0");
        String hour = HexUtils.padLeft(Integer.toHexString(calendar.get(Calendar.HOUR_OF_DAY)), "0");
        String minute = HexUtils.padLeft(Integer.toHexString(calendar.get(Calendar.MINUTE)), "0");
        String second = HexUtils.padLeft(Integer.toHexString(calendar.get(Calendar.SECOND)), "0");
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 through Saturday 7. Sunday maps to 7 and the other days shift
        // down by one: Monday 2 becomes 1, and Saturday 7 becomes 6.
        if (week == Calendar.SUNDAY) {
            week = 7;
        } else {
            week = week - 1;
        }
        String weekHex = HexUtils.padLeft(Integer.toHexString(week), "0");
        // Fields are joined as hex with no separators, in the order year, month, day, hour,
        // minute, second and weekday, followed by a fixed "0000".
        return String.format(Locale.ENGLISH, "%s%s%s%s%s%s%s%s", year, month, day, hour, minute, second, weekHex, "0000");
    }

    private void parseFirstFlags(byte[] value) {
        String oldData = HexUtils.bytesToHex(value);
        String newData = HexUtils.bytesToHex(value);
        // Only the first byte, hex characters 0 to 2, is examined here.
        String str = HexUtils.reverseByteOrder(newData.substring(0, 2));
        String flag = HexUtils.hexToBinary(str);
        StringBuilder builder = new StringBuilder(flag);
        // After the reverse, flagArray[i] is the i-th character from the right of the binary text,
        // so positions count from the low end.
        builder.reverse();
        char[] flagArray = builder.toString().toCharArray();
        // Unless positions 0 and 1 are both set, the method returns and every flag keeps its
        // value, including racpFlag, which the next two parsers check.
        if (flagArray[0] != '1' || flagArray[1] != '1') {
            return;
        }
        if (!(flagArray[6] == '1')) {
            piFlag = false;
        }
        // racpFlag needs both positions 2 and 3. Clearing it makes parseSecondFlags and
        // parseThirdFlags return without changes.
        if (!(flagArray[2] == '1' && flagArray[3] == '1')) {
            racpFlag = false;
        }
    }

    private void parseSecondFlags(byte[] value) {
        if (!racpFlag) {
            return;
        }
        // Hex characters 4 to 8 are bytes 2 and 3. Byte 1 is read by none of the three parsers.
        String oldData = HexUtils.bytesToHex(value).substring(4, 8);
        String str = HexUtils.reverseByteOrder(oldData);
        String flag = HexUtils.hexToBinary(str);
        StringBuilder builder = new StringBuilder(flag);
        builder.reverse();
        char[] flagArray = builder.toString().toCharArray();
        if (!(flagArray[5] == '1')) {
            onGoingFlag = false;
        }
        if (!(flagArray[9] == '1')) {
            dataSourceFlag = false;
        }
    }

    private void parseThirdFlags(byte[] value) {
        if (!racpFlag) {
            return;
        }
        // Hex characters 8 to 14 are bytes 4 to 6, the last bytes that the length check in
        // onCharacteristicRead guarantees.
        String oldData = HexUtils.bytesToHex(value).substring(8, 14);
        String str = HexUtils.reverseByteOrder(oldData);
        String flag = HexUtils.hexToBinary(str);
        StringBuilder builder = new StringBuilder(flag);
        builder.reverse();
        char[] flagArray = builder.toString().toCharArray();
        if (!(flagArray[2] == '1')) {
            spidFlag = false;
        }
        if (!(flagArray[5] == '1')) {
            lpdFlag = false;
        }
        if (!(flagArray[11] == '1')) {
            sutuFlag = false;
        }
    }

    private void parseFlags(byte[] value) {
        // The order matters: parseFirstFlags may clear racpFlag, and that gates the other two.
        parseFirstFlags(value);
        parseSecondFlags(value);
        parseThirdFlags(value);
    }
}
