/*
 * Runs the Bluetooth GATT setup for one device and then routes its notifications to the base
 * callback's listeners. After a connection it discovers services and optionally subscribes to the
 * current-time characteristic, which it answers with the phone's clock. It then reads battery
 * level, serial number and a status characteristic one after another to work out which features
 * are supported, and reports them as a map. Last, it enables indications and notifications along
 * the DATA, DATA_WRITE and RACP characteristics, and reports the connection once the RACP
 * descriptor write succeeds. Each step is started from the previous step's callback or from a
 * main-thread Handler message, and they share the stored gatt and the feature flags.
 */
package app.device.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import sdk.ble.BaseGattCallback;
import sdk.ble.BleEventListener;
import sdk.ble.DeviceType;
import app.threads.HexUtils;
import app.text.AppUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class DeviceGattCallback extends BaseGattCallback {
    private static final String TAG = "C218RGattCallback";
    private final static UUID DEVICE_INFO_SERVICE_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    private final static UUID SERIAL_NUMBER_UUID = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
    private final static UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    private final static UUID BATTERY_LEVEL_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    private final static UUID CURRENT_TIME_SERVICE_UUID = UUID.fromString("00001805-0000-1000-8000-00805f9b34fb");
    private final static UUID CURRENT_TIME_UUID = UUID.fromString("00002a2b-0000-1000-8000-00805f9b34fb");
    private final static UUID UART_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    private final static UUID STATUS_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private final static UUID RACP_UUID = UUID.fromString("00002a52-0000-1000-8000-00805f9b34fb");
    private final static UUID DATA_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private final static UUID DATA_WRITE_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    /**
     * Set in onServicesDiscovered and used by the Handler steps, so no Handler step may run before
     * service discovery has completed.
     */
    private BluetoothGatt gatt;
    /**
     * Each code names a step. MSG_ENABLE_NOTIFY is the 5 s fallback and carries no service, and
     * the others carry the service to read from in obj.
     */
    private static final int MSG_CHECK_FIRST = 1;
    private static final int MSG_CHECK_SECOND = 2;
    private static final int MSG_ENABLE_NOTIFY = 3;
    private static final int MSG_WRITE_DESCRIPTOR = 4;
    /**
     * Runs on the main looper, so the scheduled reads leave the GATT callback thread and start
     * only after the current callback has returned.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BluetoothGattService service = (BluetoothGattService) msg.obj;
            switch (msg.what) {
                case MSG_CHECK_FIRST:
                    readCharacteristicOf(gatt, service, BATTERY_LEVEL_UUID);
                    break;
                case MSG_CHECK_SECOND:
                    readCharacteristicOf(gatt, service, SERIAL_NUMBER_UUID);
                    break;
                case MSG_ENABLE_NOTIFY:
                    discoverFeatures();
                    break;
                case MSG_WRITE_DESCRIPTOR:
                    readCharacteristicOf(gatt, service, STATUS_UUID);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Stops discoverFeatures from starting twice when both the current-time notification and the 5
     * s fallback arrive. It is cleared on each successful service discovery.
     */
    private boolean servicesChecked = false;

    public DeviceGattCallback(BleEventListener gattListener) {
        super(gattListener);
    }

    /**
     * Starts one asynchronous read whose result arrives in onCharacteristicRead. If the service or
     * characteristic is missing, or readCharacteristic returns false, no callback follows and the
     * setup chain goes no further.
     */
    private void readCharacteristicOf(BluetoothGatt gatt, BluetoothGattService service, UUID uuid) {
        if (service == null) {
            return;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
        if (characteristic == null) {
            String logmsg = "\u83b7\u53d6\u670d\u52a1\u7279\u5f81\u5931\u8d25\uff1auuid:" + uuid;
            return;
        }
        if (gatt.readCharacteristic(characteristic)) {
            String logmsg = "\u8bfb\u7279\u5f81\u6210\u529f\uff01uuid= " + uuid;
        } else {
            String logmsg = "\u8bfb\u7279\u5f81\u5931\u8d25\uff01uuid= " + uuid;
        }
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.C208S;
    }

    /**
     * Each read starts the next step, so only one GATT operation is pending at a time: battery
     * level, then serial number, then status, then the descriptor chain. The chain moves on
     * whatever the result; a failed or short status read leaves the features at their defaults.
     */
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                     int status) {
        AppUtils.newBuilderFromString("onCharacteristicRead   :").append(characteristic.getUuid()).toString();
        // Chain step battery level → serial number: it is skipped without the device information
        // service, so no serial or status read happens then.
        if (characteristic.getUuid().equals(BATTERY_LEVEL_UUID)) {
            BluetoothGattService service = findService(gatt, DEVICE_INFO_SERVICE_UUID.toString());
            if (null == service) {
                return;
            }
            sendDelayedMessage(MSG_CHECK_SECOND, service, 0);
        }

        if (characteristic.getUuid().equals(SERIAL_NUMBER_UUID)) {
            BluetoothGattService service = findService(gatt, UART_SERVICE_UUID.toString());
            if (null == service) {
                return;
            }
            sendDelayedMessage(MSG_WRITE_DESCRIPTOR, service, 0);
        }

        if (characteristic.getUuid().equals(STATUS_UUID)) {
            byte[] value = characteristic.getValue();
            // Seven bytes are required because the three parsers together read hex characters
            // 0–13, which are bytes 0 to 6.
            if (status == BluetoothGatt.GATT_SUCCESS && value != null && value.length >= 7) {
                parseStatus(value);
            }
            // Reports every time, even after a failed read, so listeners always get a feature map
            // once the status read returns.
            reportFeatures();

            BluetoothGattService service = findService(gatt, UART_SERVICE_UUID.toString());
            if (null == service) {
                return;
            }
            // With a DATA characteristic the chain is DATA → DATA_WRITE → RACP through
            // onDescriptorWrite. Without one it starts at DATA_WRITE.
            BluetoothGattCharacteristic dataCharacteristic = service.getCharacteristic(DATA_UUID);
            if (null != dataCharacteristic) {
                enableIndication(gatt, dataCharacteristic, true);
            } else {
                enableNotification(gatt, service.getCharacteristic(DATA_WRITE_UUID), true);
            }
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Lets the base class see every change before the UUID routing, and null or empty values
        // are then ignored here.
        super.onCharacteristicChanged(gatt, characteristic);
        byte[] res = characteristic.getValue();
        HexUtils.bytesToHex(res);
        if (res != null && res.length > 0) {
            if (characteristic.getUuid().equals(CURRENT_TIME_UUID)) {
                HexUtils.bytesToHex(res);
                // The first current-time notification cancels the 5 s fallback posted in
                // onServicesDiscovered and starts feature discovery unless it already ran.
                handler.removeMessages(MSG_ENABLE_NOTIFY);
                if (!servicesChecked) {
                    discoverFeatures();
                }
            }
            if (characteristic.getUuid().equals(DATA_UUID)) {
                notifyDataNotified(res);
            }

            if (characteristic.getUuid().equals(DATA_WRITE_UUID)) {
                notifyDataReceived(res);
            }

            if (characteristic.getUuid().equals(RACP_UUID)) {
                notifyDataWritten(res);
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
        // On any non-success status the connection is closed, but only statuses 8, 133 and 19 are
        // reported to the listener. Other failures return with no notification.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            gatt.close();
            if (status == 8 || status == 133 || status == 19) {
                notifyError(2);
            }
            return;
        }

        switch (newState) {
            case BluetoothGatt.STATE_CONNECTED:
                // 连接成功后立即查找服务
                notifyConnectTimeout();
                // A false return means no discovery was started, so onServicesDiscovered will not
                // follow and error 8 is reported.
                if (!gatt.discoverServices()) {
                    notifyError(8);
                }
                break;
            case BluetoothGatt.STATE_DISCONNECTED:
                // Closing releases this BluetoothGatt, so a later connection needs a new one.
                gatt.close();
                notifyError(2);
                break;
            default:
                break;
        }

    }

    @Override
    public void onDescriptorWrite(final BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        // A failed descriptor write stops the chain, and notifyConnected is then never called.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            BluetoothGattService service = descriptor.getCharacteristic().getService();
            if (descriptor.getCharacteristic().getUuid().equals(CURRENT_TIME_UUID)) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(CURRENT_TIME_UUID);
                // The current-time subscription is answered by writing the phone's clock to the
                // same characteristic.
                writeCommand(gatt, characteristic, buildCurrentTime());
            }

            if (descriptor.getCharacteristic().getUuid().equals(DATA_UUID)) {
                enableNotification(gatt, service.getCharacteristic(DATA_WRITE_UUID), true);
            }

            if (descriptor.getCharacteristic().getUuid().equals(DATA_WRITE_UUID)) {
                BluetoothGattCharacteristic racpCharacteristic = service.getCharacteristic(RACP_UUID);
                enableIndication(gatt, racpCharacteristic, true);
            }
            // The RACP indication is the last link of the chain, so only its successful write
            // reports the device as connected.
            if (descriptor.getCharacteristic().getUuid().equals(RACP_UUID)) {
                notifyConnected();
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        // Stored before the status check, so the Handler steps use the most recent gatt.
        this.gatt = gatt;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            servicesChecked = false;
            BluetoothGattService service = findService(gatt, CURRENT_TIME_SERVICE_UUID.toString());
            // Without the current-time service, feature discovery starts at once and there is
            // nothing to wait for.
            if (null == service) {
                discoverFeatures();
                return;
            }
            BluetoothGattCharacteristic dataCharacteristic = service.getCharacteristic(CURRENT_TIME_UUID);
            if (enableNotification(gatt, dataCharacteristic, true)) {
                Message message = new Message();
                message.what = MSG_ENABLE_NOTIFY;
                // If no current-time notification arrives within 5000 ms, this message runs
                // discoverFeatures anyway. It is posted only when enableNotification returned
                // true.
                handler.sendMessageDelayed(message, 5000);
            }
        }
    }

    /**
     * Converts hex text with HexUtils.stringToBytes and returns whether writeCharacteristic
     * accepted the write, not whether the device received it.
     */
    public static boolean writeCommand(BluetoothGatt gatt, BluetoothGattCharacteristic bluetoothGattCharacteristic,
                                       String command) {
        bluetoothGattCharacteristic.setValue(HexUtils.stringToBytes(command, false));
        return gatt.writeCharacteristic(bluetoothGattCharacteristic);
    }

    /**
     * Writes to the RACP characteristic of the UART service and returns false when that service is
     * absent.
     */
    public static boolean writeUartCommand(BluetoothGatt gatt, String command) {
        BluetoothGattService service = findService(gatt, UART_SERVICE_UUID.toString());
        if (null == service) {
            return false;
        }
        BluetoothGattCharacteristic bluetoothGattCharacteristic = service.getCharacteristic(RACP_UUID);
        bluetoothGattCharacteristic.setValue(HexUtils.stringToBytes(command, false));
        return gatt.writeCharacteristic(bluetoothGattCharacteristic);
    }

    /**
     * Each flag starts true and is only ever cleared by the parsers, so a flag the status bytes do
     * not cover stays true. Nothing here sets a flag back to true.
     */
    private boolean racpSupported = true;
    private boolean piSupported = true;
    private boolean onGoingSupported = true;
    private boolean dataSourceSupported = true;
    private boolean spidSupported = true;
    private boolean lpdSupported = true;
    private boolean sutuSupported = true;
    private boolean rrSupported = true;
    private boolean rrIntervalSupported = true;
    private boolean rrArterialStateSupported = true;

    /**
     * Builds a fresh map on each call from the current flags, with the keys spelled as written,
     * and hands it to notifyCheckResult.
     */
    private void reportFeatures() {
        HashMap<String, Boolean> availableFeatures = new HashMap<>();
        availableFeatures.put("RACP", racpSupported);
        availableFeatures.put("PI", piSupported);
        availableFeatures.put("OnGoning", onGoingSupported);
        availableFeatures.put("DataSource", dataSourceSupported);
        availableFeatures.put("SPID", spidSupported);
        availableFeatures.put("LPD", lpdSupported);
        availableFeatures.put("SUTU", sutuSupported);
        availableFeatures.put("supportedRR", rrSupported);
        availableFeatures.put("supportedRRInterval", rrIntervalSupported);
        availableFeatures.put("supportedRRArterialState", rrArterialStateSupported);
        notifyCheckResult(availableFeatures);
    }

    /**
     * A delay of 0 still posts to the main thread, so the next read waits until the current
     * callback returns.
     */
    private void sendDelayedMessage(int msgWhat, BluetoothGattService service, int delayTimes) {
        Message message = new Message();
        message.what = msgWhat;
        message.obj = service;
        handler.sendMessageDelayed(message, delayTimes);
    }

    /**
     * The order matters, because the record and sensor parsers skip their work when
     * parseFeatureFlags has cleared racpSupported.
     */
    private void parseStatus(byte[] value) {
        parseFeatureFlags(value);
        parseRecordFlags(value);
        parseSensorFlags(value);
    }

    /**
     * Compares UUID strings and returns the first matching service, or null when gatt has none.
     */
    private static BluetoothGattService findService(BluetoothGatt gatt, String serviceUUID) {
        for (BluetoothGattService service : gatt.getServices()) {
            if (service.getUuid().toString().equals(serviceUUID)) {
                return service;
            }
        }
        return null;
    }

    private void discoverFeatures() {
        // Set before anything is scheduled, so a later current-time notification does not start a
        // second chain.
        servicesChecked = true;
        BluetoothGattService service = findService(gatt, BATTERY_SERVICE_UUID.toString());
        if (null != service) {
            sendDelayedMessage(MSG_CHECK_FIRST, service, 500);
            return;
        }

        // Without a battery service the chain starts at the serial-number read. Without either
        // service nothing is scheduled and no features are reported.
        BluetoothGattService service1 = findService(gatt, DEVICE_INFO_SERVICE_UUID.toString());
        if (null != service1) {
            sendDelayedMessage(MSG_CHECK_SECOND, service1, 500);
            return;
        }
    }

    private String buildCurrentTime() {
        Calendar instance = Calendar.getInstance();
        String year = HexUtils.padLeft(Integer.toHexString(instance.get(Calendar.YEAR)), "0");
        year = HexUtils.reverseHexBytes(year);
        // Calendar.MONTH counts from 0, so January becomes 1.
        String month = HexUtils.padLeft(Integer.toHexString(instance.get(Calendar.MONTH) + 1), "0");
        String day = HexUtils.padLeft(Integer.toHexString(instance.get(Calendar.DAY_OF_MONTH)), "0");
        String hour = HexUtils.padLeft(Integer.toHexString(instance.get(Calendar.HOUR_OF_DAY)), "0");
        String minus = HexUtils.padLeft(Integer.toHexString(instance.get(Calendar.MINUTE)), "0");
        String second = HexUtils.padLeft(Integer.toHexString(instance.get(Calendar.SECOND)), "0");
        int week = instance.get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1 through Saturday as 7, and this remaps to Monday as 1
        // through Sunday as 7. For example, Sunday (1) becomes 7 and Wednesday (4) becomes 3.
        week = week == 1 ? 7 : (week - 1);
        String dayWeek = HexUtils.padLeft(Integer.toHexString(week), "0");
        // The order is year, month, day, hour, minute, second, weekday, then the fixed text
        // "0000", which is two zero bytes once converted by writeCommand.
        return String.format(Locale.ENGLISH, "%s%s%s%s%s%s%s%s",
                year, month, day, hour, minus, second, dayWeek, "0000");
    }

    private void parseFeatureFlags(byte[] values) {
        HexUtils.bytesToHex(values);
        // Characters 0–1 are byte 0 and characters 2–3 are byte 1. Byte 1's hex is placed first,
        // so bytes 0x03 0x01 become "0103", the 16-bit value 0x0103.
        String riningWeight = HexUtils.reverseHexBytes(HexUtils.bytesToHex(values).substring(0, 2));
        String flags = HexUtils.reverseHexBytes(HexUtils.bytesToHex(values).substring(2, 4));
        String bianryString = HexUtils.hexToBinary(flags+riningWeight);
        StringBuilder builder = new StringBuilder(bianryString);
        // After reversal, index i is the i-th character from the low-order end of the binary text.
        // With 0x0103 that gives indexes 0, 1 and 8 as '1'.
        builder.reverse();
        String logmsg = "builder:" + builder;
        char[] flagBits = builder.toString().toCharArray();

        // The other flags are tested only when indexes 0 and 1 are both set, and otherwise every
        // flag keeps its earlier value.
        if ((flagBits[0] == '1') && (flagBits[1] == '1')) {
            if (flagBits[6] != '1') {
                piSupported = false;
            }

            if (flagBits[8] != '1') {
                rrSupported = false;
            }
            if (flagBits[9] != '1') {
                rrIntervalSupported = false;
            }
            if (flagBits[10] != '1') {
                rrArterialStateSupported = false;
            }

            // RACP needs both index 2 and index 3. Clearing it also stops the record and sensor
            // parsers.
            if (flagBits[2] != '1' || flagBits[3] != '1') {
                racpSupported = false;
            }
        }
        return;

   }

    private void parseRecordFlags(byte[] values) {
        if (!racpSupported) {
            return;
        }
        // Characters 4–7 are bytes 2 and 3, read as one 16-bit field whose indexes 5 and 9 decide
        // the ongoing and data-source flags.
        String flags = HexUtils.reverseHexBytes(HexUtils.bytesToHex(values).substring(4, 8));
        String bianryString = HexUtils.hexToBinary(flags);
        StringBuilder builder = new StringBuilder(bianryString);
        builder.reverse();
        String logmsg = "builder:" + builder;
        char[] flagBits = builder.toString().toCharArray();

        if (flagBits[5] != '1') {
            onGoingSupported = false;
        }

        if (flagBits[9] != '1') {
            dataSourceSupported = false;
        }
    }

    private void parseSensorFlags(byte[] values) {
        if (!racpSupported) {
            return;
        }
        // Characters 8–13 are bytes 4 to 6, a 24-bit field. Its indexes 2, 5 and 11 decide the
        // SPID, LPD and SUTU flags.
        String sensorFlags = HexUtils.reverseHexBytes(HexUtils.bytesToHex(values).substring(8, 14));
        String bianryString = HexUtils.hexToBinary(sensorFlags);
        StringBuilder builder = new StringBuilder(bianryString);
        builder.reverse();
        String logmsg = "builder:" + builder;
        char[] flagBits = builder.toString().toCharArray();
        if (flagBits[2] != '1') {
            spidSupported = false;
        }
        if (flagBits[5] != '1') {
            lpdSupported = false;
        }
        if (flagBits[11] != '1') {
            sutuSupported = false;
        }
    }


}
