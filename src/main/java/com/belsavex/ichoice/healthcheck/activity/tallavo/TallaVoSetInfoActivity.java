/*
 * Edits the medication schedule of one box (1 to 4) of a Bluetooth pill box, sends it to the
 * device through the bound TallavoService and saves it locally. allTimeList is the master list of
 * "HH:mm:ss" dose times. setTimeList sorts that list and splits it into morning, noon and
 * afternoon lists for three adapters, whose edits come back through editClick and the time picker.
 * Start and Stop both first ask the service to clear the box, and stopTakeFrom tells
 * onDataResponse what to do with the acknowledgement. A delayed MSG_TIME_OUT message guards each
 * device exchange and is removed when the awaited reply arrives.
 */
package com.belsavex.ichoice.healthcheck.activity.tallavo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.adapter.TallaVoSetTimeAdapter;
import com.belsavex.ichoice.healthcheck.fragment.tallavo.BleDisconnectDialogFragment;
import com.belsavex.ichoice.healthcheck.service.TallavoService;
import com.belsavex.ichoice.healthcheck.view.FullLinearLayoutManager;
import com.belsavex.ichoice.healthcheck.view.ListViewItemDecoration;

import cn.qqtheme.framework.picker.SinglePicker;
import app.model.DeviceBinding;
import app.model.OxygenConcentratorSummary;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.clj.fastble.BleManager;
import lib.common.ble.util.ChecksumUtils;
import app.data.ecg.BaseDao;
import device.data.listener.DeviceStateListener;
import app.health.upload.HealthUploader;
import app.util.Logger;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util2.DensityUtil;
import lib.common.util.KeyboardUtils;
import app.util2.PrefsUtils;
import app.util2.ToastUtils2;
import app.util2.UuidUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import pro.belsavex.datalib.TallaVoPillDataDao;
import pro.belsavex.datalib.TallaVoPillTimeDataDao;

/**
 * Receives two kinds of callbacks. Device events arrive as a DeviceStateListener, registered with
 * the binder in onServiceConnected and onResume. Time-row edit clicks arrive as the EditListener
 * of all three adapters.
 */
public class TallaVoSetInfoActivity extends BaseActivty implements DeviceStateListener,
        TallaVoSetTimeAdapter.EditListener {
    public static final String TAG = "TallaVoSetInfoActivity";
    /**
     * Created lazily by showBleDisconnectDialog and reused afterwards. onConnectSuccess dismisses
     * it once the device is connected again.
     */
    private BleDisconnectDialogFragment bleDisconnectDialogFragment;
    /**
     * The only message type the handler reacts to. Each Start or Stop posts it 10 seconds ahead,
     * and the matching device reply removes it, so it fires only when the device stays silent that
     * long.
     */
    private static final int MSG_TIME_OUT = 0x01;
    @BindView(R.id.sv_scrollView)
    public ScrollView svScrollView;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_pill_name)
    public EditText tvPillName;
    @BindView(R.id.tv_pill_name_1)
    public TextView tvPillName1;
    @BindView(R.id.tv_pill_name_2)
    public TextView tvPillName2;
    @BindView(R.id.tv_pill_name_3)
    public TextView tvPillName3;
    @BindView(R.id.tv_pill_name_4)
    public TextView tvPillName4;
    @BindView(R.id.tv_pill_name_5)
    public TextView tvPillName5;
    @BindView(R.id.tv_pill_name_6)
    public TextView tvPillName6;
    @BindView(R.id.rl_same_with_other)
    public RelativeLayout rlSameWithOther;
    @BindView(R.id.tv_same_with_other)
    public TextView tvSameWithOther;
    @BindView(R.id.ll_pill_count)
    public LinearLayout llPillCount;
    @BindView(R.id.tv_pill_count_1)
    public TextView tvPillCount1;
    @BindView(R.id.tv_pill_count_2)
    public TextView tvPillCount2;
    @BindView(R.id.tv_pill_count_3)
    public TextView tvPillCount3;
    @BindView(R.id.ll_pill_count_other)
    public LinearLayout llPillCountOther;
    @BindView(R.id.tv_pill_count_other)
    public TextView tvPillCountOther;
    @BindView(R.id.rv_pill_time_morning)
    public RecyclerView rvPillTimeMorning;
    @BindView(R.id.rv_pill_time_noon)
    public RecyclerView rvPillTimeNoon;
    @BindView(R.id.rv_pill_time_afternoon)
    public RecyclerView rvPillTimeAfternoon;
    @BindView(R.id.ll_more_set_content)
    public LinearLayout llMoreSetContent;
    @BindView(R.id.rl_how_many_count)
    public RelativeLayout rlHowManyCount;
    @BindView(R.id.tv_how_many_count)
    public TextView tvHowManyCount;
    @BindView(R.id.rl_take_frequency)
    public RelativeLayout rlTakeFrequency;
    @BindView(R.id.tv_take_frequency)
    public TextView tvTakeFrequency;
    @BindView(R.id.rl_take_period_number)
    public RelativeLayout rlTakePeriodNumber;
    @BindView(R.id.tv_take_period_number)
    public TextView tvTakePeriodNumber;
    @BindView(R.id.rl_take_period_unit)
    public RelativeLayout rlTakePeriodUnit;
    @BindView(R.id.tv_take_period_unit)
    public TextView tvTakePeriodUnit;
    @BindView(R.id.bt_stop_take)
    public Button btStopTake;
    @BindView(R.id.bt_start_take)
    public Button btStartTake;
    @BindView(R.id.iv_light1)
    public ImageView ivLight1;
    @BindView(R.id.iv_light2)
    public ImageView ivLight2;
    @BindView(R.id.iv_light3)
    public ImageView ivLight3;
    @BindView(R.id.iv_light4)
    public ImageView ivLight4;
    /**
     * Mirrors whether the name field has focus. While it is false, the text watcher allows one
     * character more than maxLenth, which leaves room for the suffix that getDumpPillName appends
     * on focus loss.
     */
    private boolean nameHasFocus;
    /**
     * Set together by editClick to the flag of the adapter that was tapped and the row index
     * within that adapter's list. The picker callbacks read both to decide which entry to
     * overwrite.
     */
    private int timeFlag;
    private int timePosition;
    /**
     * Built by either initTimePicker or init12TimePicker, depending on the 24-hour preference.
     * editClick shows it, so it must exist before any time row can be tapped, which
     * initSetInfoView ensures.
     */
    private OptionsPickerView timeOption;
    private OptionsPickerView time12Option;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected. Most uses check it
     * before calling into the service.
     */
    private TallavoService.TallavoBinder binder;
    private boolean serviceBound = false;
    /**
     * Read from the "boxNumber" extra; initialize closes the screen for anything outside 1 to 4.
     * It becomes the box byte of every device command and is stored on saved records.
     */
    private int boxNumber = 0;
    /**
     * Doses per day currently selected; 0 means nothing is chosen yet. setDefaultTimeList only
     * produces times for values 1 to 6.
     */
    private int countOfDay = 0;
    /**
     * Current schedules of the other boxes, in BoxNumber order. getDumpPillName uses them for name
     * clashes, and showSameWithOther offers them as sources to copy settings from.
     */
    private List<OxygenConcentratorSummary> pilldatas = new ArrayList<>();
    /**
     * Master list of dose times as zero-padded "HH:mm:ss" strings. beginSavePillInfo and the Start
     * checks read this list, not the three bucket lists.
     */
    private List<String> allTimeList = new ArrayList<>();
    /**
     * Derived from allTimeList by setTimeList. They are cleared and refilled in place, because
     * these same list objects were handed to the adapters when the adapters were built.
     */
    private List<String> morningList = new ArrayList<>();
    private List<String> noonList = new ArrayList<>();
    private List<String> afternoonList = new ArrayList<>();
    private TallaVoSetTimeAdapter morningAdapter;
    private TallaVoSetTimeAdapter noonAdapter;
    private TallaVoSetTimeAdapter afternoonAdapter;
    /**
     * Read both by onDataResponse, after the box-clear acknowledgement, and by the timeout handler
     * to choose its failure toast.
     */
    private int stopTakeFrom = 0; //0 init 1stop 2start
    /**
     * Counts how many dose-time commands the device has acknowledged during the current Start.
     * Reaching allTimeList.size() marks the last one.
     */
    private int currentSendCount = 0;
    /**
     * Queue of the dose-time commands for the current Start. The head is the command in flight; it
     * is removed only just before the next command is sent.
     */
    private List<String> allCmdList = new ArrayList<>();
    /**
     * Limit on the pill name length. onResume resets it to 10 for Chinese locales and 20 for all
     * others.
     */
    private int maxLenth = 10;
    /**
     * Set true when the user edits a time in a picker. Set false whenever a default list replaces
     * the times.
     */
    private boolean hasChangTimeList = false;
    /**
     * Progress dialog for the current device exchange. It is dismissed on timeout, after Stop's
     * acknowledgement, or by savePillInfoToDB.
     */
    private Dialog progressdialog;

    /**
     * Both calendar permissions must be granted on Android 6.0 and later before
     * setPillCalendarAlert starts the binder's sync.
     */
    private final String[] PERMISSIONS = {
            android.Manifest.permission.READ_CALENDAR,
            android.Manifest.permission.WRITE_CALENDAR
    };

    /**
     * Built with the no-argument Handler constructor during construction of the activity, so it
     * runs on the main looper and may update views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On timeout, the toast names the failed action taken from stopTakeFrom. Closing the
            // non-cancelable progress dialog makes the screen usable again.
            if (msg.what == MSG_TIME_OUT) {
                if (stopTakeFrom == 1) {
                    ToastUtils2.showLongStringToast(TallaVoSetInfoActivity.this, getString(R.string.pill_stop_take_failed));
                } else if (stopTakeFrom == 2) {
                    ToastUtils2.showLongStringToast(TallaVoSetInfoActivity.this, getString(R.string.pill_start_take_failed));
                }
                if (progressdialog != null && progressdialog.isShowing()) {
                    progressdialog.dismiss();
                }
            }
        }
    };

    /**
     * Connects this screen to TallavoService. The binder received here is the only route to the
     * device in this class.
     */
    private ServiceConnection bleService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.d(TAG, "ServiceConnected");
            binder = (TallavoService.TallavoBinder) service;
            // The listener is registered first, so it is in place before the connection check
            // below triggers any device traffic.
            binder.setSetInfoListener(TallaVoSetInfoActivity.this);
            // If the first known device is not connected, loadDevices is called and the box is
            // selected later in onConnectSuccess. Otherwise the box is selected at once.
            if (!BleManager.getInstance().isConnected(binder.getFirstDeviceAddress())) {
                binder.loadDevices();
            } else {
                binder.selectBox(boxNumber);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
            Logger.d(TAG, "ServiceDisconnected");
        }
    };

    @Override
    public int contentViewID() {
        return R.layout.activity_tallavo_set_info;
    }

    @Override
    public void initialize() {
        // Binds before the box number is checked, so even the early finish below leaves a binding
        // that onDestroy releases.
        Intent intent = new Intent(this, TallavoService.class);
        bindService(intent, bleService, BIND_AUTO_CREATE);
        serviceBound = true;
        Intent gintent = getIntent();
        if (gintent != null) {
            boxNumber = gintent.getIntExtra("boxNumber", 0);
        }
        // Only boxes 1 to 4 exist. Any other value, including the default 0 when the extra is
        // missing, closes the screen before the views are set up.
        if (boxNumber == 1) {
            setTopTitle(getResources().getString(R.string.tallavo_number1), true);
        } else if (boxNumber == 2) {
            setTopTitle(getResources().getString(R.string.tallavo_number2), true);
        } else if (boxNumber == 3) {
            setTopTitle(getResources().getString(R.string.tallavo_number3), true);
        } else if (boxNumber == 4) {
            setTopTitle(getResources().getString(R.string.tallavo_number4), true);
        } else {
            finish();
            return;
        }
        hasChangTimeList = false;
        setLeftBtnFinish();
        initLeftLightView();
        initSetInfoView();
    }

    /**
     * Sorts by plain string order, which matches clock order for zero-padded "HH:mm:ss" strings:
     * "08:30:00" < "12:00:00" < "20:30:00". An exception in a comparison is swallowed and the pair
     * is treated as equal.
     */
    private void ListSort(List<String> list) {
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                try {
                    if (o1.compareTo(o2) > 0) {
                        return 1;
                    }
                    if (o1.compareTo(o2) < 0) {
                        return -1;
                    }
                    return 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

    /**
     * Builds one device command per dose time into allCmdList but sends only the first.
     * onDataResponse sends each following command after the previous one is acknowledged. This
     * runs only after the box-clear acknowledgement during Start.
     */
    private void beginSavePillInfo() {
        currentSendCount = 0;
        allCmdList.clear();
        for (int i = 0; i < allTimeList.size(); i++) {
            String item = allTimeList.get(i);
            // Every field is a two-digit lowercase hex byte. Example: box 2, time "08:30:00", the
            // first frequency label and 2 weeks give "02", "08", "1e", "01" and "0e".
            String num = String.format("%02x", boxNumber);
            // Hours and minutes are cut from fixed character positions, so every entry must be a
            // zero-padded "HH:mm:ss" string.
            String hour = String.format("%02x", Integer.valueOf(item.substring(0, 2)));
            String min = String.format("%02x", Integer.valueOf(item.substring(3, 5)));
            String type = "";
            // The frequency is recovered by comparing the label text with the four frequency
            // resources. Text that matches none of them falls back to "01".
            if (tvTakeFrequency.getText().toString().equals(getString(R.string.pill_frequency1))) {
                type = "01";
            } else if (tvTakeFrequency.getText().toString().equals(getString(R.string.pill_frequency2))) {
                type = "02";
            } else if (tvTakeFrequency.getText().toString().equals(getString(R.string.pill_frequency3))) {
                type = "03";
            } else if (tvTakeFrequency.getText().toString().equals(getString(R.string.pill_frequency4))) {
                type = "04";
            } else {
                type = "01";
            }
            // The period is sent in days, with weeks multiplied by 7, and is 0 when no period is
            // chosen. The pickers stop at 50 days or 13 weeks (91), which keeps the value within
            // two hex digits.
            int during = 0;
            if (!tvTakePeriodNumber.getText().toString().equals("")) {
                if (tvTakePeriodUnit.getText().toString().equals(getString(R.string.pill_period_day))) {
                    during = Integer.valueOf(tvTakePeriodNumber.getText().toString());
                } else {
                    during = Integer.valueOf(tvTakePeriodNumber.getText().toString()) * 7;
                }
            }
            String duringText = String.format("%02x", during);
            // The checksum covers the command from character 4 on, leaving out the first two
            // bytes, and is appended to it. Continuing the example, cmd is "55aafb02081e010e", so
            // the checksum is computed over "fb02081e010e".
            String cmd = "55aafb" + num + hour + min + type + duringText;
            String mCrc = ChecksumUtils.checksum(cmd.substring(4, cmd.length()));
            cmd += mCrc;
            allCmdList.add(cmd);
        }
        // Start refuses an empty allTimeList before asking for the box clear, so a first command
        // always exists when this method runs.
        if (binder != null) {
            binder.writeCustomCommand(allCmdList.get(0));
        }
    }

    /**
     * Converts the 12-hour picker's columns to a 24-hour "HH:mm" string. Examples:
     * ("12","30","AM") gives "00:30", ("12","00","PM") gives "12:00", ("03","30","PM") gives
     * "15:30", and ("03","30","AM") keeps "03:30". Any label other than the two AM spellings takes
     * the PM branch.
     */
    private String change12to24(String hour, String minute, String apm) {
        if (apm.equals("AM") || apm.equals("上午")) {
            if (Integer.valueOf(hour) == 12) {
                return "00:" + minute;
            } else {
                return hour + ":" + minute;
            }
        } else {
            if (Integer.valueOf(hour) == 12) {
                return hour + ":" + minute;
            } else {
                return (Integer.valueOf(hour) + 12) + ":" + minute;
            }
        }
    }

    /**
     * Returns all four doses-per-day buttons to their unselected background and text colour before
     * one of them is highlighted again.
     */
    private void clearPillCountBg() {
        tvPillCount1.setBackground(getDrawable(R.drawable.bg_tallavo_pill_shortcut));
        tvPillCount2.setBackground(getDrawable(R.drawable.bg_tallavo_pill_shortcut));
        tvPillCount3.setBackground(getDrawable(R.drawable.bg_tallavo_pill_shortcut));
        tvPillCountOther.setBackground(getDrawable(R.drawable.bg_tallavo_pill_shortcut));
        tvPillCount1.setTextColor(getResources().getColor(R.color.color_2a2a2a));
        tvPillCount2.setTextColor(getResources().getColor(R.color.color_2a2a2a));
        tvPillCount3.setTextColor(getResources().getColor(R.color.color_2a2a2a));
        tvPillCountOther.setTextColor(getResources().getColor(R.color.color_2a2a2a));
    }

    /**
     * Resets the form to a blank schedule and keeps the name. It runs when the user switches the
     * "same as" choice back to none. countOfDay is left as it was.
     */
    private void clearPillInfo() {
        clearPillCountBg();
        llPillCountOther.setVisibility(View.GONE);
        allTimeList.clear();
        setTimeList();
        llMoreSetContent.setVisibility(View.GONE);
        tvHowManyCount.setText("");
        tvTakeFrequency.setText(getString(R.string.pill_frequency1));
        tvTakePeriodNumber.setText("");
        tvTakePeriodUnit.setText(getString(R.string.pill_period_day));
    }

    /**
     * Restores the normal name background, which removes the red warning set by Start, and
     * unhighlights all six name shortcuts. The text watcher calls this on every change.
     */
    private void clearSelectPillNameBg() {
        tvPillName.setBackground(getDrawable(R.drawable.bg_tallavo_pill_name));
        tvPillName1.setBackground(getDrawable(R.drawable.bg_tallavo_pill_shortcut));
        tvPillName2.setBackground(getDrawable(R.drawable.bg_tallavo_pill_shortcut));
        tvPillName3.setBackground(getDrawable(R.drawable.bg_tallavo_pill_shortcut));
        tvPillName4.setBackground(getDrawable(R.drawable.bg_tallavo_pill_shortcut));
        tvPillName5.setBackground(getDrawable(R.drawable.bg_tallavo_pill_shortcut));
        tvPillName6.setBackground(getDrawable(R.drawable.bg_tallavo_pill_shortcut));
        tvPillName1.setTextColor(getResources().getColor(R.color.color_2a2a2a));
        tvPillName2.setTextColor(getResources().getColor(R.color.color_2a2a2a));
        tvPillName3.setTextColor(getResources().getColor(R.color.color_2a2a2a));
        tvPillName4.setTextColor(getResources().getColor(R.color.color_2a2a2a));
        tvPillName5.setTextColor(getResources().getColor(R.color.color_2a2a2a));
        tvPillName6.setTextColor(getResources().getColor(R.color.color_2a2a2a));
    }

    /**
     * Returns a name that no other box's schedule uses, appending 1, 2, and so on. Example: with
     * "Aspirin" and "Aspirin1" already taken, "Aspirin" fails at i = 0 and "Aspirin1" fails at i =
     * 1, so "Aspirin2" is returned. A free name is returned unchanged.
     */
    private String getDumpPillName(String name, int i) {
        String dumpName;
        if (i == 0) {
            dumpName = name;
            for (OxygenConcentratorSummary info : pilldatas) {
                if (info.getDeviceName().equals(name)) {
                    dumpName = getDumpPillName(name, i + 1);
                    return dumpName;
                }
            }
        } else {
            dumpName = name + i;
            for (OxygenConcentratorSummary info : pilldatas) {
                if (info.getDeviceName().equals(dumpName)) {
                    return getDumpPillName(name, i + 1);
                }
            }
        }
        return dumpName;
    }

    /**
     * Picker with three columns: the AM/PM label, the hour as "12", "01" to "11", and the minute
     * as "00" or "30". Both halves share the same hour and minute lists. Example: selection (1, 3,
     * 1) reads PM, "03", "30" and stores "15:30:00".
     */
    private void init12TimePicker() {
        final ArrayList<String> timeList1 = new ArrayList<>();
        timeList1.add(getString(R.string.am));
        timeList1.add(getString(R.string.pm));
        final ArrayList<ArrayList<String>> timeList2 = new ArrayList<>();
        final ArrayList<String> timeList2_temp = new ArrayList<>();
        timeList2_temp.add("12");
        for (int i = 1; i <= 11; i++) {
            if (i > 9) {
                timeList2_temp.add(i + "");
            } else {
                timeList2_temp.add("0" + i);
            }
        }
        timeList2.add(0, timeList2_temp);
        timeList2.add(1, timeList2_temp);
        final ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
        final ArrayList<ArrayList<String>> timeList3_temp = new ArrayList<>();
        final ArrayList<String> min = new ArrayList<>();
        min.add("00");
        min.add("30");
        for (int k = 0; k <= 11; k++) {
            timeList3_temp.add(k, min);
        }
        options3Items.add(0, timeList3_temp);
        options3Items.add(1, timeList3_temp);
        timeOption = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(TallaVoSetInfoActivity.this,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int option3,
                                  View v) {

                        // Rebuilds allTimeList from the three buckets after the edit, then
                        // setTimeList re-sorts and re-splits them. A morning entry changed to
                        // 14:00 therefore moves to the afternoon list.
                        allTimeList.clear();
                        hasChangTimeList = true;
                        String text2 = timeList2.get(options1).get(options2);
                        String text3 = options3Items.get(options1).get(options2).get(option3);
                        String text1 = timeList1.get(options1);

                        if (timeFlag == 1) {
                            morningList.set(timePosition,
                                    change12to24(timeList2.get(options1).get(options2),
                                            options3Items.get(options1).get(options2).get(option3), timeList1.get(options1)) +
                                            ":00");
                        } else if (timeFlag == 2) {
                            noonList.set(timePosition,
                                    change12to24(timeList2.get(options1).get(options2),
                                            options3Items.get(options1).get(options2).get(option3), timeList1.get(options1)) +
                                            ":00");
                        } else if (timeFlag == 3) {
                            afternoonList.set(timePosition,
                                    change12to24(timeList2.get(options1).get(options2),
                                            options3Items.get(options1).get(options2).get(option3), timeList1.get(options1)) +
                                            ":00");
                        }
                        allTimeList.addAll(morningList);
                        allTimeList.addAll(noonList);
                        allTimeList.addAll(afternoonList);
                        setTimeList();
                    }
                })
                .setTitleText("")
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.done))
                .setContentTextSize(18)
                .setTitleSize(20)
                .setSelectOptions(0, 0, 0)
                .setLabels("", "", "")
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .build();
        timeOption.setPicker(timeList1, timeList2, options3Items);
    }

    /**
     * Shows only the indicator image for this box. All four are hidden first so that exactly one
     * remains visible.
     */
    private void initLeftLightView() {
        ivLight1.setVisibility(View.GONE);
        ivLight2.setVisibility(View.GONE);
        ivLight3.setVisibility(View.GONE);
        ivLight4.setVisibility(View.GONE);
        if (boxNumber == 1) {
            ivLight1.setVisibility(View.VISIBLE);
        } else if (boxNumber == 2) {
            ivLight2.setVisibility(View.VISIBLE);
        } else if (boxNumber == 3) {
            ivLight3.setVisibility(View.VISIBLE);
        } else if (boxNumber == 4) {
            ivLight4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the form from a stored schedule record. needSetMame is false when another box's
     * settings are copied, so the name typed for this box is kept.
     */
    private void initPillInfo(OxygenConcentratorSummary pilldata, boolean needSetMame) {
        if (needSetMame) {
            tvPillName.setText(pilldata.getDeviceName());
        }
        countOfDay = pilldata.getDuring();
        clearPillCountBg();
        llPillCountOther.setVisibility(View.GONE);
        // Counts 1 to 3 highlight fixed buttons. Anything above 3 reveals the "other" button
        // showing the number. 0 highlights nothing.
        if (countOfDay == 0) {

        } else if (countOfDay == 1) {
            tvPillCount1.setBackground(getDrawable(R.drawable.bg_tallavo_other_count));
            tvPillCount1.setTextColor(getResources().getColor(R.color.white));
        } else if (countOfDay == 2) {
            tvPillCount2.setBackground(getDrawable(R.drawable.bg_tallavo_other_count));
            tvPillCount2.setTextColor(getResources().getColor(R.color.white));
        } else if (countOfDay == 3) {
            tvPillCount3.setBackground(getDrawable(R.drawable.bg_tallavo_other_count));
            tvPillCount3.setTextColor(getResources().getColor(R.color.white));
        } else {
            llPillCountOther.setVisibility(View.VISIBLE);
            tvPillCountOther.setBackground(getDrawable(R.drawable.bg_tallavo_other_count));
            tvPillCountOther.setTextColor(getResources().getColor(R.color.white));
            tvPillCountOther.setText(countOfDay + "");
        }

        // Dose times come from the pill-time table: rows whose PillId matches the record's upload
        // flag, ordered by TakeTime, with each row's getUserId() taken as the time string.
        allTimeList.clear();
        List<DeviceBinding> timeList = BaseDao.getDaoSession(TallaVoSetInfoActivity.this).getPillTimeDataDao()
                .queryBuilder()
                .where(TallaVoPillTimeDataDao.Properties.PillId.in(pilldata.getUpLoadFlag()))
                .orderAsc(TallaVoPillTimeDataDao.Properties.TakeTime).list();
        for (DeviceBinding info : timeList) {
            allTimeList.add(info.getUserId());
        }
        setTimeList();

        // The amount is stored as a number and turned back into its label here. Values other than
        // 0.5 and 1 to 6, including 0 for none chosen, leave the current text in place.
        if (pilldata.getFlow() == 0.5) {
            tvHowManyCount.setText(getString(R.string.pill_take_number05));
        } else if (pilldata.getFlow() == 1) {
            tvHowManyCount.setText(getString(R.string.pill_take_number1));
        } else if (pilldata.getFlow() == 2) {
            tvHowManyCount.setText(getString(R.string.pill_take_number2));
        } else if (pilldata.getFlow() == 3) {
            tvHowManyCount.setText(getString(R.string.pill_take_number3));
        } else if (pilldata.getFlow() == 4) {
            tvHowManyCount.setText(getString(R.string.pill_take_number4));
        } else if (pilldata.getFlow() == 5) {
            tvHowManyCount.setText(getString(R.string.pill_take_number5));
        } else if (pilldata.getFlow() == 6) {
            tvHowManyCount.setText(getString(R.string.pill_take_number6));
        }

        // Codes 1 to 4 map back to the four frequency labels. Any other value leaves the current
        // label in place.
        if (pilldata.getMaxSpo2() == 1) {
            tvTakeFrequency.setText(getString(R.string.pill_frequency1));
        } else if (pilldata.getMaxSpo2() == 2) {
            tvTakeFrequency.setText(getString(R.string.pill_frequency2));
        } else if (pilldata.getMaxSpo2() == 3) {
            tvTakeFrequency.setText(getString(R.string.pill_frequency3));
        } else if (pilldata.getMaxSpo2() == 4) {
            tvTakeFrequency.setText(getString(R.string.pill_frequency4));
        }

        // Periods are stored in days. Values above 50, more than the day picker offers, are shown
        // in weeks, so 56 becomes 8. Values of 50 or less are shown in days, so 7 weeks (49)
        // reloads as 49 days, and 0 leaves the field empty.
        if (pilldata.getMinSpo2() > 50) {
            tvTakePeriodNumber.setText(pilldata.getMinSpo2() / 7 + "");
            tvTakePeriodUnit.setText(getString(R.string.pill_period_week));
        } else {
            if (pilldata.getMinSpo2() > 0) {
                tvTakePeriodNumber.setText(pilldata.getMinSpo2() + "");
            } else {
                tvTakePeriodNumber.setText("");
            }
            tvTakePeriodUnit.setText(getString(R.string.pill_period_day));
        }
    }

    /**
     * Builds the time picker, loads the user's current schedules, wires the name field and the
     * three time lists, and fills the form if this box already has a schedule.
     */
    private void initSetInfoView() {
        // The "setting_switch_24_12" preference, true by default, selects the 24-hour picker over
        // the 12-hour one.
        boolean is24Hour = (boolean) PrefsUtils.get(mContext, "setting_switch_24_12", true);

        if(is24Hour) {
            initTimePicker();
        }else {
            init12TimePicker();
        }

        OxygenConcentratorSummary info = null;
        // End times use the "yyyy-MM-dd HH:mm:ss" format, so the string gt comparison against now
        // is chronological. Rows with no end time or a later one count as current.
        String curTime = DateUtils2.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
        List<OxygenConcentratorSummary> sumarylist = BaseDao.getDaoSession(TallaVoSetInfoActivity.this).getPillDataDao()
                .queryBuilder()
                .whereOr(TallaVoPillDataDao.Properties.EndTime.isNull(), TallaVoPillDataDao.Properties.EndTime.gt(curTime))
                .where(TallaVoPillDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()))
                .orderAsc(TallaVoPillDataDao.Properties.BoxNumber).list();
        // A record whose uuid equals this box number is treated as this box's schedule; if several
        // match, the last one wins. All other records go into pilldatas.
        for (OxygenConcentratorSummary data : sumarylist) {
            if (data.getUuid() == boxNumber) {
                info = data;
            } else {
                pilldatas.add(data);
            }
        }

        tvPillName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including programmatic setText calls from the shortcuts
                // and the focus handler. Any caller that highlights a shortcut must therefore do
                // so after setting the text.
                clearSelectPillNameBg();
                // Trims the name to the limit in place. Example with maxLenth 10: while focused,
                // an 11th character is removed. After focus loss, 11 characters are kept.
                if (nameHasFocus) {
                    if (s.length() > maxLenth) {
                        s.delete(maxLenth, s.length());
                    }
                } else {
                    if (s.length() > (maxLenth + 1)) {
                        s.delete((maxLenth + 1), s.length());
                    }
                }
            }
        });

        tvPillName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // nameHasFocus is updated before the setText below, so the watcher applies the
                // looser limit to the renamed text. Example with a 10-character limit: a clashing
                // 10-character name gains "1" and keeps all 11 characters.
                nameHasFocus = hasFocus;
                if (!hasFocus) {
                    tvPillName.setText(getDumpPillName(tvPillName.getText().toString(), 0));
                }
            }
        });

        tvSameWithOther.setText(getString(R.string.pill_not_same));
        llMoreSetContent.setVisibility(View.GONE);
        // Each list gets its own adapter built with flag 1, 2 or 3. That flag comes back through
        // editClick and selects the list the picker edits.
        rvPillTimeMorning.setLayoutManager(new FullLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvPillTimeMorning.addItemDecoration(new ListViewItemDecoration(DensityUtil.dpToPx(mContext, 10)));
        morningAdapter = new TallaVoSetTimeAdapter(this, morningList, 1);
        morningAdapter.setTallaVoSetTimeEditListener(this);
        rvPillTimeMorning.setAdapter(morningAdapter);

        rvPillTimeNoon.setLayoutManager(new FullLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvPillTimeNoon.addItemDecoration(new ListViewItemDecoration(DensityUtil.dpToPx(mContext, 10)));
        noonAdapter = new TallaVoSetTimeAdapter(this, noonList, 2);
        noonAdapter.setTallaVoSetTimeEditListener(this);
        rvPillTimeNoon.setAdapter(noonAdapter);

        rvPillTimeAfternoon.setLayoutManager(new FullLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvPillTimeAfternoon.addItemDecoration(new ListViewItemDecoration(DensityUtil.dpToPx(mContext, 10)));
        afternoonAdapter = new TallaVoSetTimeAdapter(this, afternoonList, 3);
        afternoonAdapter.setTallaVoSetTimeEditListener(this);
        rvPillTimeAfternoon.setAdapter(afternoonAdapter);

        // Without a record for this box there is nothing to stop, so Stop is disabled. Start looks
        // inactive until setTimeList finds at least one time.
        if (info != null) {
            initPillInfo(info, true);
        } else {
            btStopTake.setEnabled(false);
            btStopTake.setBackground(getDrawable(R.drawable.bg_tallavo_stop_unable_btn));
            btStopTake.setTextColor(getResources().getColor(R.color.color_4d9dec));
            btStartTake.setBackground(getDrawable(R.drawable.bg_tallavo_finish_unable_btn));
        }
    }

    /**
     * Picker with two columns: the hour as "00" to "23", and the minute as "00" or "30", with one
     * minute list shared by every hour. Example: selection (8, 1) stores "08:30:00". Exceptions
     * during the update are swallowed without feedback.
     */
    private void initTimePicker() {
        final ArrayList<String> timeList1 = new ArrayList<>();
        final ArrayList<ArrayList<String>> timeList2 = new ArrayList<>();
        final ArrayList<String> min = new ArrayList<>();
        min.add("00");
        min.add("30");

        for (int i = 0; i <= 23; i++) {
            if (i > 9) {
                timeList1.add(i + "");
            } else {
                timeList1.add("0" + i);
            }
            timeList2.add(i, min);
        }
        timeOption = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(TallaVoSetInfoActivity.this,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int option3,
                                  View v) {
                        try {
                            allTimeList.clear();
                            hasChangTimeList = true;
                            if (timeFlag == 1) {
                                morningList.set(timePosition,
                                        timeList1.get(options1) + ":" + timeList2.get(options1).get(options2) + ":00");
                            } else if (timeFlag == 2) {
                                noonList.set(timePosition,
                                        timeList1.get(options1) + ":" + timeList2.get(options1).get(options2) + ":00");
                            } else if (timeFlag == 3) {
                                afternoonList.set(timePosition,
                                        timeList1.get(options1) + ":" + timeList2.get(options1).get(options2) + ":00");
                            }
                            allTimeList.addAll(morningList);
                            allTimeList.addAll(noonList);
                            allTimeList.addAll(afternoonList);
                            setTimeList();
                        } catch (Exception e) {

                        }
                    }
                })
                .setTitleText("")
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.done))
                .setContentTextSize(18)
                .setTitleSize(20)
                .setSelectOptions(0, 0)
                .setLabels("", "", "")
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .build();
        timeOption.setPicker(timeList1, timeList2);
    }

    /**
     * Runs once the device has acknowledged every dose-time command. It writes a new schedule
     * record with a fresh uuid and one time row per dose, then starts the sync and upload, closes
     * the progress dialog and leaves the screen.
     */
    private void savePillInfoToDB() {
        OxygenConcentratorSummary data = new OxygenConcentratorSummary();
        data.setUuid(UuidUtils.generateUuid());
        data.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        data.setDeviceName(tvPillName.getText().toString());
        // The during field holds the number of dose times; initPillInfo reads it back as
        // countOfDay.
        data.setDuring(allTimeList.size());
        // An empty amount stores 0. Otherwise the label is mapped back to its number, from 0.5 up
        // to 6.
        if (tvHowManyCount.getText().toString().equals("")) {
            data.setFlow(0);
        } else if (tvHowManyCount.getText().toString().equals(getString(R.string.pill_take_number05))) {
            data.setFlow(0.5f);
        } else if (tvHowManyCount.getText().toString().equals(getString(R.string.pill_take_number1))) {
            data.setFlow(1f);
        } else if (tvHowManyCount.getText().toString().equals(getString(R.string.pill_take_number2))) {
            data.setFlow(2f);
        } else if (tvHowManyCount.getText().toString().equals(getString(R.string.pill_take_number3))) {
            data.setFlow(3f);
        } else if (tvHowManyCount.getText().toString().equals(getString(R.string.pill_take_number4))) {
            data.setFlow(4f);
        } else if (tvHowManyCount.getText().toString().equals(getString(R.string.pill_take_number5))) {
            data.setFlow(5f);
        } else if (tvHowManyCount.getText().toString().equals(getString(R.string.pill_take_number6))) {
            data.setFlow(6f);
        }

        // The frequency label is stored as code 1 to 4, the same codes initPillInfo maps back to
        // labels.
        if (tvTakeFrequency.getText().toString().equals(getString(R.string.pill_frequency1))) {
            data.setMaxSpo2(1);
        } else if (tvTakeFrequency.getText().toString().equals(getString(R.string.pill_frequency2))) {
            data.setMaxSpo2(2);
        } else if (tvTakeFrequency.getText().toString().equals(getString(R.string.pill_frequency3))) {
            data.setMaxSpo2(3);
        } else if (tvTakeFrequency.getText().toString().equals(getString(R.string.pill_frequency4))) {
            data.setMaxSpo2(4);
        }

        // The period is stored in days: an empty field stores 0, and 3 weeks stores 21.
        if (tvTakePeriodNumber.getText().toString().equals("")) {
            data.setMinSpo2(0);
        } else {
            if (tvTakePeriodUnit.getText().toString().equals(getString(R.string.pill_period_day))) {
                data.setMinSpo2(Integer.valueOf(tvTakePeriodNumber.getText().toString()));
            } else {
                data.setMinSpo2(Integer.valueOf(tvTakePeriodNumber.getText().toString()) * 7);
            }
        }

        data.setStartTime(DateUtils2.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss"));
        // Example with a 14-day period and frequency code 3: (14 - 1) / 3 = 4 and 4 * 3 = 12, so
        // the end is 12 days after the start, at 23:59:59. Without a period no end time is set,
        // and initSetInfoView keeps treating the record as current.
        if (data.getMinSpo2() != 0) {
            // end date is the day of the last dose inside the period
            int lastDoseIndex = (data.getMinSpo2() - 1) / data.getMaxSpo2();
            int daysToLastDose = lastDoseIndex * data.getMaxSpo2();
            Calendar cal = DateUtils.parseCalendar(data.getStartTime());
            cal.add(Calendar.DAY_OF_MONTH, daysToLastDose);
            data.setEndTime(DateUtils.formatMillis(cal.getTimeInMillis(), "yyyy-MM-dd") + " 23:59:59");
        }
        // initPillInfo looks up the time rows by this value, so it must match what each time row
        // receives below.
        data.setUpLoadFlag(boxNumber);
        data.setO2(0);
        BaseDao.getDaoSession(TallaVoSetInfoActivity.this).getPillDataDao().insertOrReplace(data);

        // Rows are written in allTimeList's sorted order, each with a 1-based sequence number (i +
        // 1) and its own uuid.
        for (int i = 0; i < allTimeList.size(); i++) {
            DeviceBinding timeData = new DeviceBinding();
            timeData.setDeviceId(UuidUtils.generateUuid());
            timeData.setDeviceName(data.getUpLoadFlag());
            timeData.setDeviceType(i + 1);
            timeData.setUserId(allTimeList.get(i));
            BaseDao.getDaoSession(TallaVoSetInfoActivity.this).getPillTimeDataDao().insertOrReplace(timeData);
        }
        setPillCalendarAlert();
        uploadPillData();
        if (progressdialog != null && progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        onBackPressed();
    }

    /**
     * Appends count - 1 times after beginMinute, spaced interval minutes apart; the start time
     * itself is added by the caller. Example: count 3, start 08:30 (510) and interval 360 add 870
     * (14:30) and 1230 (20:30).
     */
    private void setAftereTimeList(int count, int beginMinute, int interval) { //interval: minute
        for (int i = 1; i < count; i++) {
            int newtime = (beginMinute + i * interval);
            int newhours = newtime / 60; //newhours 的结果为新的hours（整除）
            int newminutes = newtime % 60;
            // Times that would pass midnight are pinned to "23:30:00". Example: start 20:00 (1200)
            // plus 510 gives 1710, which is hour 28, so "23:30:00" is stored.
            if (newhours > 23) {
                allTimeList.add("23:30:00");
            } else {
                // Hours are zero-padded. Minutes print as "00" when zero and otherwise as the
                // number, which is two digits for the 30-minute steps used here.
                allTimeList.add((newhours > 9 ? newhours : "0" + newhours) + ":" + (newminutes == 0 ? "00" : newminutes) + ":00");
            }
        }
    }

    /**
     * Replaces all times with fixed presets for 1 to 6 doses a day. Any other countOfDay leaves
     * the list empty.
     */
    private void setDefaultTimeList() { //update time
        allTimeList.clear();
        if (countOfDay == 1) {
            allTimeList.add("12:00:00");
        } else if (countOfDay == 2) {
            allTimeList.add("09:00:00");
            allTimeList.add("18:30:00");
        } else if (countOfDay == 3) {
            allTimeList.add("08:30:00");
            allTimeList.add("14:30:00");
            allTimeList.add("20:30:00");
        } else if (countOfDay == 4) {
            allTimeList.add("08:30:00");
            allTimeList.add("12:30:00");
            allTimeList.add("16:30:00");
            allTimeList.add("20:30:00");
        } else if (countOfDay == 5) {
            allTimeList.add("08:30:00");
            allTimeList.add("11:30:00");
            allTimeList.add("14:30:00");
            allTimeList.add("17:30:00");
            allTimeList.add("20:30:00");
        } else if (countOfDay == 6) {
            allTimeList.add("08:00:00");
            allTimeList.add("10:30:00");
            allTimeList.add("13:00:00");
            allTimeList.add("15:30:00");
            allTimeList.add("18:00:00");
            allTimeList.add("20:30:00");
        }
        setTimeList();
    }

    /**
     * Starts at the given time and spaces countOfDay doses by a fixed interval: 510 minutes for 2
     * doses, down to 150 for 6. Example: "08", "30" with 3 doses gives 08:30, 14:30 and 20:30.
     * With 1 dose, only the start time is added.
     */
    private void setNewDefaultTimeList(String Hour, String min) { //update time
        allTimeList.clear();
        allTimeList.add(Hour + ":" + min + ":00");
        int interval = 0;
        if (countOfDay == 2) {
            interval = 510;
        } else if (countOfDay == 3) {
            interval = 360;
        } else if (countOfDay == 4) {
            interval = 240;
        } else if (countOfDay == 5) {
            interval = 180;
        } else if (countOfDay == 6) {
            interval = 150;
        }

        int newtime = (Integer.valueOf(Hour) * 60) + Integer.valueOf(min);
        setAftereTimeList(countOfDay, newtime, interval);

        setTimeList();
    }

    /**
     * Starts the binder's sync only when the binder exists and the "tallavo_alert_pill_phone"
     * preference, true by default, allows it. On Android 6.0 and later, both calendar permissions
     * must also already be granted; no permission request is made here.
     */
    private void setPillCalendarAlert() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> per = PermissionUtil.getDeniedPermissions(this, PERMISSIONS);
            if (per.size() == 0) {
                if (binder != null) {
                    boolean alert = (boolean) PrefsUtils.get(TallaVoSetInfoActivity.this, "tallavo_alert_pill_phone", true);
                    if (alert) {
                        binder.startSync();
                    }
                }
            }
        } else {
            if (binder != null) {
                boolean alert = (boolean) PrefsUtils.get(TallaVoSetInfoActivity.this, "tallavo_alert_pill_phone", true);
                if (alert) {
                    binder.startSync();
                }
            }
        }
    }

    /**
     * Re-sorts allTimeList and rebuilds the three bucket lists from it. Every change to the times
     * goes through here.
     */
    private void setTimeList() { //show time set list
        // Start's background shows whether any time exists; the Start click handler checks the
        // list again separately.
        if (allTimeList.size() == 0) {
            btStartTake.setBackground(getDrawable(R.drawable.bg_tallavo_finish_unable_btn));
        } else {
            btStartTake.setBackground(getDrawable(R.drawable.bg_tallavo_finish_btn));
        }
        ListSort(allTimeList);
        morningList.clear();
        noonList.clear();
        afternoonList.clear();
        for (String item : allTimeList) {
            // Times before noon go to the morning list, exactly "12:00:00" to the noon list, and
            // later times to the afternoon list.
            if (item.compareTo("12:00:00") < 0) {
                morningList.add(item);
            } else if (item.compareTo("12:00:00") == 0) {
                noonList.add(item);
            } else if (item.compareTo("12:00:00") > 0) {
                afternoonList.add(item);
            }
        }

        // The adapters are re-attached and notified after the in-place refill, so each list shows
        // the new contents.
        rvPillTimeMorning.setAdapter(morningAdapter);
        morningAdapter.notifyDataSetChanged();
        rvPillTimeNoon.setAdapter(noonAdapter);
        noonAdapter.notifyDataSetChanged();
        rvPillTimeAfternoon.setAdapter(afternoonAdapter);
        afternoonAdapter.notifyDataSetChanged();
    }

    /**
     * The dialog cannot be cancelled by the user. The isAdded check prevents adding the same
     * fragment twice when disconnects repeat.
     */
    private void showBleDisconnectDialog() {
        if (bleDisconnectDialogFragment == null) {
            bleDisconnectDialogFragment = new BleDisconnectDialogFragment(this);
            bleDisconnectDialogFragment.setCancelable(false);
        }
        if (!bleDisconnectDialogFragment.isAdded()) {
            bleDisconnectDialogFragment.show(getSupportFragmentManager(), "BleDisconnectDialogFragment");
        }
    }

    /**
     * Asks the user to confirm a change of doses per day, because the presets overwrite the
     * current times.
     */
    private void showChangeCountOfDayDialog(int i) {
        View view = LayoutInflater.from(TallaVoSetInfoActivity.this).inflate(R.layout.tip_dialog_tallavo_confirm, null);
        TextView tvMessage = view.findViewById(R.id.tv_tip_message);
        tvMessage.setText(getString(R.string.pill_change_daycount_dialog_message));
        TextView btConfirm = view.findViewById(R.id.bt_confirm);
        TextView btCancel = view.findViewById(R.id.bt_cancel);

        // The dialog is shown first, then its window gets a transparent background, a 270dp width
        // and the custom layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(TallaVoSetInfoActivity.this);
        Dialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) getResources().getDimension(R.dimen.dp_270);
        window.setAttributes(attributes);
        dialog.getWindow().setContentView(view);

        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // i selects the outcome: 1 to 3 set that count, 4 takes the number on the "other"
                // button, and 0 opens the 4-to-6 picker. Counts 1 to 4 regenerate the default
                // times and discard edits.
                if (i == 1) {
                    hasChangTimeList = false;
                    clearPillCountBg();
                    tvPillCount1.setBackground(getDrawable(R.drawable.bg_tallavo_other_count));
                    tvPillCount1.setTextColor(getResources().getColor(R.color.white));
                    countOfDay = 1;
                    setDefaultTimeList();
                } else if (i == 2) {
                    hasChangTimeList = false;
                    clearPillCountBg();
                    tvPillCount2.setBackground(getDrawable(R.drawable.bg_tallavo_other_count));
                    tvPillCount2.setTextColor(getResources().getColor(R.color.white));
                    countOfDay = 2;
                    setDefaultTimeList();
                } else if (i == 3) {
                    hasChangTimeList = false;
                    clearPillCountBg();
                    tvPillCount3.setBackground(getDrawable(R.drawable.bg_tallavo_other_count));
                    tvPillCount3.setTextColor(getResources().getColor(R.color.white));
                    countOfDay = 3;
                    setDefaultTimeList();
                } else if (i == 4) {
                    hasChangTimeList = false;
                    clearPillCountBg();
                    tvPillCountOther.setBackground(getDrawable(R.drawable.bg_tallavo_other_count));
                    tvPillCountOther.setTextColor(getResources().getColor(R.color.white));
                    countOfDay = Integer.valueOf(tvPillCountOther.getText().toString());
                    setDefaultTimeList();
                } else if (i == 0) {
                    showSelectPillCount();
                }
                dialog.dismiss();
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shown when the "same as" choice is switched back to none. Confirming resets the copied
     * settings through clearPillInfo; cancelling leaves both the label and the values as they
     * were.
     */
    private void showClearInfoDialog() {
        View view = LayoutInflater.from(TallaVoSetInfoActivity.this).inflate(R.layout.tip_dialog_tallavo_confirm, null);
        TextView tvMessage = view.findViewById(R.id.tv_tip_message);
        tvMessage.setText(getString(R.string.pill_clear_pill_info));
        TextView btConfirm = view.findViewById(R.id.bt_confirm);
        TextView btCancel = view.findViewById(R.id.bt_cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(TallaVoSetInfoActivity.this);
        Dialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) getResources().getDimension(R.dimen.dp_270);
        window.setAttributes(attributes);
        dialog.getWindow().setContentView(view);

        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSameWithOther.setText(getString(R.string.pill_not_same));
                clearPillInfo();
                dialog.dismiss();
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Labels for the "same as" popup, rebuilt each time it opens.
     */
    public List<String> showSameWithOtherList = new ArrayList<>();

    /**
     * Offers the seven amount labels in a non-modal popup anchored to the row and matching its
     * width. The chosen label is kept as text and only mapped to a number when saving.
     */
    private void showHowManyCount() {
        showHowManyCountList.clear();
        showHowManyCountList.add(getString(R.string.pill_take_number05));
        showHowManyCountList.add(getString(R.string.pill_take_number1));
        showHowManyCountList.add(getString(R.string.pill_take_number2));
        showHowManyCountList.add(getString(R.string.pill_take_number3));
        showHowManyCountList.add(getString(R.string.pill_take_number4));
        showHowManyCountList.add(getString(R.string.pill_take_number5));
        showHowManyCountList.add(getString(R.string.pill_take_number6));
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAdapter(new ArrayAdapter(this, R.layout.item_select, R.id.tv_select, showHowManyCountList));
        listPopupWindow.setWidth(rlHowManyCount.getWidth());
        listPopupWindow.setBackgroundDrawable(getDrawable(R.drawable.bg_tallavo_select_pillinfo));
        listPopupWindow.setAnchorView(rlHowManyCount);
        listPopupWindow.setModal(false);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvHowManyCount.setText(showHowManyCountList.get(position));
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.show();
    }

    /**
     * Entry 0 is "not same", and the later entries follow pilldatas in order, so position - 1
     * indexes the record to copy from.
     */
    private void showSameWithOther() {
        showSameWithOtherList.clear();
        showSameWithOtherList.add(getString(R.string.pill_not_same));
        for (OxygenConcentratorSummary data : pilldatas) {
            if (data.getUuid() == 1) {
                showSameWithOtherList.add(getString(R.string.tallavo_number1));
            } else if (data.getUuid() == 2) {
                showSameWithOtherList.add(getString(R.string.tallavo_number2));
            } else if (data.getUuid() == 3) {
                showSameWithOtherList.add(getString(R.string.tallavo_number3));
            } else if (data.getUuid() == 4) {
                showSameWithOtherList.add(getString(R.string.tallavo_number4));
            }
        }
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAdapter(new ArrayAdapter(this, R.layout.item_select, R.id.tv_select, showSameWithOtherList));
        listPopupWindow.setWidth(rlSameWithOther.getWidth());
        listPopupWindow.setBackgroundDrawable(getDrawable(R.drawable.bg_tallavo_select_pillinfo));
        listPopupWindow.setAnchorView(rlSameWithOther);
        listPopupWindow.setModal(false);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String old = tvSameWithOther.getText().toString();
                // From "not same", picking entry 0 changes nothing. From a copied box, picking
                // entry 0 asks before clearing the form. Picking any box copies its settings but
                // not its name.
                if (getString(R.string.pill_not_same).equals(old)) {
                    if (position == 0) {
                        //do nothing
                    } else {
                        tvSameWithOther.setText(showSameWithOtherList.get(position));
                        initPillInfo(pilldatas.get(position - 1), false);
                    }
                } else {
                    if (position == 0) {
                        showClearInfoDialog();
                    } else {
                        tvSameWithOther.setText(showSameWithOtherList.get(position));
                        initPillInfo(pilldatas.get(position - 1), false);
                    }
                }
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.show();
    }

    /**
     * Lets the user choose 4, 5 or 6 doses a day. A value different from countOfDay updates the
     * "other" button and regenerates the default times; the same value does nothing.
     */
    private void showSelectPillCount() {
        ArrayList<String> list = new ArrayList<>();
        list.add("4");
        list.add("5");
        list.add("6");

        SinglePicker picker = new SinglePicker<>(this, list);
        picker.setCycleDisable(false);
        picker.setTopHeight(50);
        picker.setTextSize(21);
        picker.setTextColor(getResources().getColor(R.color.color_04d9b4));
        picker.setItemWidth(150);
        picker.setSubmitTextSize(18);
        picker.setSubmitTextColor(getResources().getColor(R.color.color_414141));
        picker.setCancelText(getString(R.string.cancel));
        picker.setSubmitText(getString(R.string.done));
        picker.setCancelTextSize(16);
        picker.setItems(list);
        picker.setSelectedIndex(150);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener() {
            @Override
            public void onItemPicked(int i, Object item) {
                if (Integer.valueOf(item.toString()) != countOfDay) {
                    hasChangTimeList = false;
                    clearPillCountBg();
                    tvPillCountOther.setText(item.toString());
                    tvPillCountOther.setBackground(getDrawable(R.drawable.bg_tallavo_other_count));
                    tvPillCountOther.setTextColor(getResources().getColor(R.color.white));
                    countOfDay = Integer.valueOf(tvPillCountOther.getText().toString());
                    llPillCountOther.setVisibility(View.VISIBLE);
                    setDefaultTimeList();
                }
            }
        });
        picker.show();
    }

    /**
     * Non-cancelable 65dp progress dialog that blocks the screen during a device exchange. It is
     * closed on timeout, after Stop's acknowledgement, or by savePillInfoToDB.
     */
    private void showStopStartDialog() {
        View view = LayoutInflater.from(TallaVoSetInfoActivity.this).inflate(R.layout.dialog_tallavo_progress, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(TallaVoSetInfoActivity.this);
        progressdialog = builder.create();
        progressdialog.setCancelable(false);
        progressdialog.show();
        Window window = progressdialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) getResources().getDimension(R.dimen.dp_65);
        attributes.height = (int) getResources().getDimension(R.dimen.dp_65);
        window.setAttributes(attributes);
        progressdialog.getWindow().setContentView(view);

    }

    /**
     * Confirmation for Stop. The actual stop happens in onDataResponse once the device
     * acknowledges the box clear.
     */
    private void showStopTakeDialog() {
        View view = LayoutInflater.from(TallaVoSetInfoActivity.this).inflate(R.layout.tip_dialog_tallavo_confirm, null);
        TextView tvMessage = view.findViewById(R.id.tv_tip_message);
        tvMessage.setText(getString(R.string.pill_stop_take__dialog_message));
        TextView btConfirm = view.findViewById(R.id.bt_confirm);
        TextView btCancel = view.findViewById(R.id.bt_cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(TallaVoSetInfoActivity.this);
        Dialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) getResources().getDimension(R.dimen.dp_270);
        window.setAttributes(attributes);
        dialog.getWindow().setContentView(view);

        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection, a toast is shown and the dialog stays open for another
                // try.
                if (binder == null || !BleManager.getInstance().isConnected(binder.getFirstDeviceAddress())) {
                    ToastUtils2.showLongStringToast(TallaVoSetInfoActivity.this, getString(R.string.pill_connect_ble));
                } else {
                    // The timeout is armed before the clear request is sent, so a silent device
                    // still ends the progress dialog.
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_TIME_OUT), 10000);
                    showStopStartDialog();
                    if (binder != null) {
                        stopTakeFrom = 1;
                        binder.setBoxNumber(boxNumber);
                    }
                    dialog.dismiss();
                }
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Backing list for the amount popup, rebuilt each time it opens.
     */
    public List<String> showHowManyCountList = new ArrayList<>();

    /**
     * Backing list for the frequency popup, rebuilt each time it opens.
     */
    public List<String> showTakeFrequencyList = new ArrayList<>();

    /**
     * Offers the four frequency labels. The chosen text is turned into a code only in
     * beginSavePillInfo and savePillInfoToDB.
     */
    private void showTakeFrequency() {
        showTakeFrequencyList.clear();
        showTakeFrequencyList.add(getString(R.string.pill_frequency1));
        showTakeFrequencyList.add(getString(R.string.pill_frequency2));
        showTakeFrequencyList.add(getString(R.string.pill_frequency3));
        showTakeFrequencyList.add(getString(R.string.pill_frequency4));
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAdapter(new ArrayAdapter(this, R.layout.item_select, R.id.tv_select, showTakeFrequencyList));
        listPopupWindow.setWidth(rlTakeFrequency.getWidth());
        listPopupWindow.setBackgroundDrawable(getDrawable(R.drawable.bg_tallavo_select_pillinfo));
        listPopupWindow.setAnchorView(rlTakeFrequency);
        listPopupWindow.setModal(false);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvTakeFrequency.setText(showTakeFrequencyList.get(position));
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.show();
    }

    /**
     * Backing list for the period popup, rebuilt each time it opens.
     */
    public List<String> showTakePeriodNumberList = new ArrayList<>();

    /**
     * The choices depend on the unit: 1 to 50 days or 1 to 13 weeks. The popup gets a fixed 240dp
     * height because the day list is long.
     */
    private void showTakePeriodNumber() {
        showTakePeriodNumberList.clear();
        if (tvTakePeriodUnit.getText().toString().equals(getString(R.string.pill_period_day))) {
            for (int i = 1; i <= 50; i++) {
                showTakePeriodNumberList.add(i + "");
            }
        } else {
            for (int i = 1; i <= 13; i++) {
                showTakePeriodNumberList.add(i + "");
            }
        }

        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAdapter(new ArrayAdapter(this, R.layout.item_select, R.id.tv_select, showTakePeriodNumberList));
        listPopupWindow.setWidth(rlTakePeriodNumber.getWidth());
        listPopupWindow.setHeight((int) getResources().getDimension(R.dimen.dp_240));

        listPopupWindow.setBackgroundDrawable(getDrawable(R.drawable.bg_tallavo_select_pillinfo));
        listPopupWindow.setAnchorView(rlTakePeriodNumber);
        listPopupWindow.setModal(false);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvTakePeriodNumber.setText(showTakePeriodNumberList.get(position));
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.show();
    }

    /**
     * Backing list for the unit popup, rebuilt each time it opens.
     */
    public List<String> showTakePeriodUnitList = new ArrayList<>();

    /**
     * Switching the unit clears the number, because the two units offer different ranges and the
     * same number means a different length.
     */
    private void showTakePeriodUnit() {
        showTakePeriodUnitList.clear();
        showTakePeriodUnitList.add(getString(R.string.pill_period_day));
        showTakePeriodUnitList.add(getString(R.string.pill_period_week));

        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAdapter(new ArrayAdapter(this, R.layout.item_select, R.id.tv_select, showTakePeriodUnitList));
        listPopupWindow.setWidth(rlTakePeriodUnit.getWidth());
        listPopupWindow.setBackgroundDrawable(getDrawable(R.drawable.bg_tallavo_select_pillinfo));
        listPopupWindow.setAnchorView(rlTakePeriodUnit);
        listPopupWindow.setModal(false);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!showTakePeriodUnitList.get(position).equals(tvTakePeriodUnit.getText().toString())) {
                    tvTakePeriodUnit.setText(showTakePeriodUnitList.get(position));
                    tvTakePeriodNumber.setText("");
                }
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.show();
    }

    /**
     * Built with the application context rather than this activity, which leaves right after this
     * call in both callers.
     */
    private void uploadPillData() {
        HealthUploader healthUploader = new HealthUploader(IchoiceApplication.getContext());
        healthUploader.scheduleMedicationPlan();
    }

    /**
     * Handles every tap on the form's buttons and rows and routes it to the matching dialog, popup
     * or action.
     */
    @OnClick({R.id.tv_pill_name_1, R.id.tv_pill_name_2, R.id.tv_pill_name_3, R.id.tv_pill_name_4, R.id.tv_pill_name_5,
            R.id.tv_pill_name_6, R.id.tv_pill_count_1, R.id.tv_pill_count_2, R.id.tv_pill_count_3,
            R.id.tv_pill_count_other, R.id.rv_add_count, R.id.rl_same_with_other, R.id.ll_more_set,
            R.id.rl_how_many_count, R.id.rl_take_frequency, R.id.rl_take_period_number, R.id.rl_take_period_unit,
            R.id.bt_stop_take, R.id.bt_start_take})
    public void onClick(View view) {
        switch (view.getId()) {
            // Shortcut names go through getDumpPillName first. The highlight is applied after
            // setText, because the text watcher clears all highlights.
            case R.id.tv_pill_name_1:
                clearSelectPillNameBg();
                tvPillName.setText(getDumpPillName(getString(R.string.pill_name_1), 0));
                tvPillName1.setBackground(getDrawable(R.drawable.bg_tallavo_other_count));
                tvPillName1.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.tv_pill_name_2:
                clearSelectPillNameBg();
                tvPillName.setText(getDumpPillName(getString(R.string.pill_name_2), 0));
                tvPillName2.setBackground(getDrawable(R.drawable.bg_tallavo_other_count));
                tvPillName2.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.tv_pill_name_3:
                clearSelectPillNameBg();
                tvPillName.setText(getDumpPillName(getString(R.string.pill_name_3), 0));
                tvPillName3.setBackground(getDrawable(R.drawable.bg_tallavo_other_count));
                tvPillName3.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.tv_pill_name_4:
                clearSelectPillNameBg();
                tvPillName.setText(getDumpPillName(getString(R.string.pill_name_4), 0));
                tvPillName4.setBackground(getDrawable(R.drawable.bg_tallavo_other_count));
                tvPillName4.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.tv_pill_name_5:
                clearSelectPillNameBg();
                tvPillName.setText(getDumpPillName(getString(R.string.pill_name_5), 0));
                tvPillName5.setBackground(getDrawable(R.drawable.bg_tallavo_other_count));
                tvPillName5.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.tv_pill_name_6:
                clearSelectPillNameBg();

                tvPillName.setText(getDumpPillName(getString(R.string.pill_name_6), 0));
                tvPillName6.setBackground(getDrawable(R.drawable.bg_tallavo_other_count));
                tvPillName6.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.tv_pill_count_1:
                // With times already set, the change is confirmed first because the presets
                // overwrite them. With no times, the change applies at once.
                if (countOfDay != 1) {
                    if (allTimeList.size() > 0) { //check time list
                        showChangeCountOfDayDialog(1); //show countOfDay dialog
                    } else {
                        clearPillCountBg(); //clear button bg
                        tvPillCount1.setBackground(getDrawable(R.drawable.bg_tallavo_other_count)); //set the button
                        tvPillCount1.setTextColor(getResources().getColor(R.color.white));  //set the number of day text color
                        countOfDay = 1;
                        setDefaultTimeList(); //set the default time list
                    }
                }
                break;
            case R.id.tv_pill_count_2:
                if (countOfDay != 2) {
                    if (allTimeList.size() > 0) {
                        showChangeCountOfDayDialog(2);
                    } else {
                        clearPillCountBg();
                        tvPillCount2.setBackground(getDrawable(R.drawable.bg_tallavo_other_count));
                        tvPillCount2.setTextColor(getResources().getColor(R.color.white));
                        countOfDay = 2;
                        setDefaultTimeList();
                    }
                }
                break;
            case R.id.tv_pill_count_3:
                if (countOfDay != 3) {
                    if (allTimeList.size() > 0) {
                        showChangeCountOfDayDialog(3);
                    } else {
                        clearPillCountBg();
                        tvPillCount3.setBackground(getDrawable(R.drawable.bg_tallavo_other_count));
                        tvPillCount3.setTextColor(getResources().getColor(R.color.white));
                        countOfDay = 3;
                        setDefaultTimeList();
                    }
                }
                break;
            case R.id.tv_pill_count_other:
                // Compares with the first digit on the "other" button. With no times set, the tap
                // does nothing.
                if (countOfDay != Integer.valueOf(tvPillCountOther.getText().toString().substring(0, 1))) {
                    if (allTimeList.size() > 0) {
                        showChangeCountOfDayDialog(4);
                    }
                }
                break;
            case R.id.rl_same_with_other:
                showSameWithOther();
                break;
            case R.id.rl_how_many_count:
                showHowManyCount();
                break;
            case R.id.rl_take_frequency:
                showTakeFrequency();
                break;
            case R.id.rl_take_period_number:
                showTakePeriodNumber();
                break;
            case R.id.rl_take_period_unit:
                showTakePeriodUnit();
                break;
            // Adding a count always goes through the confirmation dialog, which then opens the
            // 4-to-6 picker.
            case R.id.rv_add_count:
                showChangeCountOfDayDialog(0);
                break;
            case R.id.ll_more_set:
                if (llMoreSetContent.getVisibility() == View.VISIBLE) {
                    llMoreSetContent.setVisibility(View.GONE);
                } else {
                    llMoreSetContent.setVisibility(View.VISIBLE);
                }
                break;
            // Checks the connection, a non-empty name, at least one time and no duplicate times,
            // scrolling to the offending section when one fails. Only then is the box cleared; the
            // rest continues in onDataResponse.
            case R.id.bt_start_take:
                if (binder == null || !BleManager.getInstance().isConnected(binder.getFirstDeviceAddress())) {
                    showBleDisconnectDialog();
                } else {
                    if (tvPillName.getText().toString().equals("")) {
                        svScrollView.smoothScrollTo(0, 0);
                        tvPillName.setBackground(getDrawable(R.drawable.bg_tallavo_pill_name_red));
                        return;
                    }
                    if (allTimeList.size() == 0) {
                        svScrollView.smoothScrollTo(0, rlSameWithOther.getTop());
                        tvPillCount1.setBackground(getDrawable(R.drawable.bg_tallavo_pill_name_red));
                        tvPillCount2.setBackground(getDrawable(R.drawable.bg_tallavo_pill_name_red));
                        tvPillCount3.setBackground(getDrawable(R.drawable.bg_tallavo_pill_name_red));
                        return;
                    }
                    // Duplicates arise when the picker sets two rows to the same time. Example:
                    // two entries of "08:30:00" make the set smaller than the list.
                    HashSet<String> hashSet = new HashSet<String>(allTimeList);
                    if (hashSet.size() != allTimeList.size()) {
                        svScrollView.smoothScrollTo(0, llPillCount.getTop());
                        return;
                    }
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_TIME_OUT), 10000);
                    showStopStartDialog();
                    if (binder != null) {
                        stopTakeFrom = 2;
                        binder.setBoxNumber(boxNumber);
                    }
                }
                break;
            case R.id.bt_stop_take:
                if (binder == null || !BleManager.getInstance().isConnected(binder.getFirstDeviceAddress())) {
                    showBleDisconnectDialog();
                } else {
                    showStopTakeDialog();
                }
                break;
        }
    }

    /**
     * Selects this box on every successful connection and closes the disconnect dialog if it is
     * showing.
     */
    @Override
    public void onConnectSuccess() {
        binder.selectBox(boxNumber);
        if(bleDisconnectDialogFragment != null && bleDisconnectDialogFragment.getDialog()!= null && bleDisconnectDialogFragment.getDialog().isShowing()){
            bleDisconnectDialogFragment.dismiss();
        }
    }

    @Override
    public void onConnectFail() {

    }

    /*
     * The box's two box commands: F1 selects the box being edited (sent on every connection, its
     * acknowledgement 55aaf101f2 needs no action) and F2 clears a box's schedule, acknowledged
     * 55aaf201f3 (binder.setBoxNumber, as TallaVoSyncPlanActivity and SettingAlertActivity clear a
     * box). Start and Stop therefore clear the box with F2 and wait for 55aaf201f3 below.
     */
    @Override
    public void onDataResponse(String data) {
        // Both actions end this user's current records for this box by setting their end time to
        // now. A new Start therefore adds a fresh record instead of editing the old one.
        if (data.equals("55aaf201f3")) {
            handler.removeMessages(MSG_TIME_OUT);
            String curTime = DateUtils2.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
            List<OxygenConcentratorSummary> list = BaseDao.getDaoSession(TallaVoSetInfoActivity.this).getPillDataDao()
                    .queryBuilder()
                    .where(TallaVoPillDataDao.Properties.BoxNumber.eq(boxNumber),
                            TallaVoPillDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()))
                    .whereOr(TallaVoPillDataDao.Properties.EndTime.isNull(), TallaVoPillDataDao.Properties.EndTime.gt(curTime))
                    .list();
            for (OxygenConcentratorSummary pilldata : list) {
                pilldata.setEndTime(DateUtils2.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss"));
                pilldata.setLastUpdateTime(DateUtils2.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss"));
                pilldata.setO2(0);
                BaseDao.getDaoSession(TallaVoSetInfoActivity.this).getPillDataDao().update(pilldata);
            }

            if (stopTakeFrom == 1) {
                setPillCalendarAlert();
                uploadPillData();
                if (progressdialog != null && progressdialog.isShowing()) {
                    progressdialog.dismiss();
                }
                onBackPressed();
            } else if (stopTakeFrom == 2) {
                // The timeout is re-armed for the dose-time exchange that beginSavePillInfo
                // starts.
                handler.sendMessageDelayed(handler.obtainMessage(MSG_TIME_OUT), 10000);
                beginSavePillInfo();
            }
        } else if (data.equals("55aafb01fc")) {
            currentSendCount++;
            if (currentSendCount == allTimeList.size()) {
                handler.removeMessages(MSG_TIME_OUT);
                savePillInfoToDB();
            } else {
                allCmdList.remove(0);
                if (binder != null) {
                    binder.writeCustomCommand(allCmdList.get(0));
                }
            }
        }
    }

    /**
     * Shows the disconnect dialog unless it is already visible.
     */
    @Override
    public void onDisConnected() {
        if(bleDisconnectDialogFragment == null || bleDisconnectDialogFragment.getDialog() == null || !bleDisconnectDialogFragment.getDialog().isShowing()){
            showBleDisconnectDialog();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // The service is unbound whenever bindService was called in initialize.
        if (serviceBound) {
            serviceBound = false;
            unbindService(bleService);
        }
    }

    /**
     * Clears the listener registered in onServiceConnected. onResume registers it again once the
     * binder exists.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (binder != null) {
            binder.setSetInfoListener(null);
        }
    }

    /**
     * Recomputes the name limit for the current locale and re-registers the listener that onPause
     * removed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Locale.getDefault().getLanguage().contains("zh")) {
            maxLenth = 10;
        } else {
            maxLenth = 20;
        }
        if (binder != null) {
            binder.setSetInfoListener(this);
        }
    }

    /**
     * Remembers which list and row were tapped, then opens the picker whose callback overwrites
     * that entry.
     */
    @Override
    public void editClick(int flag, int position) { //1 morning 2 noon 3 afternoon
        timeFlag = flag;
        timePosition = position;
        timeOption.show();
    }

    /**
     * handle off of soft keyboard
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                KeyboardUtils.hideSoftInput((EditText) v, this);
            }
            return super.dispatchTouchEvent(event);
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Whether to respond to the click event to change the current panel. Determine it by clicking location.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // The field's bounds come from getLocationInWindow and are compared with the event
        // coordinates. Clearing focus here fires the name field's focus listener, which resolves
        // name clashes.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // Click inside the editext, keep current status
                return false;
            } else {
                // Click outside editext, hide soft keyboard
                v.clearFocus();
                return true;
            }
        }
        return false;
    }
}
