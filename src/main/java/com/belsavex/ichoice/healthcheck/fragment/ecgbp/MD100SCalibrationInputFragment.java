/*
 * Collects blood-pressure and height reference values for calibrating an MD100S device, sends them
 * through the service binder, and then reacts to the device's reply frames. initialize reads the
 * user profile and per-user preferences to fill the text views and the picker start positions. The
 * pickers write their choices back into those views. The finish click checks the text, sends the
 * pressures and disables the button, and onDataResponse then stores the height, the date and the
 * entered values, or shows a failure dialog. The text views are the shared state: every later step
 * parses their text, in whichever unit the profile selected.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.ecgbp.MD100SDeviceActivity;
import com.belsavex.ichoice.healthcheck.service.MD100SService;

import e.l.d.k.constants.Constants;
import device.connection.listener.ConnectionListener;
import app.device.util.HealthDataUtils;
import app.util2.HexCodec;
import app.util.Logger;
import app.model.UserInfo;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MD100SCalibrationInputFragment extends BaseFragment implements ConnectionListener {

    private String TAG = this.getClass().getSimpleName();
    @BindView(R.id.tv_sys)
    public TextView tv_sys;
    @BindView(R.id.tv_dia)
    public TextView tv_dia;
    @BindView(R.id.tv_height)
    public TextView tv_height;
    @BindView(R.id.tv_sys_unit)
    public TextView tv_sys_unit;
    @BindView(R.id.tv_dia_unit)
    public TextView tv_dia_unit;
    @BindView(R.id.tv_height_unit)
    public TextView tv_height_unit;
    @BindView(R.id.tv_finish)
    public TextView tv_finish;
    public UserInfo info;
    /**
     * Picker options for systolic and diastolic pressure, filled once by initialize in the unit
     * chosen there; sysIndex and diaIndex are positions in these lists, not pressure values.
     */
    public List<Integer> sysList = new ArrayList<>();
    public List<Integer> diaList = new ArrayList<>();


    /**
     * Preference keys in the per-user store; saveInputValue writes pressures in mmHg and height in
     * cm, whatever the display units.
     */
    private static String SYS_VALUE = "sys_value";
    private static String DIA_VALUE = "dia_value";
    private static String HEIGHT_VALUE = "height_value";

    /**
     * Obtained from the hosting activity in initialize and registered as a listener there;
     * onDestroy removes the registration.
     */
    private MD100SService.ServiceBinder binder;
    /**
     * Display unit flags, read once in initialize; they decide list ranges, label text and whether
     * values are converted before sending or saving.
     */
    private boolean bpmmhgUnit;
    private boolean cmHeightUnit;
    /**
     * Current wheel positions used to preselect a picker when it reopens; heightIndex counts from
     * 50 cm, so 170 cm is index 120.
     */
    private int sysIndex;
    private int heightIndex;
    private int diaIndex;


    /**
     * Each is created on first use and then reused. failedDialog serves both the input-error and
     * the calibration-failure messages, so its content view is replaced each time.
     */
    private Dialog disconnectDialog;
    private Dialog failedDialog;

    @Override
    public int contentViewID() {
        return R.layout.fragment_md100s_calibration_input;
    }

    @Override
    public void initialize() {
        Logger.info(TAG, "initialize");
        // Assumes the fragment is hosted by MD100SDeviceActivity; the cast throws otherwise.
        binder = ((MD100SDeviceActivity) getActivity()).getBinder();
        if (binder != null) {
            binder.addListener(this);
        }
        // unique() expects at most one stored user row; info is dereferenced right after, so a
        // user record must exist.
        info = IchoiceApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder().unique();
        bpmmhgUnit = IchoiceApplication.getInstance().userProfileInfo.isMmHgUnit();
        // Height is treated as centimetres only when the profile's unit code is the string "1";
        // anything else takes the feet/inch path.
        cmHeightUnit = info.getHeightUnit().equals("1");
        // mmHg gives 231 systolic choices from 50 to 280; kPa gives 31 whole-number choices from 7
        // to 37.
        if (bpmmhgUnit) {
            for (int i = 50; i <= 280; i++) {
                sysList.add(i);
            }
        } else {
            for (int i = 7; i <= 37; i++) {
                sysList.add(i);
            }
        }

        // Diastolic ranges are 40 to 280 mmHg or 5 to 37 kPa.
        if (bpmmhgUnit) {
            for (int i = 40; i <= 280; i++) {
                diaList.add(i);
            }
        } else {
            for (int i = 5; i <= 37; i++) {
                diaList.add(i);
            }
        }

        if (bpmmhgUnit) {
            tv_sys_unit.setText("mmHg");
            tv_dia_unit.setText("mmHg");
            // Saved values are read with defaults of 120 and 80 when nothing is stored for this
            // user.
            tv_sys.setText(SPUtils.getInstance(info.getUserId()).getInt(SYS_VALUE, 120) + "");
            tv_dia.setText(SPUtils.getInstance(info.getUserId()).getInt(DIA_VALUE, 80) + "");
            try {
                // Maps each displayed value to its wheel position, e.g. 120 → 70 and 80 → 40;
                // indexOf returns -1 when the stored value lies outside the list range.
                sysIndex = sysList.indexOf(Integer.valueOf(tv_sys.getText().toString()));
                diaIndex = diaList.indexOf(Integer.valueOf(tv_dia.getText().toString()));
            } catch (Exception e) {
                LogUtils.e("解析出错 ");
                sysIndex = sysList.indexOf(Integer.valueOf("120"));
                diaIndex = diaList.indexOf(Integer.valueOf("80"));
            }
        } else {
            tv_sys_unit.setText(getString(R.string.kPa));
            tv_dia_unit.setText(getString(R.string.kPa));
            // Stored mmHg values are converted for display; if the converted text is not a whole
            // number, Integer.valueOf below throws and the catch falls back to the positions of 15
            // and 11.
            tv_sys.setText(HealthDataUtils.mmHgToKpa(SPUtils.getInstance(info.getUserId()).getInt(SYS_VALUE, 120)) + "");
            tv_dia.setText(HealthDataUtils.mmHgToKpa(SPUtils.getInstance(info.getUserId()).getInt(DIA_VALUE, 80)) + "");
            try {
                sysIndex = sysList.indexOf(Integer.valueOf(tv_sys.getText().toString()));
                diaIndex = diaList.indexOf(Integer.valueOf(tv_dia.getText().toString()));
            } catch (Exception e) {
                LogUtils.e("解析出错 ");
                sysIndex = sysList.indexOf(Integer.valueOf("15"));
                diaIndex = diaList.indexOf(Integer.valueOf("11"));
            }
        }

        if (cmHeightUnit) {
            tv_height_unit.setText("CM");
            // A saved height equal to Constants.defaultHeight is treated as absent, and the
            // profile height, formatted with the same default, is shown instead.
            if (SPUtils.getInstance(info.getUserId()).getInt(HEIGHT_VALUE, Constants.defaultHeight) != Constants.defaultHeight) {
                tv_height.setText(SPUtils.getInstance(info.getUserId()).getInt(HEIGHT_VALUE, Constants.defaultHeight) + "");
            } else {
                String height = HealthDataUtils.formatHeight(info.getHeight(), Constants.defaultHeight);
                tv_height.setText(height);
            }
            // Subtracting 50 turns centimetres into a position in the 50–250 list built by
            // initHeightPicker; the text must parse as an integer here.
            heightIndex = Integer.parseInt(tv_height.getText().toString()) - 50;

        } else {
            tv_height_unit.setText("Inch");

            // Both height sources are in centimetres and go through cmToFeetInch for display.
            // heightIndex is not set on this path, because the inch picker derives its position
            // from the text via h_select.
            float heightInch = Float.parseFloat(HealthDataUtils.formatHeight(info.getHeight(), Constants.defaultHeight));
            float height;
            if (SPUtils.getInstance(info.getUserId()).getInt(HEIGHT_VALUE, Constants.defaultHeight) != Constants.defaultHeight) {
                height = SPUtils.getInstance(info.getUserId()).getInt(HEIGHT_VALUE, Constants.defaultHeight);
            } else {
                height = heightInch;
            }
            tv_height.setText(HealthDataUtils.cmToFeetInch(height));
        }
    }


    /**
     * Bound through the generated view binding, which wraps each view in a debouncing listener.
     */
    @OnClick({R.id.tv_sys, R.id.tv_dia, R.id.tv_height, R.id.tv_finish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sys:
                initSysPicker();
                break;
            case R.id.tv_dia:
                initDiaPicker();
                break;
            case R.id.tv_height:

                // The height picker type follows the profile unit read in initialize.
                if (cmHeightUnit) {
                    initHeightPicker();
                } else {
                    initHeightInchPicker();
                }
                break;
            case R.id.tv_finish:
                try {
                    // 判断当前收缩压和舒张压的关系是否正确
                    if (bpmmhgUnit) {
                        // Systolic must exceed diastolic by at least 6 mmHg: with diastolic 80,
                        // systolic 85 shows the error dialog with 6, while 86 passes. In kPa the
                        // margin is 1.
                        if ((Integer.valueOf(tv_sys.getText().toString()) < (Integer.valueOf(tv_dia.getText().toString()) + 6))) {
                            showInputBpErrorDialog(6);
                            return;
                        }
                    } else {
                        if ((Integer.valueOf(tv_sys.getText().toString()) < (Integer.valueOf(tv_dia.getText().toString()) + 1))) {
                            showInputBpErrorDialog(1);
                            return;
                        }
                    }
                    // Disabling before sending keeps repeated taps from issuing overlapping
                    // calibration commands while the device replies.
                    tv_finish.setClickable(false);
                    tv_finish.setEnabled(false);

                    // The device receives, and the binder records, pressures in mmHg, so kPa text
                    // is converted first.
                    if (bpmmhgUnit) {
                        binder.calibrateBloodPressure(Integer.valueOf(tv_sys.getText().toString()), Integer.valueOf(tv_dia.getText().toString()));
                        binder.setLastCalibrationSys(Integer.valueOf(tv_sys.getText().toString()));
                        binder.setLastCalibrationDia(Integer.valueOf(tv_dia.getText().toString()));
                    } else {
                        int sysData = HealthDataUtils.kpaToMmHg(Integer.valueOf(tv_sys.getText().toString()));
                        int diaData = HealthDataUtils.kpaToMmHg(Integer.valueOf(tv_dia.getText().toString()));

                        binder.calibrateBloodPressure(sysData, diaData);
                        binder.setLastCalibrationSys(sysData);
                        binder.setLastCalibrationDia(diaData);
                    }

                    // Re-enables the button after 3000 ms whether or not a reply arrived. The
                    // checks skip the UI update once the activity is gone or finishing, or once
                    // unbind has cleared tv_finish.
                    ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            if (null != tv_finish) {
                                tv_finish.setClickable(true);
                                tv_finish.setEnabled(true);
                            }
                        }
                    }, 3000);
                    // 倒计时3秒没有返回数据，将按钮重新设置为可操作
                } catch (NumberFormatException e) {
                    // Unparsable text is logged and the button is re-enabled at once; no delayed
                    // reset is scheduled on this path.
                    e.printStackTrace();
                    LogUtils.e("解析出错 " + e.getMessage());
                    tv_finish.setClickable(true);
                    tv_finish.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Single-column picker over sysList that starts at sysIndex. A confirmed choice updates both
     * the text and sysIndex, so the next opening starts there; cancelling leaves both unchanged.
     */
    private void initSysPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                Logger.debug("onOptionsSelect " + options1);
                sysIndex = options1;
                tv_sys.setText(sysList.get(options1) + "");

            }
        }).setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.done)).setContentTextSize(18).setTitleSize(20)
                .build();
        pvOptions.setPicker(sysList);//一级选择器
        pvOptions.setSelectOptions(sysIndex);
        pvOptions.show();
    }

    /**
     * Same as the systolic picker, over diaList and diaIndex.
     */
    private void initDiaPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                Logger.debug("onOptionsSelect " + options1);
                diaIndex = options1;
                tv_dia.setText(diaList.get(options1) + "");

            }
        }).setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.done)).setContentTextSize(18).setTitleSize(20)
                .build();
        pvOptions.setPicker(diaList);//一级选择器
        pvOptions.setSelectOptions(diaIndex);
        pvOptions.show();
    }

    /**
     * Builds the 201 centimetre values 50–250 on every call; position = cm − 50, which matches the
     * heightIndex arithmetic in initialize.
     */
    private void initHeightPicker() {
        final List<Integer> heights = new ArrayList<>();
        for (int i = 50; i <= 250; i++) {
            heights.add(i);
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                Logger.debug("onOptionsSelect " + options1);
                heightIndex = options1;
                tv_height.setText(heights.get(options1) + "");
            }
        }).setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.done)).setContentTextSize(18).setTitleSize(20)
                .build();
        pvOptions.setPicker(heights);//一级选择器
        pvOptions.setSelectOptions(heightIndex);
        pvOptions.show();

    }


    /**
     * Two-level feet/inch picker: the 1-foot row offers inches 8–11, the rows for 2–7 feet share
     * one list of 0–11, and 8 feet offers 0–2. Entries are stored as suffixes like ".7", so feet
     * and suffix join into "5.7".
     */
    private void initHeightInchPicker() {
        final List<Integer> feetList = new ArrayList<>();
        final List<ArrayList<String>> inchesList = new ArrayList<>();
        final ArrayList<String> inches = new ArrayList<>();
        final ArrayList<String> inches1 = new ArrayList<>();
        final ArrayList<String> inches2 = new ArrayList<>();
        for (int i = 8; i < 12; i++) {
            StringBuilder sb1 = new StringBuilder();
            inches1.add(sb1.append(".").append(i).toString());
        }
        for (int i = 0; i < 12; i++) {
            StringBuilder sb = new StringBuilder();
            inches.add(sb.append(".").append(i).toString());
        }
        for (int i = 0; i < 3; i++) {
            StringBuilder sb2 = new StringBuilder();
            inches2.add(sb2.append(".").append(i).toString());
        }

        // inchesList is parallel to feetList: position i holds the inch options for
        // feetList.get(i).
        feetList.add(1);
        inchesList.add(0, inches1);
        for (int i = 2; i <= 7; i++) {
            feetList.add(i);
            inchesList.add(i - 1, inches);
        }
        feetList.add(8);
        inchesList.add(7, inches2);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Example: feet row 4 and inch row 7 give "5" + ".7" = "5.7", which is split on
                // the dot and shown as 5'7".
                String feetAndInches = String.valueOf(feetList.get(options1)) +
                        inchesList.get(options1).get(option2);
                tv_height.setText(feetAndInches.split("\\.")[0] + "\'" + feetAndInches.split("\\.")[1] + "\"");
            }
        }).setTitleText("").setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.done)).setContentTextSize(18).setTitleSize(20)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .build();
        // Feet rows start at 1, so h_select(1) subtracts one. The inch value is used as a row
        // index, which matches the 0-based rows for 2–8 feet; the 1-foot row starts at 8.
        int feetIndex = h_select(1);
        // Example: a height shown as 1'9" gives feetIndex 0 and inch row 9 − 8 = 1; 5'7" gives
        // feet row 4 and inch row 7.
        pvOptions.setSelectOptions(feetIndex, feetIndex == 0 ? h_select(2) - 8 : h_select(2));//设置选择首位
        pvOptions.setPicker(feetList, inchesList);//二级选择器
        pvOptions.show();

    }

    /**
     * Reports a failed margin check; value is the required gap (6 or 1), formatted into the
     * message. Dismissing it returns to the input screen with nothing else changed.
     */
    private void showInputBpErrorDialog(int value) {
        View dcv = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tip_2_btn, null);
        ((TextView) dcv.findViewById(R.id.tv_tip_message)).setText(String.format(getString(R.string.md100s_calibration_input_error_msg),value));
        TextView btnConfirm = (TextView) dcv.findViewById(R.id.bt_confirm);
        TextView btnCancel = (TextView) dcv.findViewById(R.id.bt_cancel);
        TextView btnOk = (TextView) dcv.findViewById(R.id.bt_confirm_single);
        TextView tvTitle = (TextView) dcv.findViewById(R.id.tv_title);
        btnOk.setText(getString(R.string.ok1));
        tvTitle.setText(getString(R.string.md100s_calibration_input_error_title));
        btnOk.setVisibility(View.VISIBLE);
        btnConfirm.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        // The dialog is built only once. Cancelling by touch or back is turned off, so the single
        // OK button is the only way out.
        if (failedDialog == null) {
            failedDialog = new AlertDialog.Builder(getActivity()).create();
        }
        failedDialog.setCanceledOnTouchOutside(false);
        failedDialog.setCancelable(false);
        failedDialog.show();
        Window window = failedDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes(); // 对话框大小
        lp.width = (int) getResources().getDimension(R.dimen.dp_270);
        window.setAttributes(lp);
        // The content view is set on the window after show(), replacing whatever layout the reused
        // dialog held before.
        failedDialog.getWindow().setContentView(dcv);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failedDialog.dismiss();
            }
        });
    }

    /**
     * Shown when a device reply reports status 1; OK leads back to MD100SCalibrationFragment with
     * calbiration_state 2 in its arguments.
     */
    private void showFailedDialog() {
        View dcv = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tip_2_btn, null);
        ((TextView) dcv.findViewById(R.id.tv_tip_message)).setText(getString(R.string.md100s_calibration_failed));
        TextView btnConfirm = (TextView) dcv.findViewById(R.id.bt_confirm);
        TextView btnCancel = (TextView) dcv.findViewById(R.id.bt_cancel);
        TextView btnOk = (TextView) dcv.findViewById(R.id.bt_confirm_single);
        TextView tvTitle = (TextView) dcv.findViewById(R.id.tv_title);
        btnOk.setText(getString(R.string.ok1));
        tvTitle.setText(getString(R.string.md100s_calibration_failed_title));
        btnOk.setVisibility(View.VISIBLE);
        btnConfirm.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        if (failedDialog == null) {
            failedDialog = new AlertDialog.Builder(getActivity()).create();
        }
        failedDialog.setCanceledOnTouchOutside(false);
        failedDialog.setCancelable(false);
        failedDialog.show();
        Window window = failedDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes(); // 对话框大小
        lp.width = (int) getResources().getDimension(R.dimen.dp_270);
        window.setAttributes(lp);
        failedDialog.getWindow().setContentView(dcv);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failedDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("calbiration_state", 2);
                ((MD100SDeviceActivity) getActivity()).switchFragment(new MD100SCalibrationFragment(), bundle);
            }
        });
    }

    /**
     * On OK, this dialog and any visible failedDialog both close before the screen returns to
     * MD100SDeviceFragment, so no dialog stays over the new screen.
     */
    private void showDisconnectDialog() {
        View dcv = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tip_2_btn, null);
        ((TextView) dcv.findViewById(R.id.tv_tip_message)).setText(getString(R.string.md100s_measure_disconnect));
        TextView btnConfirm = (TextView) dcv.findViewById(R.id.bt_confirm);
        TextView btnCancel = (TextView) dcv.findViewById(R.id.bt_cancel);
        TextView btnOk = (TextView) dcv.findViewById(R.id.bt_confirm_single);
        TextView tvTitle = (TextView) dcv.findViewById(R.id.tv_title);
        btnOk.setText(getString(R.string.ok1));
        tvTitle.setText(getString(R.string.md100s_measure_tile_ble));
        btnOk.setVisibility(View.VISIBLE);
        btnConfirm.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        if (disconnectDialog == null) {
            disconnectDialog = new AlertDialog.Builder(getActivity()).create();
        }
        disconnectDialog.setCanceledOnTouchOutside(false);
        disconnectDialog.setCancelable(false);
        disconnectDialog.show();
        Window window = disconnectDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes(); // 对话框大小
        lp.width = (int) getResources().getDimension(R.dimen.dp_270);
        window.setAttributes(lp);
        disconnectDialog.getWindow().setContentView(dcv);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disconnectDialog.dismiss();
                if (failedDialog != null && failedDialog.isShowing()) {
                    failedDialog.dismiss();
                }
                ((MD100SDeviceActivity) getActivity()).switchFragment(new MD100SDeviceFragment());
            }
        });
    }

    /**
     * Persists the entered values for the next visit, converting back so the store holds mmHg and
     * centimetres, which initialize converts again for display. Does nothing when no user row was
     * loaded.
     */
    private void saveInputValue() {
        if (null != info) {
            int sysValue = 0;
            if (bpmmhgUnit) {
                sysValue = Integer.parseInt(tv_sys.getText().toString());
            } else {
                sysValue = HealthDataUtils.kpaToMmHg(Integer.parseInt(tv_sys.getText().toString()));
            }
            int diaValue = 0;
            if (bpmmhgUnit) {
                diaValue = Integer.parseInt(tv_dia.getText().toString());
            } else {
                diaValue = HealthDataUtils.kpaToMmHg(Integer.parseInt(tv_dia.getText().toString()));
            }
            int heightValue = 0;
            if (cmHeightUnit) {
                heightValue = Integer.parseInt(tv_height.getText().toString());
            } else {
                heightValue = HealthDataUtils.feetInchToCm(tv_height.getText().toString());
            }
            SPUtils.getInstance(info.getUserId()).put(SYS_VALUE, sysValue);
            SPUtils.getInstance(info.getUserId()).put(DIA_VALUE, diaValue);
            SPUtils.getInstance(info.getUserId()).put(HEIGHT_VALUE, heightValue);
        }
    }

    /**
     * Reads a feet/inch text such as 5'7": part 1 returns the feet minus one (4), and any other
     * part returns the inches between the quote marks (7). Text without both marks makes substring
     * throw.
     */
    public int h_select(int part) {
        int select = 0;
        if (part == 1) {
            select = Integer.parseInt(tv_height.getText().toString().substring(0, tv_height.getText().toString().indexOf("'"))) - 1;
        } else {
            select = Integer.parseInt(tv_height.getText().toString().substring(tv_height.getText().toString().indexOf("'") + 1, tv_height.getText().toString().indexOf("\"")));
        }
        return select;
    }

    @Override
    public void onDisConnected() {
        // Shows the dialog only when it is not already on screen, so repeated disconnect callbacks
        // do not stack it.
        if (null == disconnectDialog) {
            showDisconnectDialog();
        } else if (null != disconnectDialog && !disconnectDialog.isShowing()) {
            showDisconnectDialog();
        }
    }

    @Override
    public void onConnectSuccess() {

    }

    @Override
    public void onConnectFail() {

    }

    @Override
    public void onDataResponse(String data) {
        // Two reply kinds are handled by hex prefix, and other frames are ignored. For both kinds,
        // byte index 5 of the decoded frame carries the status.
        if (data.startsWith("55aa03")) {
            // status 为0，正常  为1则代表校准失败
            int status = HexCodec.hexToBytes(data)[5] & 0xFF;
            if (status == 1) {
                showFailedDialog();
            } else {
                // On a non-failure status, the height is sent to the binder in centimetres,
                // converted from the feet/inch text when needed.
                if (cmHeightUnit) {
                    binder.setHeight(Integer.valueOf(tv_height.getText().toString()));
                    binder.setLastCalibrationHeight(Integer.valueOf(tv_height.getText().toString()));
                } else {
                    int value = HealthDataUtils.feetInchToCm(tv_height.getText().toString());
                    binder.setHeight(value);
                    binder.setLastCalibrationHeight(value);
                }
            }
        } else if (data.startsWith("55aa04")) {
            // A failure clears the stored calibration date. Success records today's date as
            // yyyy-MM-dd, saves the inputs and leaves for MD100SDeviceFragment; only this reply
            // kind ends the screen.
            int status = HexCodec.hexToBytes(data)[5] & 0xFF;
            if (status == 1) {
                binder.setCalibrationTime("");
                showFailedDialog();
            } else {
                String curDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                binder.setCalibrationTime(curDate);
                saveInputValue();
                ((MD100SDeviceActivity) getActivity()).switchFragment(new MD100SDeviceFragment());
            }
        }
    }


    @Override
    public void onDestroy() {
        // Unregisters the listener added in initialize, so the service stops calling into a
        // destroyed fragment.
        super.onDestroy();
        Logger.info(TAG, "  onDestroy ");
        if (null != binder) {
            binder.removeListener(this);
        }
    }

    /**
     * The remaining lifecycle overrides only log or defer to the base class.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "  onResume ");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(TAG, "  onStart ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(TAG, "  onStop ");
    }

}
