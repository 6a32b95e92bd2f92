/*
 * Lets the user enter a reference systolic and diastolic pressure and a height, then runs a
 * calibration exchange with the device through the binder taken from MD100SDeviceActivity.
 * initialize registers this fragment as a connection listener, fills the pressure pick lists in
 * the user's unit, and seeds the three fields from per-user saved values. Taps on the fields open
 * wheel pickers that write both the text and the remembered index. Finish checks the
 * systolic-diastolic gap and sends the pair in mmHg; onDataResponse then handles two reply
 * prefixes, sending the height after the first and, after the second, saving the inputs and
 * leaving the screen. The text views are the shared state: every later step parses them back.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp.md100su;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.SPUtils;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.ecgbp.MD100SDeviceActivity;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.MD100SDeviceFragment;
import com.belsavex.ichoice.healthcheck.service.MD100SService;

import app.util2.HexCodec;
import app.util.Logger;
import e.l.d.k.constants.Constants;
import app.device.util.HealthDataUtils;
import device.connection.listener.ConnectionListener;
import app.model.UserInfo;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MD100SUCalibrationInputFragment extends BaseFragment implements ConnectionListener{

    /**
     * Log tag, holding the runtime class's simple name.
     */
    private String TAG = getClass().getSimpleName();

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

    /**
     * Loaded once in initialize as the unique stored user; its user id names the SPUtils store
     * that holds the saved values.
     */
    public UserInfo info;
    /**
     * Null if the activity had no binder; finish then only logs, while onDataResponse uses it
     * without a check.
     */
    private MD100SService.ServiceBinder binder;
    /**
     * Picker rows for systolic and diastolic pressure, as whole numbers in the display unit;
     * filled once in initialize, so every open of a picker sees the same list.
     */
    public List<Integer> sysList = new ArrayList<>();
    public List<Integer> diaList = new ArrayList<>();
    /**
     * Position of the shown value in sysList, passed to setSelectOptions so the picker opens on
     * it.
     */
    private int sysIndex;
    private int diaIndex;
    /**
     * Used only by the cm picker, whose list starts at 50, so the index is the height in cm minus
     * 50.
     */
    private int heightIndex;
    /**
     * Read once in initialize; it decides both the list ranges and whether values are converted
     * before they are sent and saved.
     */
    private boolean bpmmhgUnit;
    /**
     * True when the user's height unit field equals "1"; it chooses between the cm picker and the
     * feet-inch picker.
     */
    private boolean cmHeightUnit;
    /**
     * Shared by the calibration-failed and input-error dialogs; it is created once and reused, and
     * its content view is replaced on each show.
     */
    private Dialog failedDialog;
    /**
     * Keys within the per-user SPUtils store; saveInputValue writes pressures in mmHg and height
     * in cm under them.
     */
    private static String SYS_VALUE = "sys_value";
    private static String DIA_VALUE = "dia_value";
    private static String HEIGHT_VALUE = "height_value";
    private Dialog disconnectDialog;

    @Override
    public int contentViewID() {
        return R.layout.fragment_md100s_calibration_input;
    }

    /**
     * Builds a two-column feet/inch picker covering 1'8" to 8'2": the 1 ft row lists inches 8-11,
     * rows 2-7 list 0-11 and the 8 ft row lists 0-2. Each inch entry starts with "." so the chosen
     * feet and inch join into text like "5.7", which is then split apart on the dot.
     */
    private void initHeightInchPicker() {
        ArrayList<Integer> feet = new ArrayList<>();
        ArrayList<ArrayList<String>> inches = new ArrayList<>();
        ArrayList<String> all_inches = new ArrayList<>();
        ArrayList<String> inch_8_11 = new ArrayList<>();
        ArrayList<String> inch_0_2 = new ArrayList<>();

        // 英寸以"."开头，与英尺拼接后按"."拆分
        for (int i = 0; i < 12; i++) {
            all_inches.add("." + i);
        }

        for (int i = 8; i < 12; i++) {
            inch_8_11.add("." + i);
        }


        for (int i = 0; i < 3; i++) {
            inch_0_2.add("." + i);
        }


        // 选项1
        feet.add(1);
        //选项1的内容
        inches.add(0, inch_8_11);

        // inches.get(k) is the inch list for feet.get(k), so a height of i feet sits at index i -
        // 1; rows 2-7 share one all_inches list.
        for (int i = 2; i <= 7; i++) {
            // 选项1
            feet.add(i);
            //选项1的内容
            inches.add(i - 1, all_inches);
        }

        feet.add(8);
        inches.add(7, inch_0_2);

        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Example: options1 = 4 and option2 = 7 give 5 + ".7" = "5.7", which splits into
                // "5" and "7" and is shown as 5'7".
                String txt = feet.get(options1) + inches.get(options1).get(option2);
                tv_height.setText(txt.split("\\.")[0] + "'" + txt.split("\\.")[1] + "\"");
            }
        }).setTitleText("")
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.done))
                .setSubCalSize(18)
                .setTitleSize(20)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(final int options1, final int options2, final int options3) {
                    }
                })
                .build();

        // Preselects the current text. Row one is feet - 1 because the list starts at 1 ft. Row
        // two is the inch number, less 8 on the 1 ft row, which starts at 8 in.
        pvOptions.setSelectOptions(h_select(1), h_select(1) == 0 ? h_select(2) - 8 : h_select(2));
        pvOptions.setPicker(feet, inches);
        pvOptions.show();

    }

    /**
     * Parses the current height text, such as 5'7". Position 1 returns the feet less one (4 here),
     * used as the feet row index; any other position returns the number between the two quote
     * marks (7). Throws NumberFormatException if the text lacks either mark or holds non-digits.
     */
    public int h_select(int position) {
        if (position == 1) {
            return Integer.parseInt(tv_height.getText().toString().substring(0, tv_height.getText().toString().indexOf("'"))) - 1;
        } else {
            return Integer.parseInt(tv_height.getText().toString().substring(tv_height.getText().toString().indexOf("'") + 1, tv_height.getText().toString().indexOf("\"")));
        }
    }

    @Override
    public void initialize() {
        Logger.log(TAG, "initialize");
        // The cast assumes the host is MD100SDeviceActivity. The listener added here is removed in
        // onDestroy.
        binder = ((MD100SDeviceActivity) getActivity()).getBinder();
        if (binder != null) {
            binder.addListener(this);
        }

        info = IchoiceApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder().unique();
        bpmmhgUnit = IchoiceApplication.getInstance().userProfileInfo.isMmHgUnit();
        // Throws NullPointerException if no user record exists, since info is used at once.
        cmHeightUnit = info.getHeightUnit().equals("1");

        //初始化收缩压选择的数组
        if (bpmmhgUnit) {
            // The mmHg lists run from 50 to 280 for systolic and 40 to 280 for diastolic; the kPa
            // lists run from 7 to 37 and 5 to 37, in whole kPa only.
            for (int i = 50; i <= 280; i++) {
                sysList.add(i);
            }
        } else {
            for (int i = 7; i <= 37; i++) {
                sysList.add(i);
            }
        }

        //初始化舒张压选择的数组
        if (bpmmhgUnit) {
            for (int i = 40; i <= 280; i++) {
                diaList.add(i);
            }
        } else {
            for (int i = 5; i <= 37; i++) {
                diaList.add(i);
            }
        }

        //默认单位显示
        if (bpmmhgUnit) {//mmHg
            tv_sys_unit.setText("mmHg");
            tv_dia_unit.setText("mmHg");
            // Saved values are in mmHg; with nothing saved the fields show 120 and 80. A saved
            // value outside the list makes indexOf return -1.
            tv_sys.setText(SPUtils.getInstance(info.getUserId()).getInt(SYS_VALUE, 120) + "");
            tv_dia.setText(SPUtils.getInstance(info.getUserId()).getInt(DIA_VALUE, 80) + "");
            try {
                sysIndex = sysList.indexOf(Integer.valueOf(tv_sys.getText().toString()));
                diaIndex = diaList.indexOf(Integer.valueOf(tv_dia.getText().toString()));
            } catch (Exception e) {
                LogUtils.e("解析出错 ");
                sysIndex = sysList.indexOf(Integer.valueOf("120"));
                diaIndex = diaList.indexOf(Integer.valueOf("80"));
            }
        } else {//kPa
            tv_sys_unit.setText(getString(R.string.kPa));
            tv_dia_unit.setText(getString(R.string.kPa));
            // The saved mmHg values are converted for display. If the text does not parse as a
            // whole number, the catch falls back to the positions of 15 and 11 in the kPa lists.
            tv_sys.setText(HealthDataUtils.mmhgToKpa(SPUtils.getInstance(info.getUserId()).getInt(SYS_VALUE, 120)) + "");
            tv_dia.setText(HealthDataUtils.mmhgToKpa(SPUtils.getInstance(info.getUserId()).getInt(DIA_VALUE, 80)) + "");
            try {
                sysIndex = sysList.indexOf(Integer.valueOf(tv_sys.getText().toString()));
                diaIndex = diaList.indexOf(Integer.valueOf(tv_dia.getText().toString()));
            } catch (Exception e) {
                LogUtils.e("解析出错 ");
                sysIndex = sysList.indexOf(Integer.valueOf("15"));
                diaIndex = diaList.indexOf(Integer.valueOf("11"));
            }
        }

        //身高单位
        if (cmHeightUnit) {//cm
            tv_height_unit.setText("CM");
            // A saved height equal to DEFAULT_HEIGHT counts as not saved, so the profile height,
            // formatted with the same default, is shown instead.
            if (SPUtils.getInstance(info.getUserId()).getInt(HEIGHT_VALUE, Constants.DEFAULT_HEIGHT) != Constants.DEFAULT_HEIGHT) {
                tv_height.setText(SPUtils.getInstance(info.getUserId()).getInt(HEIGHT_VALUE, Constants.DEFAULT_HEIGHT) + "");
            } else {
                tv_height.setText(HealthDataUtils.formatHeightCm(info.getHeight(), Constants.DEFAULT_HEIGHT));
            }
            // Keeps heightIndex in step with the cm list in initHeightPicker; for example, 170 cm
            // gives index 120.
            heightIndex = Integer.parseInt(tv_height.getText().toString()) - 50;
        } else {//inch
            tv_height_unit.setText("Inch");
            // Height is stored in cm in both units. Here the cm value (the saved one, else the
            // profile one) is turned into feet-inch text that h_select can parse later.
            float height = Float.parseFloat(HealthDataUtils.formatHeightCm(info.getHeight(), Constants.DEFAULT_HEIGHT));
            if (SPUtils.getInstance(info.getUserId()).getInt(HEIGHT_VALUE, Constants.DEFAULT_HEIGHT) != Constants.DEFAULT_HEIGHT) {
                height = SPUtils.getInstance(info.getUserId()).getInt(HEIGHT_VALUE, Constants.DEFAULT_HEIGHT);
            }

            tv_height.setText(HealthDataUtils.cmToInchText(height));
        }

    }

    /**
     * 初始化收缩压的Dialog
     */
    private void initSysPicker() {
        // A selection stores its row in sysIndex so the next open starts there, and writes the
        // value to tv_sys in the current unit.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                Logger.log("onOptionsSelect " + options1);
                sysIndex = options1;
                tv_sys.setText(sysList.get(options1) + "");

            }
        })
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.done))
                .setSubCalSize(18)
                .setTitleSize(20)
                .build();

        pvOptions.setPicker(sysList);
        pvOptions.setSelectOptions(sysIndex);
        pvOptions.show();
    }

    /**
     * 初始化舒张压的Dialog
     */
    private void initDiaPicker() {
        // Works like the systolic picker, over diaList and diaIndex.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                Logger.log("onOptionsSelect " + options1);
                diaIndex = options1;
                tv_dia.setText(diaList.get(options1) + "");
            }
        })
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.done))
                .setSubCalSize(18)
                .setTitleSize(20)
                .build();

        pvOptions.setPicker(diaList);
        pvOptions.setSelectOptions(diaIndex);
        pvOptions.show();
    }

    /**
     * 初始化身高的Dialog
     */
    private void initHeightPicker() {
        // Covers 50 to 250 cm, one row per centimetre; the list is rebuilt on every open.
        List<Integer> heightList = new ArrayList<>();
        for (int i = 50; i <= 250; i++) {
            heightList.add(i);
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                Logger.log("onOptionsSelect " + options1);
                heightIndex = options1;
                tv_height.setText(heightList.get(options1) + "");
            }
        })
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.done))
                .setSubCalSize(18)
                .setTitleSize(20)
                .build();

        pvOptions.setPicker(heightList);
        pvOptions.setSelectOptions(heightIndex);
        pvOptions.show();
    }

    /**
     * 保存录入的值 单位为mmHg
     */
    private void saveInputValue() {
        //单位记录
        int sysValue, diaValue;
        int heightValue;

        // Returns without saving when no user record was loaded, since the store is keyed by that
        // user's id.
        if (info == null) {
            return;
        }

        // Values are stored in mmHg and cm whatever the display unit, so initialize can convert
        // them back for either unit; a kPa entry goes through kpaToMmhg first.
        sysValue = bpmmhgUnit ? Integer.parseInt(tv_sys.getText().toString()) : HealthDataUtils.kpaToMmhg(Integer.parseInt(tv_sys.getText().toString()));
        diaValue = bpmmhgUnit ? Integer.parseInt(tv_dia.getText().toString()) : HealthDataUtils.kpaToMmhg(Integer.parseInt(tv_dia.getText().toString()));
        //身高统一保存为cm
        heightValue = cmHeightUnit ? Integer.parseInt(tv_height.getText().toString()) : HealthDataUtils.inchTextToCm(tv_height.getText().toString());

        //记录录入的值
        SPUtils.getInstance(info.getUserId()).put(SYS_VALUE, sysValue);
        SPUtils.getInstance(info.getUserId()).put(DIA_VALUE, diaValue);
        SPUtils.getInstance(info.getUserId()).put(HEIGHT_VALUE, heightValue);
    }

    @OnClick({R.id.tv_sys, R.id.tv_dia, R.id.tv_height, R.id.tv_finish})
    public void onClick(View view) {
        // Handles the four bound views; the height field opens either the cm picker or the
        // feet-inch picker, following the user's height unit.
        switch (view.getId()) {
            case R.id.tv_sys:
                initSysPicker();
                break;
            case R.id.tv_dia:
                initDiaPicker();
                break;
            case R.id.tv_height:
                if (cmHeightUnit) {
                    initHeightPicker();
                } else {
                    initHeightInchPicker();
                }
                break;
            case R.id.tv_finish:
                try {
                    // Systolic must exceed diastolic by at least 6 mmHg, or by 1 kPa. For example,
                    // 85/80 mmHg fails because 85 < 86, and the dialog shows the required gap.
                    if (bpmmhgUnit) {
                        if (Integer.valueOf(tv_sys.getText().toString()) < Integer.valueOf(tv_dia.getText().toString()) + 6) {
                            showInputBpErrorDialog(6);
                            return;
                        }
                    } else {
                        if (Integer.valueOf(tv_sys.getText().toString()) < Integer.valueOf(tv_dia.getText().toString()) + 1) {
                            showInputBpErrorDialog(1);
                            return;
                        }
                    }

                    // This check comes after validation, so with no binder a valid entry only logs
                    // and the button stays enabled.
                    if (binder == null) {
                        LogUtils.e("binder is null");
                        return;
                    }

                    // The button is disabled to block a second send. The delayed task below
                    // enables it again after 3 s, and the catch enables it at once when parsing
                    // fails.
                    tv_finish.setClickable(false);
                    tv_finish.setEnabled(false);

                    //发送录入的血压
                    if (bpmmhgUnit) {//mmHg
                        // The device and the last-calibration values always receive mmHg; kPa
                        // entries are converted first.
                        binder.calibrateBloodPressure(Integer.valueOf(tv_sys.getText().toString()), Integer.valueOf(tv_dia.getText().toString()));
                        binder.setLastCalibrationSys(Integer.valueOf(tv_sys.getText().toString()));
                        binder.setLastCalibrationDia(Integer.valueOf(tv_dia.getText().toString()));
                    } else {//kPa
                        //录入的值转换成mmHg发送
                        int sysValue = HealthDataUtils.kpaToMmhg(Integer.valueOf(tv_sys.getText().toString()));
                        int diaValue = HealthDataUtils.kpaToMmhg(Integer.valueOf(tv_dia.getText().toString()));

                        binder.calibrateBloodPressure(sysValue, diaValue);
                        binder.setLastCalibrationSys(sysValue);
                        binder.setLastCalibrationDia(diaValue);
                    }

                    ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The task may run after the screen has gone; these checks then skip
                            // the views.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                if (tv_finish != null) {
                                    tv_finish.setClickable(true);
                                    tv_finish.setEnabled(true);
                                }
                            }
                        }
                    }, 3 * 1000);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    LogUtils.e("解析出错 " + e.getMessage());
                    tv_finish.setClickable(true);
                    tv_finish.setEnabled(true);
                }

                break;
        }
    }

    @Override
    public void onDataResponse(String response) {
        // Replies are hex strings, and the byte at index 5 of the decoded reply is read as a
        // status, where 1 means failure. A 55aa03 reply with any other status leads to sending the
        // height in cm, with each value passed to setHeight twice.
        if (response.startsWith("55aa03")) {
            int status = HexCodec.hexToBytes(response)[5] & 0xff;
            if (status == 1) {
                showFailedDialog();
            } else {//下发身高

                if (cmHeightUnit) {
                    binder.setHeight(Integer.valueOf(tv_height.getText().toString()));
                    binder.setHeight(Integer.valueOf(tv_height.getText().toString()));
                } else {
                    // Feet-inch text is converted back to cm before sending, the same unit
                    // saveInputValue stores.
                    int heightValue = HealthDataUtils.inchTextToCm(tv_height.getText().toString());
                    binder.setHeight(heightValue);
                    binder.setHeight(heightValue);
                }
            }
        } else if (response.startsWith("55aa04")) {
            // For a 55aa04 reply, failure clears the stored calibration date. Success stores
            // today's date as yyyy-MM-dd, saves the inputs and returns to MD100SDeviceFragment.
            int status = HexCodec.hexToBytes(response)[5] & 0xff;
            if (status == 1) {
                //清空日期
                binder.setCalibrationTime("");
                showFailedDialog();
            } else {
                //记录校准日期
                String currentSystemDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                binder.setCalibrationTime(currentSystemDate);
                //记录身高血压
                saveInputValue();
                ((MD100SDeviceActivity) getActivity()).switchFragment(new MD100SDeviceFragment());
            }
        }
    }

    /**
     * Shows a one-button failure dialog, with only the single confirm button visible. Its OK
     * dismisses the dialog and moves to MD100SUStartCalibrationFragment.
     */
    private void showFailedDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tip_2_btn, null);
        TextView tv_tip_message = view.findViewById(R.id.tv_tip_message);
        tv_tip_message.setText(getString(R.string.md100s_calibration_failed));
        TextView confirm = (TextView) view.findViewById(R.id.bt_confirm);
        TextView cancel = (TextView) view.findViewById(R.id.bt_cancel);
        TextView confirmOther = (TextView) view.findViewById(R.id.bt_confirm_single);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

        confirmOther.setText(getString(R.string.ok1));

        tv_title.setText(getString(R.string.md100s_calibration_failed_title));

        confirmOther.setVisibility(View.VISIBLE);
        confirm.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);

        if (failedDialog == null) {
            failedDialog = new AlertDialog.Builder(getActivity()).create();
        }
        failedDialog.setCanceledOnTouchOutside(false);
        failedDialog.setCancelable(false);
        // show() comes before setContentView and the width change, which then apply to the shown
        // window. The transparent background leaves only the inflated layout's own background
        // visible.
        failedDialog.show();
        Window window = failedDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) getResources().getDimension(R.dimen.dp_270);
        window.setAttributes(layoutParams);
        failedDialog.getWindow().setContentView(view);

        confirmOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failedDialog.dismiss();
                ((MD100SDeviceActivity) getActivity()).switchFragment(new MD100SUStartCalibrationFragment());
            }
        });
    }

    /**
     * Shows the input-error dialog, with mmhg (the required gap, 6 or 1) formatted into the
     * message in whichever unit is shown. It reuses failedDialog, so it and the failure dialog
     * cannot both be open; OK only dismisses.
     */
    private void showInputBpErrorDialog(int mmhg) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tip_2_btn, null);
        TextView tv_tip_message = (TextView) view.findViewById(R.id.tv_tip_message);
        String message = String.format(getString(R.string.md100s_calibration_input_error_msg), mmhg);
        tv_tip_message.setText(message);
        TextView confirm = (TextView) view.findViewById(R.id.bt_confirm);
        TextView cancel = (TextView) view.findViewById(R.id.bt_cancel);
        TextView confirmOther = (TextView) view.findViewById(R.id.bt_confirm_single);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

        confirmOther.setText(getString(R.string.ok1));
        tv_title.setText(getString(R.string.md100s_calibration_input_error_title));

        confirmOther.setVisibility(View.VISIBLE);
        confirm.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);

        if (failedDialog == null) {
            failedDialog = new AlertDialog.Builder(getActivity()).create();
        }
        failedDialog.setCanceledOnTouchOutside(false);
        failedDialog.setCancelable(false);
        failedDialog.show();
        Window window = failedDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) getResources().getDimension(R.dimen.dp_270);
        window.setAttributes(layoutParams);
        failedDialog.getWindow().setContentView(view);

        confirmOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failedDialog.dismiss();
            }
        });
    }

    @Override
    public void onConnectSuccess() {

    }

    @Override
    public void onDisConnected() {
        //当前界面要注意弹框
        if (disconnectDialog == null || disconnectDialog != null && !disconnectDialog.isShowing()) {
            showDisconnectDialog();
        }

    }

    @Override
    public void onConnectFail() {

    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log(TAG, "  onStart ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log(TAG, "  onStop ");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, "  onResume ");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "  onDestroy ");
        // Pairs with addListener in initialize, so the binder stops calling back into this
        // fragment.
        if (binder != null) {
            binder.removeListener(this);
        }

    }

    /**
     * Shows a disconnect notice. Its OK also closes an open failure or error dialog, then returns
     * to MD100SDeviceFragment.
     */
    private void showDisconnectDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tip_2_btn, null);
        TextView tv_tip_message = (TextView) view.findViewById(R.id.tv_tip_message);
        tv_tip_message.setText(getString(R.string.md100s_measure_disconnect));
        TextView confirm = (TextView) view.findViewById(R.id.bt_confirm);
        TextView cancel = (TextView) view.findViewById(R.id.bt_cancel);
        TextView confirmOther = (TextView) view.findViewById(R.id.bt_confirm_single);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

        confirmOther.setText(getString(R.string.ok1));
        tv_title.setText(getString(R.string.md100s_measure_tile_ble));

        confirmOther.setVisibility(View.VISIBLE);
        confirm.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);

        if (disconnectDialog == null) {
            disconnectDialog = new AlertDialog.Builder(getActivity()).create();
        }
        disconnectDialog.setCanceledOnTouchOutside(false);
        disconnectDialog.setCancelable(false);
        disconnectDialog.show();
        Window window = disconnectDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) getResources().getDimension(R.dimen.dp_270);
        window.setAttributes(layoutParams);
        disconnectDialog.getWindow().setContentView(view);

        confirmOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disconnectDialog.dismiss();
                if (failedDialog != null && failedDialog.isShowing()) {
                    failedDialog.dismiss();
                }
                //跳转到主页
                ((MD100SDeviceActivity) getActivity()).switchFragment(new MD100SDeviceFragment());
            }
        });
    }
}
