/*
 * Lets the user enter systolic, diastolic and height values and exchanges hex command strings
 * about them over EventBus. Each entered value is turned into a CommandWrapper, and each
 * CommandHolder reply decides the next step: a "55aa03" reply sends the height, and a "55aa04"
 * reply ends with a success or failure message. Alongside this, the activity connects over BLE to
 * the first bound device of type 1 and enables notifications on four characteristics one after
 * another. It then writes a pairing command and copies parsed readings into the entry fields
 * through BpHandler. Every BLE failure tears the manager down and schedules a fresh connect one
 * second later.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanDialogFragment;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import com.blankj.utilcode.util.LogUtils;
import app.util2.ToastUtils2;
import app.util2.HexCodec;
import app.util.Logger;
import app.util2.StringUtils;
import app.device.util.RangeInputFilter;
import app.guide.model.CommandHolder;
import app.guide.model.CommandWrapper;
import app.guide.model.GuideStub;
import app.model.DeviceInfo;
import app.data.ecg.DeviceInfoRepo;
import app.bp.protocol.parser.core.ProtocolParser;
import app.threads.HexUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MD100BFenreVanBpInputActivity extends BaseActivty implements FenreVanDialogFragment.DialogClickListener {

    /**
     * Log tag taken from the runtime class name.
     */
    private String TAG = this.getClass().getSimpleName();
    @BindView(R.id.et_sys)
    public TextView et_sys;
    @BindView(R.id.tv_next)
    public TextView tv_next;
    @BindView(R.id.iv)
    public ImageView iv;
    @BindView(R.id.tv_ble)
    public TextView tv_ble;
    @BindView(R.id.et_height)
    public EditText et_height;
    @BindView(R.id.et_dis)
    public EditText et_dis;
    @BindView(R.id.ll_height)
    public LinearLayout ll_height;
    /**
     * Devices of type 2 are loaded in initialize but only logged.
     */
    public List<DeviceInfo> devices;
    private FenreVanDialogFragment fenreVanDialogFragment;
    private BpHandler bleHandler;
    /**
     * Both stay -1 until the first parsed reading. They are written on the BLE callback thread and
     * read on the main thread when MSG_REFRESH is handled.
     */
    private int sys=-1;
    private int dis=-1;
    private String mac;
    /**
     * CD01 to CD04 are subscribed for notifications; CD20 is only written to.
     */
    private String CHARACTERISTIC_UUID_CD04 = "0000cd04-0000-1000-8000-00805f9b34fb";
    private String CHARACTERISTIC_UUID_CD20 = "0000cd20-0000-1000-8000-00805f9b34fb";
    private String CHARACTERISTIC_UUID_CD01 = "0000cd01-0000-1000-8000-00805f9b34fb";
    private String CHARACTERISTIC_UUID_CD02= "0000cd02-0000-1000-8000-00805f9b34fb";
    private String CHARACTERISTIC_UUID_CD03 = "0000cd03-0000-1000-8000-00805f9b34fb";
    /**
     * Written to CD20 with a one-byte checksum appended by cmdString2Bytes.
     */
    private final static String CMD="AA5504B10000";
    private final static int MSG_CONNECT=0;
    private final static int MSG_REFRESH=1;
    /**
     * Static, so the service UUID found on one connection remains in place for later instances and
     * reconnects.
     */
    private static String DEVICE_UUID="ba11f08c-5f14-0b0d-10a0-007c6f0efd98";
    private static String deviceUuidMatch="ba11f08c";
    private int count;

    @Override
    public int contentViewID() {
        // Pans the window instead of resizing it and keeps the keyboard hidden until a field is
        // tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return R.layout.activity_ecg_bp_check2;
    }

    @Override
    public void initialize() {
        // Created first because intBle, at the end of this method, posts to it.
        bleHandler = new BpHandler(this);
        setTopTitle(getString(R.string.ecg_bp_check), true);
        btnLeft.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_back));
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hardware back is swallowed by onBackPressed, so this button is how the user
                // leaves for the wave screen.
                EventBus.getDefault().post(new CommandWrapper("55aa04000000"));
                startActivity(FenreVanBpWaveActivity.class);
                finish();
            }
        });
        // Each field accepts 0 to 255, the range the two-hex-digit encoding in onClick and
        // onMessageEvent can express.
        InputFilter[] filters1 = {new RangeInputFilter(0, 255)};
        et_sys.setFilters(filters1);
        InputFilter[] filters2 = {new RangeInputFilter(0, 255)};
        et_dis.setFilters(filters2);
        InputFilter[] filters3 = {new RangeInputFilter(0, 255)};
        et_height.setFilters(filters3);
        fenreVanDialogFragment=new FenreVanDialogFragment();
        fenreVanDialogFragment.setClickListener(this);
            // The result is only logged.
            devices =  new DeviceInfoRepo(IchoiceApplication.getContext()).listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 2);

            if (!devices.isEmpty()) {
             Logger.debug(TAG,devices.get(0).getName());
            }
            if (devices.isEmpty()) {
             Logger.debug(TAG," 没有绑定设备 ");
            }
           // Only the first type-1 device's MAC is used. With none bound, mac stays null, and
           // intBle then skips connecting.
           List<DeviceInfo> list= new DeviceInfoRepo(IchoiceApplication.getContext()).listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 1);
        if (list.isEmpty()) {
            ToastUtils2.showResToast(this, R.string.bind_bp_device_first,2000);
        } else {
            mac=list.get(0).getMac();
        }
        // Runs last so that mac is already set.
        intBle();


    }

    @Override
    public void okClick() {
         // Called from the error dialog's single button.
         finish();
    }

    public void reconnectBp() {
        // Drops every current connection before the retry. The connect message is delayed 1000 ms
        // so failures cannot spin in a tight loop.
        BleManager.getInstance().destroy();
        bleHandler.sendEmptyMessageDelayed(MSG_CONNECT,1000);
    }
    @OnClick({R.id.tv_next})
    public void onClick(View v) {
        int id=v.getId();
        if (id==R.id.tv_next) {
            // Height is checked here as well, because the CommandHolder handler parses it later
            // without a check.
            if (StringUtils.isBlank(et_sys.getText().toString())||StringUtils.isBlank(et_dis.getText().toString())||StringUtils.isBlank(et_height.getText().toString())) {
                    ToastUtils2.showLongStringToast(this,getString(R.string.tip_empty));
                return;
            }

            String ssys = et_sys.getText().toString();
            String sdis = et_dis.getText().toString();
            // Example: sys "120" gives 120, then "78". Dis "80" gives "50", so the posted command
            // is "55aa03785000". A value of 9 gives "9", which is padded to "09".
            int isys = Integer.parseInt(ssys);
            int idis = Integer.parseInt(sdis);
            String sysHex = Integer.toHexString(isys);
            String disHex = Integer.toHexString(idis);
            if (sysHex.length() == 1) sysHex = "0" + sysHex;
            if (disHex.length() == 1) disHex = "0" + disHex;
            LogUtils.d("sys " + sysHex + "  dia " + disHex);
            // The device's answer comes back as a CommandHolder handled in
            // onMessageEvent(CommandHolder).
            EventBus.getDefault().post(new CommandWrapper("55aa03" + sysHex + disHex + "00"));
        }
    }

    @Override
    public void onDestroy() {

            // Stops BLE and pending handler messages before the view goes away. The unregister is
            // guarded because onPause may already have done it.
            BleManager.getInstance().destroy();
            bleHandler.removeCallbacksAndMessages(null);
            if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GuideStub event) {
        Logger.debug(TAG,"BleErrorEvent");
        showErrorDialog();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters early when finishing. onDestroy checks isRegistered, so the two paths never
        // unregister twice.
        if (isFinishing()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because onResume runs on every return to the foreground.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommandHolder event) {
        Logger.debug(TAG, event.getCmd());


        // Matches any reply containing "55aa03" and answers with the height, encoded like sys.
        // Example: 170 gives "aa", so the command is "55aa04aa0000".
        if (event.getCmd().contains("55aa03010000")||event.getCmd().contains("55aa03")) {
            String heightText = et_height.getText().toString();
            // Relies on onClick having rejected a blank height before the first command was sent.
            int height = Integer.parseInt(heightText);
            String hexString = Integer.toHexString(height);
            if(hexString.length()==1){
              hexString= "0" + hexString;
            }
            EventBus.getDefault().post(new CommandWrapper("55aa04" + hexString + "0000"));
        }else if(event.getCmd().contains("55aa04010000")||event.getCmd().contains("55aa0403")) {
            // Only these two substrings count as success. Any other "55aa04" reply shows the
            // failure toast and keeps the screen open for another try.
            if(event.getCmd().contains("55aa0401000005")||event.getCmd().contains("55aa0403000000")) {
                ToastUtils2.showLongStringToast(this,getString(R.string.calibration_successful));
                // On success, the stored checkTempString value is promoted to checkString.
                SPUtils.getInstance().put("checkString", SPUtils.getInstance().getString("checkTempString"));
                finish();
                return;
            }
            ToastUtils2.showShortToast(this, getString(R.string.calibration_failed1));

        }
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep a destroyed activity
     * alive. Each message is dropped once the activity is gone or finishing.
     */
    public static class BpHandler extends Handler {
        private WeakReference<MD100BFenreVanBpInputActivity> activityWR;
        public BpHandler(MD100BFenreVanBpInputActivity activity) {
            activityWR = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            if (activityWR.get()==null) {
                return;
            }
            if (activityWR.get().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_CONNECT:
                    // Several failures inside one second can queue several connects; handling one
                    // cancels the rest.
                    activityWR.get().bleHandler.removeMessages(MSG_CONNECT);
                    activityWR.get().tv_ble.setTextColor(activityWR.get().getResources().getColor(R.color.text1));
                    activityWR.get().tv_ble.setText(R.string.search_bp_device_first);
                    activityWR.get().connectDevice();
                    break;
                case MSG_REFRESH:
                    // Shows the latest values from onCharacteristicChanged on the main thread.
                    activityWR.get(). et_sys.setText(activityWR.get().sys+"");
                    activityWR.get(). et_dis.setText(activityWR.get().dis+"");

                default:
                    break;
            }
        }
    }

    private void intBle() {
        // Connects only if the adapter is on and a MAC was found; otherwise tv_ble keeps its
        // initial text.
        if (BleManager.getInstance().isBlueEnable()&&!StringUtils.isBlank(mac)) {
            bleHandler.sendEmptyMessage(MSG_CONNECT);
        }
    }

    private void connectDevice(){
        BleManager.getInstance().connect(mac, new BleGattCallback() {
            @Override
            public void onStartConnect() {

            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {

                // Each failure schedules another attempt via reconnectBp.
                reconnectBp();
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {


                // Each service whose UUID contains deviceUuidMatch becomes DEVICE_UUID and starts
                // the notification chain.
                List<BluetoothGattService> serviceList = gatt.getServices();
                for (BluetoothGattService service : serviceList) {
                    String uuid = service.getUuid().toString();
                    if (uuid.contains(deviceUuidMatch)) {
                        DEVICE_UUID = uuid;
                        bleNotify(bleDevice);
                    }
                }

            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {

                // Disconnects the app started itself, such as through destroy, are not retried.
                if (!isActiveDisConnected) {
                    reconnectBp();
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {


                // The raw value is hex-encoded and parsed. A null map means the packet is not a
                // reading and is ignored. Any parse or cast error is logged and the packet
                // dropped.
                try {
                    String editText = HexUtils.toHexString(characteristic.getValue());
                    Map map = ProtocolParser.parse(editText);
                    if (map==null){
                        return;
                    }
                    sys=Integer.parseInt((String) map.get("high"));
                    dis=Integer.parseInt((String) map.get("low"));
                    // The fields are set through the handler because this callback is not on the
                    // UI thread.
                    bleHandler.sendEmptyMessage(MSG_REFRESH);
                } catch (Exception e) {
                    Logger.debug(TAG, e.getMessage());
                }



            }
        });
    }
    private void bleNotify(BleDevice bleDevice){
        // enable notifications on CD01..CD04 one after another, then send the pairing command
        BleManager.getInstance().notify(bleDevice, DEVICE_UUID, CHARACTERISTIC_UUID_CD01, new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                Logger.debug(TAG,"onNotify1 成功");
                BleManager.getInstance().notify(bleDevice, DEVICE_UUID, CHARACTERISTIC_UUID_CD02, new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        Logger.debug(TAG,"onNotify2 成功");
                        BleManager.getInstance().notify(bleDevice, DEVICE_UUID, CHARACTERISTIC_UUID_CD03, new BleNotifyCallback() {
                            @Override
                            public void onNotifySuccess() {
                                Logger.debug(TAG,"onNotify3 成功");
                                BleManager.getInstance().notify(bleDevice, DEVICE_UUID, CHARACTERISTIC_UUID_CD04, new BleNotifyCallback() {
                                    @Override
                                    public void onNotifySuccess() {
                                        Logger.debug(TAG,"onNotify4 成功");
                                        // Runs only after all four notifications are active.
                                        // Success marks the device as connected in tv_ble.
                                        BleManager.getInstance().write(bleDevice, DEVICE_UUID, CHARACTERISTIC_UUID_CD20, cmdString2Bytes(CMD, true), new BleWriteCallback() {
                                            @Override
                                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                                tv_ble.setTextColor(getApplicationContext().getResources().getColor(R.color.blue_098bfa));
                                                tv_ble.setText(R.string.bp_device_connected);
                                                Logger.debug(TAG,"密码配对成功");
                                            }

                                            @Override
                                            public void onWriteFailure(BleException exception) {
                                                Logger.debug(TAG,"密码配对失败");
                                                reconnectBp();
                                            }


                                        });
                                    }

                                    @Override
                                    public void onNotifyFailure(BleException exception) {
                                        reconnectBp();
                                    }

                                    @Override
                                    public void onCharacteristicChanged(byte[] data) {
                                    }
                                });
                            }

                            @Override
                            public void onNotifyFailure(BleException exception) {
                                reconnectBp();
                            }

                            @Override
                            public void onCharacteristicChanged(byte[] data) {
                            }
                        });
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        reconnectBp();
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                    }
                });
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                reconnectBp();
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
            }
        });

    }
    // appends a one-byte sum of all bytes after the two-byte header when requested
    public static byte[] cmdString2Bytes(String txt, boolean isSumCodeAdded) {
        // Skips the two header bytes. Byte addition wraps modulo 256. Example: bytes AA 55 04 FF
        // sum to 0x103, which wraps to 03, giving AA 55 04 FF 03.
        int num = 2;
        byte[] result = HexCodec.hexToBytes(txt);
        if (isSumCodeAdded) {
            byte sumCode = (byte) 0x00;
            for (int i = num; i < result.length; i++) {
                sumCode += result[i];
            }
            // The new array is one byte longer, with the checksum in the last slot.
            byte[] newResult = new byte[result.length + 1];
            for (int i = 0; i < result.length; i++) {
                newResult[i] = result[i];
            }
            newResult[newResult.length - 1] = sumCode;
            return newResult;
        } else {
            // Without a checksum, the decoded bytes are returned as they are.
            return result;
        }
    }

    /**
     * The isShow flag keeps repeated error events from stacking dialogs. With cancelable false,
     * only the button, through okClick, closes it.
     */
    private synchronized void showErrorDialog(){
        if (!fenreVanDialogFragment.isShow()) {
            fenreVanDialogFragment.setSingleButton(true);
            fenreVanDialogFragment.setSingleButtonText(getString(R.string.re_measure));
            fenreVanDialogFragment.setContent(getString(R.string.measure_stop));
            fenreVanDialogFragment.setCancelable(false);
            fenreVanDialogFragment.setShow(true);
            fenreVanDialogFragment.show(getSupportFragmentManager(), fenreVanDialogFragment.getClass().getSimpleName());
        }
    }
    private void sendEndCmd(){
        // Posts a fixed command through EventBus in the same way as the other senders.
        EventBus.getDefault().post(new CommandWrapper("55aa02000000"));
    }
    @Override
    public void cancelClick() {

    }

    @Override
    public void onBackPressed() {

    }
}
