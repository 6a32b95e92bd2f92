package app.device.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.Display;
import android.view.WindowManager;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.imagepicker.view.CropImageView;

import app.model.DeviceDisplay;
import app.model.DeviceInfo;
import app.model.MeasureSummary;
import app.model.UserInfo;
import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.text.AppUtils;
import app.ui.widget.GlideImageLoader;
import app.util2.DateUtils2;
import app.util2.PrefsUtils;
import app.util2.UuidUtils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.LogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pro.belsavex.datalib.DeviceDisplayDao;
import pro.belsavex.datalib.DeviceInfoDao;
import pro.belsavex.datalib.HomeDataDao;

public class HealthDataUtils {
    /**
     * 将 英尺'英寸" 格式的身高转换为厘米，结果限制在50-250之间
     */
    public static int parseHeightToCm(String height) {
        // Feet are the digits before the first apostrophe, and inches are the digits between it
        // and the first double quote, so the text must hold both marks in that order. Without
        // them, substring throws StringIndexOutOfBoundsException; with a space around a number, as
        // in 5' 7", parseInt throws NumberFormatException.
        int feet = Integer.parseInt(height.substring(0, height.indexOf("'")));
        int inches = Integer.parseInt(height.substring(height.indexOf("'") + 1, height.indexOf("\"")));
        // Total inches times 2.54 gives centimetres: 5'7" is 67 inches, and 67 * 2.54 = 170.18.
        double tempHeight = (feet * 12 + inches) * 2.54;
        // Pattern "#" with HALF_UP rounds to a whole number and prints no grouping separator, so
        // its text parses straight back with Integer.parseInt: 170.18 becomes "170", and 170.5
        // would become "171".
        DecimalFormat decimalFormat = new DecimalFormat("#");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        int cm = Integer.parseInt(decimalFormat.format(tempHeight));
        // Results outside 50..250 are pinned to the nearest bound. For example, 1'0" is 30.48 cm,
        // which rounds to 30 and is returned as 50, and 9'0" is 274.32 cm, which is returned as
        // 250.
        if (cm < 50) {
            return cm = 50;
        } else if (cm > 250) {
            return cm = 250;
        }
        return cm;
    }

    /**
     * cm->(feet, inch)
     */
    public static String cmToFeetInches(float height) {
        // Multiplies by 0.3937 inches per centimetre and rounds to whole inches before splitting,
        // so for non-negative input the inches part is always 0..11. For example, 170 cm is 66.929
        // inches, which rounds to 67, or 5 feet 7 inches, giving 5'7".
        double totalInches = height * 0.3937;
        int temheight = (int) Math.round(totalInches);
        int feet = temheight / 12;
        int inches = temheight % 12;
        // The output uses the same apostrophe and double-quote marks that parseHeightToCm reads,
        // but a round trip can move the value: 171 cm is 67.32 inches, which becomes 5'7" and
        // parses back as 170.
        return feet + "'" + inches + "\"";
    }

    /**
     * 添加到排序数据
     */
    public static void addDeviceSort(Context context) {
        LogUtils.d("doAddDeviceSort ");
        // The user id is read from the application's in-memory userProfileInfo, so a profile must
        // be loaded before this runs; every query and every new row below uses this id.
        String userid = IchoiceApplication.getInstance().userProfileInfo.getUserId();
        // The existing rows are read before deleteInTx is called on them. This in-memory list is what
        // keeps the old order for the replay passes below.
        List<MeasureSummary> homeDataList = IchoiceApplication.getInstance().getDaoSession()
                .getHomeDataDao().queryBuilder().where(HomeDataDao.Properties.Userid.eq(userid)).list();
        IchoiceApplication.getInstance().getDaoSession().getHomeDataDao().deleteInTx(homeDataList);
        // This sorts ascending by getRank(). The comparator returns -1 when o1.getRank() is smaller, so the
        // lowest value comes first and the old order is replayed from the top.
        Collections.sort(homeDataList, new Comparator<MeasureSummary>() {
            @Override
            public int compare(MeasureSummary o1, MeasureSummary o2) {
                // Comparing with > and < instead of subtracting keeps the sign right for any rank
                // values. Equal ranks return 0, and Collections.sort is stable, so rows that share
                // a rank keep the order the query returned.
                if (o2.getRank() > o1.getRank()) {
                    return -1;
                } else if (o2.getRank() < o1.getRank()) {
                    return 1;
                }
                return 0;
            }
        });

        for (MeasureSummary measureSummary : homeDataList) {
            LogUtils.d("排序前 " + measureSummary.getTag() + measureSummary.getRank());
        }

        List<MeasureSummary> measureSummaries = new ArrayList<>();
        DeviceDisplayRepo deviceDisplayRepo = new DeviceDisplayRepo(context);
        // The user's DeviceDisplay row supplies the flags (getEcg, getWpo, getScale, getOxygen,
        // getPill, getSixMwt) that decide which old entries are replayed, and the code below
        // expects the row to be present.
        DeviceDisplay deviceDisplay = deviceDisplayRepo.getDisplayByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        //获取用户的设备，以及类型为12的设备
        List<DeviceInfo> deviceInfos = AppUtils.queryAsList(IchoiceApplication.getInstance().getDaoSession().getDeviceInfoDao()
                        .queryBuilder().where(DeviceInfoDao.Properties.UserId.eq(userid))
                , new org.greenrobot.greendao.Property[]{DeviceInfoDao.Properties.LastUpdateTime});
        // This query keeps only the user's rows whose DeviceType is 12. Only whether it is empty
        // is used, to choose between the two layouts below.
        List<DeviceInfo> deviceInfos2 = IchoiceApplication.getInstance().getDaoSession().getDeviceInfoDao().queryBuilder()
                .where(DeviceInfoDao.Properties.UserId.eq(userid)
                        , DeviceInfoDao.Properties.DeviceType.eq(12))
                .build().list();
        // With a type-12 device the first three ranks are fixed: Blood Pressure 1, Blood Oxygen 2
        // and ECG 3, with index continuing at 4. Only the first row of deviceInfos, the list
        // AppUtils.queryAsList returned with LastUpdateTime passed, affects placement. That list
        // must therefore hold at least one row here, or get(0) throws IndexOutOfBoundsException.
        if (deviceInfos2.size() > 0) {//存在类型为12的设备
            // setEcg(1) is written and saved before the list is built, every time this branch runs.
            deviceDisplay.setEcg(1);
            deviceDisplayRepo.updateDisplay(deviceDisplay);
            //添加"血压",index=1
            MeasureSummary measureSummary1 = new MeasureSummary(UuidUtils.generateUuid(),
                    userid, 1,
                    "Blood Pressure");
            measureSummaries.add(measureSummary1);

            //添加"血氧",index=2
            MeasureSummary measureSummary2 = new MeasureSummary(UuidUtils.generateUuid(),
                    userid, 2,
                    "Blood Oxygen");
            measureSummaries.add(measureSummary2);

            MeasureSummary measureSummary3 = new MeasureSummary(UuidUtils.generateUuid(),
                    userid, 3,
                    "ECG");
            measureSummaries.add(measureSummary3);

            //添加第4条数据
            int index = 4;//从第四条开始添加
            // The first device's category is placed right after the fixed three. Types 1, 2 and 3
            // break without adding anything, because those categories already hold ranks 1 to 3; a
            // type with no case also adds nothing and leaves index at 4.
            switch (deviceInfos.get(0).getType()) {
                case 2://心电
                    break;
                case 3://血氧
                    break;
                case 1://血压
                    break;
                case 4://睡眠质量
                    MeasureSummary measureSummary4 = new MeasureSummary(UuidUtils.generateUuid(),
                            userid, index,
                            "Sleep");
                    measureSummaries.add(measureSummary4);
                    index++;
                    break;
                case 5://体温
                    MeasureSummary temperatureMeasureSummary =
                            new MeasureSummary(UuidUtils.generateUuid(), userid, index, "Temperature");
                    measureSummaries.add(temperatureMeasureSummary);
                    index++;
                    break;
                case 6://体脂秤
                    MeasureSummary measureSummary6 = new MeasureSummary(UuidUtils.generateUuid(),
                            userid, index,
                            "Body Fat");
                    measureSummaries.add(measureSummary6);
                    index++;
                    break;
                case 8://制氧机
                    MeasureSummary oxygenMeasureSummary =
                            new MeasureSummary(UuidUtils.generateUuid(), userid, index, "oxygenerator");
                    measureSummaries.add(oxygenMeasureSummary);
                    index++;
                    break;

                case 9://血糖

                    MeasureSummary measureSummary9 = new MeasureSummary(UuidUtils.generateUuid(),
                            userid, index,
                            "Blood Sugar");
                    measureSummaries.add(measureSummary9);
                    index++;
                    break;
                case 10://药盒
                    MeasureSummary measureSummary10 = new MeasureSummary(UuidUtils.generateUuid(),
                            userid, index,
                            "Take Medicine");
                    measureSummaries.add(measureSummary10);
                    index++;
                    break;
                case 11://6MWT
                    MeasureSummary measureSummary11 = new MeasureSummary(UuidUtils.generateUuid(),
                            userid, index,
                            "6MWT");
                    measureSummaries.add(measureSummary11);
                    index++;
                    break;
            }
            // Replays the old order from the current index. The first device's own category is
            // skipped because it was just placed. Sleep, Body Fat, oxygenerator, Take Medicine and
            // 6MWT are carried only when their DeviceDisplay flag equals 1, and a null flag counts
            // as off. Temperature and Blood Sugar are always carried. Old Blood Pressure, Blood
            // Oxygen and ECG rows match no case and are dropped, because they already hold ranks 1
            // to 3.
            for (MeasureSummary measureSummary : homeDataList) {
                switch (measureSummary.getTag()) {
                    case "Sleep":
                        // Example: the first device is type 9, the old order is Sleep, Blood
                        // Sugar, Temperature, and getWpo() is 1. The switch gives Blood Sugar rank
                        // 4, and this loop gives Sleep 5 and Temperature 6; the old Blood Sugar is
                        // skipped because it is the first device's type.
                        if (deviceInfos.get(0).getType() != 4) {
                            // The null check comes first because the flag is a boxed number;
                            // comparing a null value with 1 would unbox it and throw
                            // NullPointerException.
                            if (deviceDisplay.getWpo() != null && deviceDisplay.getWpo() == 1) {

                                MeasureSummary measureSummary4 = new MeasureSummary(UuidUtils.generateUuid(),
                                        userid, index,
                                        "Sleep");
                                measureSummaries.add(measureSummary4);
                                index++;

                            }

                        }
                        break;
                    case "Temperature":
                        if (deviceInfos.get(0).getType() != 5) {
                            MeasureSummary temperatureMeasureSummary2 =
                                    new MeasureSummary(UuidUtils.generateUuid(), userid, index, "Temperature");
                            measureSummaries.add(temperatureMeasureSummary2);
                            index++;
                        }
                        break;
                    case "Body Fat":
                        if (deviceInfos.get(0).getType() != 6) {
                            if (deviceDisplay.getScale() != null && deviceDisplay.getScale() == 1) {

                                MeasureSummary measureSummary6 = new MeasureSummary(UuidUtils.generateUuid(),
                                        userid, index,
                                        "Body Fat");
                                measureSummaries.add(measureSummary6);
                                index++;

                            }
                        }
                        break;
                    case "oxygenerator":
                        if (deviceInfos.get(0).getType() != 8) {
                            if (deviceDisplay.getOxygen() != null && deviceDisplay.getOxygen() == 1) {
                                MeasureSummary oxygenMeasureSummary2 =
                                        new MeasureSummary(UuidUtils.generateUuid(), userid, index, "oxygenerator");
                                measureSummaries.add(oxygenMeasureSummary2);
                                index++;
                            }
                        }
                        break;
                    case "Blood Sugar":
                        if (deviceInfos.get(0).getType() != 9) {

                            MeasureSummary measureSummary9 = new MeasureSummary(UuidUtils.generateUuid(),
                                    userid, index,
                                    "Blood Sugar");
                            measureSummaries.add(measureSummary9);
                            index++;

                        }

                        break;
                    case "Take Medicine":
                        if (deviceInfos.get(0).getType() != 10) {
                            if (deviceDisplay.getPill() != null && deviceDisplay.getPill() == 1) {

                                MeasureSummary measureSummary10 = new MeasureSummary(UuidUtils.generateUuid(),
                                        userid, index,
                                        "Take Medicine");
                                measureSummaries.add(measureSummary10);
                                index++;

                            }

                        }
                        break;
                    case "6MWT":
                        if (deviceInfos.get(0).getType() != 11) {
                            if (deviceDisplay.getSixMwt() != null && deviceDisplay.getSixMwt() == 1) {

                                MeasureSummary measureSummary11 = new MeasureSummary(UuidUtils.generateUuid(),
                                        userid, index,
                                        "6MWT");
                                measureSummaries.add(measureSummary11);
                                index++;

                            }
                        }
                        break;
                }

            }

            // The fill-in joins the tags with a comma after each, for example "Blood
            // Pressure,Blood Oxygen,ECG,". It then appends, in CATEGORY_NAMES order with the next
            // ranks, every name whose text plus a comma is not found in that string. An entry the
            // replay skipped because its flag was not 1 therefore comes back here, at the end, if
            // its tag is one of CATEGORY_NAMES.
            String str_temp = "";
            for (MeasureSummary measureSummary : measureSummaries) {
                str_temp += measureSummary.getTag() + ",";
            }
            // i runs from 1 to the array length and reads i - 1, so each CATEGORY_NAMES entry is
            // checked once. str_temp is not refreshed inside the loop, so every check is against
            // the tags present before the fill-in began.
            for (int i = 1; i <= SortDefaults.CATEGORY_NAMES.length; i++) {
                if (!str_temp.contains(SortDefaults.CATEGORY_NAMES[i - 1] + ",")) {
                    //添加
                    MeasureSummary measureSummary22 = new MeasureSummary(UuidUtils.generateUuid(),
                            userid, index,
                            SortDefaults.CATEGORY_NAMES[i - 1]);
                    measureSummaries.add(measureSummary22);
                    index++;
                }
            }

        } else {//不存在类型为12的设备
            //添加第1条数据
            int index = 1;
            // Without a type-12 device no rank is fixed. The first device's category, for any type
            // that has a case here, takes rank 1; a type with no case leaves index at 1, so the
            // replay starts at rank 1. get(0) again needs a non-empty deviceInfos.
            switch (deviceInfos.get(0).getType()) {
                case 2://心电
                    MeasureSummary measureSummary = new MeasureSummary(UuidUtils.generateUuid(),
                            userid, index,
                            "ECG");
                    measureSummaries.add(measureSummary);
                    index++;
                    break;
                case 3://血氧
                    MeasureSummary measureSummary3 = new MeasureSummary(UuidUtils.generateUuid(),
                            userid, index,
                            "Blood Oxygen");
                    measureSummaries.add(measureSummary3);
                    index++;
                    break;
                case 1://血压
                    MeasureSummary measureSummary1 = new MeasureSummary(UuidUtils.generateUuid(),
                            userid, index,
                            "Blood Pressure");
                    measureSummaries.add(measureSummary1);
                    index++;
                    break;
                case 4://睡眠质量

                    MeasureSummary measureSummary4 = new MeasureSummary(UuidUtils.generateUuid(),
                            userid, index,
                            "Sleep");
                    measureSummaries.add(measureSummary4);
                    index++;

                    break;
                case 5://体温
                    MeasureSummary temperatureMeasureSummary =
                            new MeasureSummary(UuidUtils.generateUuid(), userid, index, "Temperature");
                    measureSummaries.add(temperatureMeasureSummary);
                    index++;

                    break;
                case 6://体脂秤
                    MeasureSummary measureSummary6 = new MeasureSummary(UuidUtils.generateUuid(),
                            userid, index,
                            "Body Fat");
                    measureSummaries.add(measureSummary6);
                    index++;
                    break;
                case 8://制氧机
                    MeasureSummary oxygenMeasureSummary =
                            new MeasureSummary(UuidUtils.generateUuid(), userid, index, "oxygenerator");
                    measureSummaries.add(oxygenMeasureSummary);
                    index++;
                    break;
                case 9://血糖
                    MeasureSummary measureSummary9 = new MeasureSummary(UuidUtils.generateUuid(),
                            userid, index,
                            "Blood Sugar");
                    measureSummaries.add(measureSummary9);
                    index++;
                    break;
                case 10://药盒
                    MeasureSummary measureSummary10 = new MeasureSummary(UuidUtils.generateUuid(),
                            userid, index,
                            "Take Medicine");
                    measureSummaries.add(measureSummary10);
                    index++;
                    break;
                case 11://6MWT
                    MeasureSummary measureSummary11 = new MeasureSummary(UuidUtils.generateUuid(),
                            userid, index,
                            "6MWT");
                    measureSummaries.add(measureSummary11);
                    index++;
                    break;
            }
            // This is the same replay as in the type-12 branch, plus ECG (gated by getEcg()) and Blood
            // Oxygen and Blood Pressure (always carried over).
            for (MeasureSummary measureSummary : homeDataList) {
                switch (measureSummary.getTag()) {
                    case "ECG":
                        // Example: the first device is type 1, so Blood Pressure takes rank 1, and
                        // the old order is ECG, Blood Pressure, Blood Oxygen with getEcg() null.
                        // ECG is not carried, the old Blood Pressure is skipped as the first
                        // device's type, and Blood Oxygen gets rank 2. ECG comes back in the
                        // fill-in only if it is one of CATEGORY_NAMES.
                        if (deviceInfos.get(0).getType() != 2) {
                            if (deviceDisplay.getEcg() != null && deviceDisplay.getEcg() == 1) {

                                MeasureSummary measureSummary5 = new MeasureSummary(UuidUtils.generateUuid(),
                                        userid, index,
                                        "ECG");
                                measureSummaries.add(measureSummary5);
                                index++;

                            }
                        }
                        break;
                    case "Blood Oxygen":
                        // Blood Oxygen and Blood Pressure have no flag check; they are skipped
                        // only when the first device already placed them at rank 1.
                        if (deviceInfos.get(0).getType() != 3) {

                            MeasureSummary measureSummary3 = new MeasureSummary(UuidUtils.generateUuid(),
                                    userid, index,
                                    "Blood Oxygen");
                            measureSummaries.add(measureSummary3);
                            index++;

                        }

                        break;
                    case "Blood Pressure":
                        if (deviceInfos.get(0).getType() != 1) {

                            MeasureSummary measureSummary1 = new MeasureSummary(UuidUtils.generateUuid(),
                                    userid, index,
                                    "Blood Pressure");
                            measureSummaries.add(measureSummary1);
                            index++;

                        }
                        break;
                    case "Sleep":
                        if (deviceInfos.get(0).getType() != 4) {
                            if (deviceDisplay.getWpo() != null && deviceDisplay.getWpo() == 1) {

                                MeasureSummary measureSummary4 = new MeasureSummary(UuidUtils.generateUuid(),
                                        userid, index,
                                        "Sleep");
                                measureSummaries.add(measureSummary4);
                                index++;

                            }

                        }
                        break;
                    case "Temperature":
                        if (deviceInfos.get(0).getType() != 5) {
                            MeasureSummary temperatureMeasureSummary2 =
                                    new MeasureSummary(UuidUtils.generateUuid(), userid, index, "Temperature");
                            measureSummaries.add(temperatureMeasureSummary2);
                            index++;
                        }
                        break;
                    case "Body Fat":
                        if (deviceInfos.get(0).getType() != 6) {
                            if (deviceDisplay.getScale() != null && deviceDisplay.getScale() == 1) {

                                MeasureSummary measureSummary6 = new MeasureSummary(UuidUtils.generateUuid(),
                                        userid, index,
                                        "Body Fat");
                                measureSummaries.add(measureSummary6);
                                index++;

                            }
                        }
                        break;
                    case "oxygenerator":
                        if (deviceInfos.get(0).getType() != 8) {
                            if (deviceDisplay.getOxygen() != null && deviceDisplay.getOxygen() == 1) {
                                MeasureSummary oxygenMeasureSummary2 =
                                        new MeasureSummary(UuidUtils.generateUuid(), userid, index, "oxygenerator");
                                measureSummaries.add(oxygenMeasureSummary2);
                                index++;
                            }
                        }
                        break;
                    case "Blood Sugar":
                        if (deviceInfos.get(0).getType() != 9) {

                            MeasureSummary measureSummary9 = new MeasureSummary(UuidUtils.generateUuid(),
                                    userid, index,
                                    "Blood Sugar");
                            measureSummaries.add(measureSummary9);
                            index++;

                        }

                        break;
                    case "Take Medicine":
                        if (deviceInfos.get(0).getType() != 10) {
                            if (deviceDisplay.getPill() != null && deviceDisplay.getPill() == 1) {

                                MeasureSummary measureSummary10 = new MeasureSummary(UuidUtils.generateUuid(),
                                        userid, index,
                                        "Take Medicine");
                                measureSummaries.add(measureSummary10);
                                index++;

                            }

                        }
                        break;
                    case "6MWT":
                        if (deviceInfos.get(0).getType() != 11) {
                            if (deviceDisplay.getSixMwt() != null && deviceDisplay.getSixMwt() == 1) {

                                MeasureSummary measureSummary11 = new MeasureSummary(UuidUtils.generateUuid(),
                                        userid, index,
                                        "6MWT");
                                measureSummaries.add(measureSummary11);
                                index++;

                            }
                        }
                        break;
                }

            }

            String str_temp = "";
            for (MeasureSummary measureSummary : measureSummaries) {
                str_temp += measureSummary.getTag() + ",";
            }
            for (int i = 1; i <= SortDefaults.CATEGORY_NAMES.length; i++) {
                if (!str_temp.contains(SortDefaults.CATEGORY_NAMES[i - 1] + ",")) {
                    //添加
                    MeasureSummary measureSummary22 = new MeasureSummary(UuidUtils.generateUuid(),
                            userid, index,
                            SortDefaults.CATEGORY_NAMES[i - 1]);
                    measureSummaries.add(measureSummary22);
                    index++;
                }
            }

        }

        // The ranks logged here are the ones written. They run 1, 2, 3 with no gaps, because every
        // add is followed by index++, and the type-12 branch hands over at 4 after its fixed ranks
        // 1 to 3.
        for (MeasureSummary measureSummary : measureSummaries) {
            LogUtils.d("添加设备排序后 " + measureSummary.getTag() + measureSummary.getRank());
        }
        // The whole new list goes to insertOrReplaceInTx in one call, after deleteInTx was called on
        // the old rows at the start.
        IchoiceApplication.getInstance().getDaoSession()
                .getHomeDataDao().insertOrReplaceInTx(measureSummaries);
    }

    /**
     * 删除排序数据
     */
    public static void deleteDeviceSort(Context context) {
        LogUtils.d("doDeleteDeviceSort ");
        // Same read, delete and rebuild cycle as addDeviceSort, with two differences: when a
        // type-12 device exists, the replay is not filtered by any device type, and there is a
        // separate path for a user with no DeviceInfo rows at all.
        String userid = IchoiceApplication.getInstance().userProfileInfo.getUserId();
        List<MeasureSummary> homeDataList = IchoiceApplication.getInstance().getDaoSession()
                .getHomeDataDao().queryBuilder().where(HomeDataDao.Properties.Userid.eq(userid)).list();
        IchoiceApplication.getInstance().getDaoSession().getHomeDataDao().deleteInTx(homeDataList);

        LogUtils.d("homeDataList.size " + homeDataList.size());
        // The early return comes after deleteInTx has been called on the list and before any device or
        // display lookup.
        if (homeDataList.size() == 0) {
            return;
        }
        // Same ascending rank comparator as in addDeviceSort, so the replay below walks the old
        // order starting from the lowest rank.
        Collections.sort(homeDataList, new Comparator<MeasureSummary>() {
            @Override
            public int compare(MeasureSummary o1, MeasureSummary o2) {
                if (o2.getRank() > o1.getRank()) {
                    return -1;
                } else if (o2.getRank() < o1.getRank()) {
                    return 1;
                }
                return 0;
            }
        });

        for (MeasureSummary measureSummary : homeDataList) {
            LogUtils.d("排序前 " + measureSummary.getTag() + measureSummary.getRank());
        }


        List<MeasureSummary> measureSummaries = new ArrayList<>();
        //获取用户的设备，以及类型为12的设备
        List<DeviceInfo> deviceInfos = AppUtils.queryAsList(IchoiceApplication.getInstance().getDaoSession().getDeviceInfoDao()
                        .queryBuilder().where(DeviceInfoDao.Properties.UserId.eq(userid))
                , new org.greenrobot.greendao.Property[]{DeviceInfoDao.Properties.LastUpdateTime});
        List<DeviceInfo> deviceInfos2 = IchoiceApplication.getInstance().getDaoSession().getDeviceInfoDao().queryBuilder()
                .where(DeviceInfoDao.Properties.UserId.eq(userid)
                        , DeviceInfoDao.Properties.DeviceType.eq(12))
                .build().list();
        DeviceDisplayRepo deviceDisplayRepo = new DeviceDisplayRepo(context);
        DeviceDisplay display = deviceDisplayRepo.getDisplayByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());

        // With a type-12 device the layout starts with Blood Pressure 1, Blood Oxygen 2 and ECG 3,
        // as in addDeviceSort. deviceInfos is never read in this branch, though, so no device
        // category is placed at rank 4, and the replay checks only the display flags.
        if (deviceInfos2.size() > 0) {//存在类型为12的设备
            display.setEcg(1);
            deviceDisplayRepo.update(display);
            //添加"血压",index=1
            MeasureSummary measureSummary1 = new MeasureSummary(UuidUtils.generateUuid(),
                    userid, 1,
                    "Blood Pressure");
            measureSummaries.add(measureSummary1);

            //添加"血氧",index=2
            MeasureSummary measureSummary2 = new MeasureSummary(UuidUtils.generateUuid(),
                    userid, 2,
                    "Blood Oxygen");
            measureSummaries.add(measureSummary2);

            MeasureSummary measureSummary3 = new MeasureSummary(UuidUtils.generateUuid(),
                    userid, 3,
                    "ECG");
            measureSummaries.add(measureSummary3);

                //添加第4条数据
                int index = 4;//从第四条开始添加
                // Temperature and Blood Sugar are always carried; Sleep, Body Fat, oxygenerator,
                // Take Medicine and 6MWT need their flag to be exactly 1. Example: the old order
                // 6MWT, Temperature, Body Fat with getSixMwt() 1 and getScale() 0 gives 6MWT 4 and
                // Temperature 5, and Body Fat is left for the fill-in.
                for (MeasureSummary measureSummary : homeDataList) {
                    switch (measureSummary.getTag()) {
                        case "Sleep":
                            if (display.getWpo() != null && display.getWpo() == 1) {

                                MeasureSummary measureSummary4 = new MeasureSummary(UuidUtils.generateUuid(),
                                        userid, index,
                                        "Sleep");
                                measureSummaries.add(measureSummary4);
                                index++;

                            }

                            break;
                        case "Temperature":

                            MeasureSummary temperatureMeasureSummary =
                                    new MeasureSummary(UuidUtils.generateUuid(), userid, index, "Temperature");
                            measureSummaries.add(temperatureMeasureSummary);
                            index++;


                            break;
                        case "Body Fat":
                            if (display.getScale() != null && display.getScale() == 1) {
                                MeasureSummary measureSummary6 = new MeasureSummary(UuidUtils.generateUuid(),
                                        userid, index,
                                        "Body Fat");
                                measureSummaries.add(measureSummary6);
                                index++;

                            }
                            break;
                        case "oxygenerator":
                            if (display.getOxygen() != null && display.getOxygen() == 1) {
                                MeasureSummary oxygenMeasureSummary =
                                        new MeasureSummary(UuidUtils.generateUuid(), userid, index, "oxygenerator");
                                measureSummaries.add(oxygenMeasureSummary);
                                index++;
                            }
                            break;
                        case "Blood Sugar":

                            MeasureSummary measureSummary23s = new MeasureSummary(UuidUtils.generateUuid(),
                                    userid, index,
                                    "Blood Sugar");
                            measureSummaries.add(measureSummary23s);
                            index++;

                            break;
                        case "Take Medicine":
                            if (display.getPill() != null && display.getPill() == 1) {

                                MeasureSummary measureSummary10 = new MeasureSummary(UuidUtils.generateUuid(),
                                        userid, index,
                                        "Take Medicine");
                                measureSummaries.add(measureSummary10);
                                index++;

                            }

                            break;
                        case "6MWT":
                            if (display.getSixMwt() != null && display.getSixMwt() == 1) {
                                MeasureSummary measureSummary11 = new MeasureSummary(UuidUtils.generateUuid(),
                                        userid, index,
                                        "6MWT");
                                measureSummaries.add(measureSummary11);
                                index++;

                            }

                            break;
                    }

                }

                // The fill-in continues from whatever index the replay reached, so the ranks stay
                // contiguous.
                String str_temp = "";
                for (MeasureSummary measureSummary : measureSummaries) {
                    str_temp += measureSummary.getTag() + ",";
                }
                for (int i = 1; i <= SortDefaults.CATEGORY_NAMES.length; i++) {
                    if (!str_temp.contains(SortDefaults.CATEGORY_NAMES[i - 1] + ",")) {
                        //添加
                        MeasureSummary measureSummary22 = new MeasureSummary(UuidUtils.generateUuid(),
                                userid, index,
                                SortDefaults.CATEGORY_NAMES[i - 1]);
                        measureSummaries.add(measureSummary22);
                        index++;
                    }
                }

        } else {
            // With devices left but none of type 12, the list is built the same way as in
            // addDeviceSort's second branch: the first device's category takes rank 1, then comes
            // the gated replay that skips that category. The size check guards every get(0) below.
            if (deviceInfos.size() > 0) {
                int index = 1;
                switch (deviceInfos.get(0).getType()) {
                    case 2://心电
                        MeasureSummary measureSummary = new MeasureSummary(UuidUtils.generateUuid(),
                                userid, index,
                                "ECG");
                        measureSummaries.add(measureSummary);
                        index++;
                        break;
                    case 3://血氧
                        MeasureSummary measureSummary3 = new MeasureSummary(UuidUtils.generateUuid(),
                                userid, index,
                                "Blood Oxygen");
                        measureSummaries.add(measureSummary3);
                        index++;
                        break;
                    case 1://血压
                        MeasureSummary measureSummary1 = new MeasureSummary(UuidUtils.generateUuid(),
                                userid, index,
                                "Blood Pressure");
                        measureSummaries.add(measureSummary1);
                        index++;
                        break;
                    case 4://睡眠质量

                        MeasureSummary measureSummary4 = new MeasureSummary(UuidUtils.generateUuid(),
                                userid, index,
                                "Sleep");
                        measureSummaries.add(measureSummary4);
                        index++;

                        break;
                    case 5://体温
                        MeasureSummary temperatureMeasureSummary =
                                new MeasureSummary(UuidUtils.generateUuid(), userid, index, "Temperature");
                        measureSummaries.add(temperatureMeasureSummary);
                        index++;

                        break;
                    case 6://体脂秤
                        MeasureSummary measureSummary6 = new MeasureSummary(UuidUtils.generateUuid(),
                                userid, index,
                                "Body Fat");
                        measureSummaries.add(measureSummary6);
                        index++;
                        break;
                    case 8://制氧机
                        MeasureSummary oxygenMeasureSummary =
                                new MeasureSummary(UuidUtils.generateUuid(), userid, index, "oxygenerator");
                        measureSummaries.add(oxygenMeasureSummary);
                        index++;
                        break;
                    case 9://血糖
                        MeasureSummary measureSummary9 = new MeasureSummary(UuidUtils.generateUuid(),
                                userid, index,
                                "Blood Sugar");
                        measureSummaries.add(measureSummary9);
                        index++;
                        break;
                    case 10://药盒
                        MeasureSummary measureSummary10 = new MeasureSummary(UuidUtils.generateUuid(),
                                userid, index,
                                "Take Medicine");
                        measureSummaries.add(measureSummary10);
                        index++;
                        break;
                    case 11://6MWT
                        MeasureSummary measureSummary11 = new MeasureSummary(UuidUtils.generateUuid(),
                                userid, index,
                                "6MWT");
                        measureSummaries.add(measureSummary11);
                        index++;
                        break;
                }
                for (MeasureSummary measureSummary : homeDataList) {
                    switch (measureSummary.getTag()) {
                        case "ECG":
                            if (deviceInfos.get(0).getType() != 2) {
                                if (display.getEcg() != null && display.getEcg() == 1) {

                                    MeasureSummary measureSummary5 = new MeasureSummary(UuidUtils.generateUuid(),
                                            userid, index,
                                            "ECG");
                                    measureSummaries.add(measureSummary5);
                                    index++;

                                }
                            }
                            break;
                        case "Blood Oxygen":
                            if (deviceInfos.get(0).getType() != 3) {

                                MeasureSummary measureSummary3 = new MeasureSummary(UuidUtils.generateUuid(),
                                        userid, index,
                                        "Blood Oxygen");
                                measureSummaries.add(measureSummary3);
                                index++;

                            }

                            break;
                        case "Blood Pressure":
                            if (deviceInfos.get(0).getType() != 1) {

                                MeasureSummary measureSummary1 = new MeasureSummary(UuidUtils.generateUuid(),
                                        userid, index,
                                        "Blood Pressure");
                                measureSummaries.add(measureSummary1);
                                index++;

                            }
                            break;
                        case "Sleep":
                            if (deviceInfos.get(0).getType() != 4) {
                                if (display.getWpo() != null && display.getWpo() == 1) {

                                    MeasureSummary measureSummary4 = new MeasureSummary(UuidUtils.generateUuid(),
                                            userid, index,
                                            "Sleep");
                                    measureSummaries.add(measureSummary4);
                                    index++;

                                }

                            }
                            break;
                        case "Temperature":
                            if (deviceInfos.get(0).getType() != 5) {
                                MeasureSummary temperatureMeasureSummary2 =
                                        new MeasureSummary(UuidUtils.generateUuid(), userid, index, "Temperature");
                                measureSummaries.add(temperatureMeasureSummary2);
                                index++;
                            }
                            break;
                        case "Body Fat":
                            if (deviceInfos.get(0).getType() != 6) {
                                if (display.getScale() != null && display.getScale() == 1) {

                                    MeasureSummary measureSummary6 = new MeasureSummary(UuidUtils.generateUuid(),
                                            userid, index,
                                            "Body Fat");
                                    measureSummaries.add(measureSummary6);
                                    index++;

                                }
                            }
                            break;
                        case "oxygenerator":
                            if (deviceInfos.get(0).getType() != 8) {
                                if (display.getOxygen() != null && display.getOxygen() == 1) {
                                    MeasureSummary oxygenMeasureSummary2 =
                                            new MeasureSummary(UuidUtils.generateUuid(), userid, index, "oxygenerator");
                                    measureSummaries.add(oxygenMeasureSummary2);
                                    index++;
                                }
                            }
                            break;
                        case "Blood Sugar":
                            if (deviceInfos.get(0).getType() != 9) {

                                MeasureSummary measureSummary9 = new MeasureSummary(UuidUtils.generateUuid(),
                                        userid, index,
                                        "Blood Sugar");
                                measureSummaries.add(measureSummary9);
                                index++;

                            }

                            break;
                        case "Take Medicine":
                            if (deviceInfos.get(0).getType() != 10) {
                                if (display.getPill() != null && display.getPill() == 1) {

                                    MeasureSummary measureSummary10 = new MeasureSummary(UuidUtils.generateUuid(),
                                            userid, index,
                                            "Take Medicine");
                                    measureSummaries.add(measureSummary10);
                                    index++;

                                }

                            }
                            break;
                        case "6MWT":
                            if (deviceInfos.get(0).getType() != 11) {
                                if (display.getSixMwt() != null && display.getSixMwt() == 1) {

                                    MeasureSummary measureSummary11 = new MeasureSummary(UuidUtils.generateUuid(),
                                            userid, index,
                                            "6MWT");
                                    measureSummaries.add(measureSummary11);
                                    index++;

                                }
                            }
                            break;
                    }

                }
                String str_temp = "";
                for (MeasureSummary measureSummary : measureSummaries) {
                    str_temp += measureSummary.getTag() + ",";
                }
                for (int i = 1; i <= SortDefaults.CATEGORY_NAMES.length; i++) {
                    if (!str_temp.contains(SortDefaults.CATEGORY_NAMES[i - 1] + ",")) {
                        //添加
                        MeasureSummary measureSummary22 = new MeasureSummary(UuidUtils.generateUuid(),
                                userid, index,
                                SortDefaults.CATEGORY_NAMES[i - 1]);
                        measureSummaries.add(measureSummary22);
                        index++;
                    }
                }

            } else {
                // With no devices at all, only Blood Oxygen, Blood Pressure, Temperature and Blood
                // Sugar keep their old relative order from rank 1, with no flag check; every other
                // category is left to the fill-in. Example: the old order Temperature, ECG, Blood
                // Pressure gives Temperature 1 and Blood Pressure 2, and the missing
                // CATEGORY_NAMES follow from rank 3 in array order.
                int index = 1;
                for (MeasureSummary measureSummary : homeDataList) {
                    switch (measureSummary.getTag()) {
                        case "Blood Oxygen":

                            MeasureSummary measureSummary3 = new MeasureSummary(UuidUtils.generateUuid(),
                                    userid, index,
                                    "Blood Oxygen");
                            measureSummaries.add(measureSummary3);
                            index++;

                            break;
                        case "Blood Pressure":

                            MeasureSummary measureSummary1 = new MeasureSummary(UuidUtils.generateUuid(),
                                    userid, index,
                                    "Blood Pressure");
                            measureSummaries.add(measureSummary1);
                            index++;

                            break;
                        case "Temperature":
                            MeasureSummary temperatureMeasureSummary2 =
                                    new MeasureSummary(UuidUtils.generateUuid(), userid, index, "Temperature");
                            measureSummaries.add(temperatureMeasureSummary2);
                            index++;

                            break;
                        case "Blood Sugar":

                            MeasureSummary measureSummary9 = new MeasureSummary(UuidUtils.generateUuid(),
                                    userid, index,
                                    "Blood Sugar");
                            measureSummaries.add(measureSummary9);
                            index++;

                            break;
                    }

                }
                String str_temp = "";
                for (MeasureSummary measureSummary : measureSummaries) {
                    str_temp += measureSummary.getTag() + ",";
                }
                for (int i = 1; i <= SortDefaults.CATEGORY_NAMES.length; i++) {
                    if (!str_temp.contains(SortDefaults.CATEGORY_NAMES[i - 1] + ",")) {
                        //添加
                        MeasureSummary measureSummary22 = new MeasureSummary(UuidUtils.generateUuid(),
                                userid, index,
                                SortDefaults.CATEGORY_NAMES[i - 1]);
                        measureSummaries.add(measureSummary22);
                        index++;
                    }
                }
            }

        }

        // Every path that reaches this point has built a complete new list, and that list replaces
        // the rows deleted at the start.
        for (MeasureSummary measureSummary : measureSummaries) {
            LogUtils.d("删除设备排序后 " + measureSummary.getTag() + measureSummary.getRank());
        }
        IchoiceApplication.getInstance().getDaoSession()
                .getHomeDataDao().insertOrReplaceInTx(measureSummaries);
    }

    /**
     * Changes each entry in place and leaves the list's size and order unchanged. For each entry,
     * StringUtils.getString is called for one candidate resource after another until a match is
     * found.
     */
    public static void normalizePageNames(List<MeasureSummary> dataList) {
        // Each getTag() equal to a main_page_* string (StringUtils.getString) goes to setTag() with
        // the fixed key the sort builders switch on. Those keys must match the case labels
        // exactly, including the lowercase "oxygenerator". Entries that match none are left
        // unchanged. A null getTag() throws NullPointerException, because equals is called on it.
        for (MeasureSummary measureSummary : dataList) {
            if ((measureSummary.getTag().equals(StringUtils.getString(R.string.main_page_bp)))) {
                measureSummary.setTag("Blood Pressure");
            } else if ((measureSummary.getTag().equals(StringUtils.getString(R.string.main_page_ox)))) {
                measureSummary.setTag("Blood Oxygen");
            } else if ((measureSummary.getTag().equals(StringUtils.getString(R.string.main_page_temp)))) {
                measureSummary.setTag("Temperature");
            } else if ((measureSummary.getTag().equals(StringUtils.getString(R.string.main_page_sleep)))) {
                measureSummary.setTag("Sleep");
            } else if ((measureSummary.getTag().equals(StringUtils.getString(R.string.main_page_ecg)))) {
                measureSummary.setTag("ECG");
            } else if ((measureSummary.getTag().equals(StringUtils.getString(R.string.main_page_pill)))) {
                measureSummary.setTag("Take Medicine");
            } else if ((measureSummary.getTag().equals(StringUtils.getString(R.string.main_page_sugar)))) {
                measureSummary.setTag("Blood Sugar");
            } else if ((measureSummary.getTag().equals(StringUtils.getString(R.string.main_page_fat)))) {
                measureSummary.setTag("Body Fat");
            } else if ((measureSummary.getTag().equals(StringUtils.getString(R.string.main_page_6mwt)))) {
                measureSummary.setTag("6MWT");
            } else if ((measureSummary.getTag().equals(StringUtils.getString(R.string.main_page_oxygen_concentrator)))) {
                measureSummary.setTag("oxygenerator");
            }
        }
    }

    /**
     * Turns height text into whole-centimetre text. For example, "170.6" gives "171", "300" gives
     * "250", and "abc" with default 165.4 gives "165".
     */
    public static String formatHeight(String sValue, float defaultValue) {
        DecimalFormat decimalFormat = new DecimalFormat("#");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        // When StringUtils.isEmpty(sValue) is true, the rounded default is returned without the 50..250 clamp.
        if (StringUtils.isEmpty(sValue)) {
            return "" + Integer.parseInt(decimalFormat.format(defaultValue));
        } else {
            // The rounded default is computed first, so it remains the result when sValue is not a
            // number. That fallback is then clamped too: "abc" with default 30 returns "50".
            int temp = Integer.parseInt(decimalFormat.format(defaultValue));
            try {
                // Float.parseFloat accepts decimals and exponents, so "1.7e2" is 170.
                // DecimalFormat("#") with HALF_UP then rounds the value to a whole number before
                // parseInt reads it.
                temp = Integer.parseInt(decimalFormat.format(Float.parseFloat(sValue)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Same 50..250 range as parseHeightToCm, so "30" returns "50".
            if (temp < 50) {
                temp = 50;
            } else if (temp > 250) {
                temp = 250;
            }
            return temp + "";
        }

    }

    public static float kgToLb(float weight) {
        // Multiplies by 2.2046 pounds per kilogram, then rounds half up to one decimal: 70 kg is
        // 154.322 and is returned as 154.3. new BigDecimal(double) keeps the exact binary value of
        // the product, so a product that prints with a trailing 5 can lie just below it and round
        // down.
        double value = weight * 2.2046;
        BigDecimal b_temp = new BigDecimal(value);
        //保留一位小数
        b_temp = b_temp.setScale(1, BigDecimal.ROUND_HALF_UP);
        return b_temp.floatValue();
    }


    public static float lbToKg(float weight) {
        // Uses 0.45359 kilograms per pound and rounds the same way: 154.3 lb is about 69.9889 and
        // is returned as 70.0, so 70 kg sent through kgToLb and then this method comes back as
        // 70.0.
        double value = weight * 0.45359;
        BigDecimal b_temp = new BigDecimal(value);
        //保留一位小数
        b_temp = b_temp.setScale(1, BigDecimal.ROUND_HALF_UP);
        return b_temp.floatValue();
    }

    /**
     * 保留一位小数（四舍五入）
     */
    public static float roundToOneDecimal(float value) {
        // BigDecimal.valueOf widens the float to a double and reads it through Double.toString. So
        // 2.25f, which is exact in binary, gives 2.3, while 0.35f widens to 0.3499999940395355 and
        // gives 0.3.
        return BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * @param kPa 需要转化的KPa的值
     * @return 转化为MmHg
     */
    public static int kPaToMmHg(int kPa) {
        // Adding 0.5 and truncating with the int cast rounds half up when the result is
        // non-negative: 16 kPa is 120.0 + 0.5, giving 120, and 17 kPa is 127.5 + 0.5, giving 128.
        // The parameter is an int, so fractional kPa cannot be passed.
        return (int) (kPa * 7.5 + 0.5);
    }

    /**
     * @param mmHg 需要转化的MmHg的值
     *
     * @return 转化为KPa的值
     */
    public static int mmHgToKPa(int mmHg) {
        // Uses 0.133 kPa per mmHg and rounds the same way: 120 mmHg is 15.96 + 0.5, giving 16, and
        // 80 mmHg is 10.64 + 0.5, giving 11.
        return (int) (mmHg * 0.133 + 0.5);
    }

    /**
     * 获得当前语言
     *
     * @param context 上下文
     * @return 语言
     */
    public static String getLanguageSwitch(Context context) {
        // Reads the value stored under key "switch_zh_en", with "" passed as the default;
        // concatenating with "" turns whatever PrefsUtils.get returns into a String.
        return "" + PrefsUtils.get(context, "switch_zh_en", "");
    }

    /**
     * 将文件大小格式化
     */

    public static String formatFileSize(long size) {
        // Zero and negative sizes return "0" with no unit, which also keeps Math.log10 from
        // receiving zero or a negative number.
        if (size <= 0) {
            return "0";
        }
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The unit index is the number of whole powers of 1024 that fit. For 1536 bytes,
        // log10(1536) / log10(1024) is about 1.058, which truncates to 1, so 1536 / 1024 = 1.5
        // prints as "1.5 KB"; 500 bytes gives index 0 and "500 B". units has five entries, so
        // sizes must stay below 1024^5 bytes.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // Pattern "#,##0.#" prints at most one decimal and uses grouping, and Locale.ENGLISH fixes
        // the separators to ',' and '.' whatever the device language; for example, 1048064 bytes
        // prints as "1,023.5 KB".
        return new DecimalFormat("#,##0.#", new DecimalFormatSymbols(Locale.ENGLISH))
                .format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * 获取屏幕高度
     *
     * @return 屏幕高度
     */
    public static int getScreenHeight() {
        // Uses IchoiceApplication's context, so no Activity is needed. The result is the default
        // display's height in pixels as Display.getHeight() reports it.
        WindowManager windowManager = (WindowManager) IchoiceApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        return display.getHeight();
    }

    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度
     */
    public static int getScreenWidth() {
        // Same lookup as getScreenHeight, reading the width of the default display instead.
        WindowManager windowManager = (WindowManager) IchoiceApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        return display.getWidth();
    }

    /**
     * 获取versionCode
     *
     * @param context
     * @return version code
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the package manager cannot find the running package, because the catch only
        // prints the stack trace. Flags 0 request no extra PackageInfo sections.
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取 versionName
     *
     * @param context
     * @return version name
     */
    public static String getVersionName(Context context) {
        // Returns "" when NameNotFoundException is thrown; otherwise it returns the versionName
        // held by the PackageInfo.
        String verName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            verName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    // 查看当前用户是否有设备显示
    public static boolean hasDeviceDisplayItems(Context context) {
        // Goes by DeviceInfo rows only: the result is true when DeviceInfoRepo.queryByUserIdRaw
        // finds at least one for the current user. The DeviceDisplay table is not read.
        String userid = IchoiceApplication.getInstance().userProfileInfo.getUserId();
        List<DeviceInfo> deviceInfos = new DeviceInfoRepo(context).queryByUserIdRaw(userid);
        return deviceInfos.size() > 0;
    }

    /**
     * 判断用户是否有设备类型 12
     *
     * @return true 存在
     */
    public static boolean hasDeviceType12() {
        String userid = IchoiceApplication.getInstance().userProfileInfo.getUserId();
        // Runs the same DeviceType 12 query the sort builders run and compares the list's size
        // with 0, so every matching row is loaded just to answer yes or no.
        List<DeviceInfo> deviceInfos2 = IchoiceApplication.getInstance().getDaoSession().getDeviceInfoDao().queryBuilder()
                .where(DeviceInfoDao.Properties.UserId.eq(userid)
                        , DeviceInfoDao.Properties.DeviceType.eq(12))
                .build().list();
        return deviceInfos2.size() > 0;
    }

    /**
     * 初始化设备排序
     */
    public static void initDeviceSort(Context context) {
        LogUtils.d("initDeviceSort");

        // greenDAO's unique() returns null when there is no UserInfo row and throws DaoException
        // when there is more than one, so exactly one stored profile is expected. Its id scopes
        // the queries here, while setUserId below and rebuildDeviceSort read the id from
        // IchoiceApplication's userProfileInfo instead.
        UserInfo userprofileInfo = IchoiceApplication.getInstance().getDaoSession().getUserProfileInfoDao()
                .queryBuilder().unique();


        List<MeasureSummary> measureSummaries = IchoiceApplication.getInstance().getDaoSession()
                .getHomeDataDao().queryBuilder().where(HomeDataDao.Properties.Userid.eq(userprofileInfo.getUserId())).list();
        List<DeviceDisplay> deviceDisplays
                = IchoiceApplication.getInstance().getDaoSession().getDeviceDisplayDao().queryBuilder()
                .where(DeviceDisplayDao.Properties.UserId.eq(userprofileInfo.getUserId()))
                .build().list();
        // An empty table means no order was ever saved, so every CATEGORY_NAMES entry is written
        // with ranks 1, 2, 3 and so on, in array order.
        if (measureSummaries.isEmpty()) {
            //第一次进来创建安排表
            List<MeasureSummary> newMeasureSummaries = new ArrayList<>();
            // i starts at 1 so the rank equals the position, with CATEGORY_NAMES[i - 1] as the
            // name; the first name gets rank 1.
            for (int i = 1; i <= SortDefaults.CATEGORY_NAMES.length; i++) {
                MeasureSummary measureSummary = new MeasureSummary(UuidUtils.generateUuid(), userprofileInfo.getUserId(), i,
                        SortDefaults.CATEGORY_NAMES[i - 1]);

                newMeasureSummaries.add(measureSummary);
            }

            IchoiceApplication.getInstance().getDaoSession()
                    .getHomeDataDao().insertOrReplaceInTx(newMeasureSummaries);
            // A DeviceDisplay row is created only when the user has none, with the blood sugar,
            // temperature, blood oxygen and blood pressure flags set to 1 and both timestamps
            // formatted as yyyy-MM-dd HH:mm:ss. rebuildDeviceSort's type-12 branch reads this row
            // with get(0).
            if (deviceDisplays.isEmpty()) {
                DeviceDisplay deviceDisplay = new DeviceDisplay();
                deviceDisplay.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                deviceDisplay.setCreateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                deviceDisplay.setUpdateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                deviceDisplay.setUuid(UuidUtils.generateUuid());
                deviceDisplay.setBloodSugar(1);
                deviceDisplay.setTemperature(1);
                deviceDisplay.setBloodOxygen(1);
                deviceDisplay.setBloodPressure(1);
                // insert, not insertOrReplace, because this runs only when the query above found
                // no row for the user.
                IchoiceApplication.getInstance().getDaoSession().getDeviceDisplayDao().insert(deviceDisplay);
            }

            // This runs after insertOrReplaceInTx, so the rebuild starts from the rows just written.
            rebuildDeviceSort();
        } else {
            // An existing order is rebuilt only when the first CATEGORY_NAMES name is missing from
            // the comma-joined tags or fewer than 10 rows are stored; otherwise nothing is
            // written. Example: 12 stored rows that include the first name are left unchanged.
            String str_temp = "";
            for (MeasureSummary measureSummary : measureSummaries) {
                str_temp += measureSummary.getTag() + ",";
            }
            if (!str_temp.contains(SortDefaults.CATEGORY_NAMES[0] + ",") || measureSummaries.size() < 10) {
                // The old rows are deleted before the defaults are written. The ranks given to
                // these defaults do not last, because rebuildDeviceSort deletes the user's rows
                // again and writes its own ranks.
                IchoiceApplication.getInstance().getDaoSession().getHomeDataDao().deleteInTx(measureSummaries);
                List<MeasureSummary> newMeasureSummaries = new ArrayList<>();
                for (int i = 1; i <= SortDefaults.CATEGORY_NAMES.length; i++) {
                    MeasureSummary measureSummary = new MeasureSummary(UuidUtils.generateUuid(), userprofileInfo.getUserId(), 1,
                            SortDefaults.CATEGORY_NAMES[i - 1]);

                    newMeasureSummaries.add(measureSummary);
                }

                IchoiceApplication.getInstance().getDaoSession()
                        .getHomeDataDao().insertOrReplaceInTx(newMeasureSummaries);
                rebuildDeviceSort();
            }
        }


    }

    /**
     * 配置图片选择工具
     *
     * @param maxImgCount 最大图片选择张数
     */
    public static void configureImagePicker(int maxImgCount) {
        // ImagePicker.getInstance() returns a shared instance, so these settings stay in force for
        // later picker use until something changes them. maxImgCount caps the number of images
        // that can be selected.
        com.lzy.imagepicker.ImagePicker imagePicker = com.lzy.imagepicker.ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(maxImgCount);             //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);   //裁剪框的形状
        // The crop frame and the saved output are both 800 by 800.
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(800);
        imagePicker.setOutPutY(800);
    }

    /**
     * 加载头像
     *
     * @param context  上下文
     * @param image    目标布局
     * @param imageUrl 图片uri
     */
    public static void loadAvatarFromUri(Context context, SimpleDraweeView image, Uri imageUrl) {
        // These RoundingParams describe a circle with a 2-pixel white border; OVERLAY_COLOR paints
        // the area outside the circle gray instead of clipping the image.
        com.facebook.drawee.generic.RoundingParams loading = new com.facebook.drawee.generic.RoundingParams();
        loading.setRoundAsCircle(true);                  // 圆形
        loading.setBorder(Color.WHITE, 2f);     // 描边
        loading.setOverlayColor(Color.GRAY);
        loading.setRoundingMethod(com.facebook.drawee.generic.RoundingParams.RoundingMethod.OVERLAY_COLOR);  //  设置展示模式
        // A new hierarchy with a 1000 ms fade-in is set on every call, and the controller then
        // loads the Uri. setAutoPlayAnimations(true) starts animated images once they have loaded.
        image.setHierarchy(com.facebook.drawee.generic.GenericDraweeHierarchyBuilder.newInstance(context.getResources())
                .setRoundingParams(loading)
                .setRoundingParams(com.facebook.drawee.generic.RoundingParams.asCircle())
                .setFadeDuration(1000).build());
        image.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setUri(imageUrl)
                .setAutoPlayAnimations(true)
                .build());
    }

    /**
     * 加载头像
     *
     * @param context  上下文
     * @param image    目标布局
     * @param imageUrl 图片url
     */
    public static void loadAvatarFromUrl(Context context, SimpleDraweeView image, String imageUrl) {
        com.facebook.drawee.generic.RoundingParams loading = new com.facebook.drawee.generic.RoundingParams();
        loading.setRoundAsCircle(true);                  // 圆形
        loading.setBorder(Color.WHITE, 2f);     // 描边
        loading.setOverlayColor(Color.GRAY);
        loading.setRoundingMethod(com.facebook.drawee.generic.RoundingParams.RoundingMethod.OVERLAY_COLOR);  //  设置展示模式
        // Unlike loadAvatarFromUri, R.mipmap.ic_show_avatar is also passed to setPlaceholderImage and
        // setFailureImage here, and setAutoPlayAnimations gets false instead of true.
        image.setHierarchy(com.facebook.drawee.generic.GenericDraweeHierarchyBuilder.newInstance(context.getResources())
                .setRoundingParams(loading)
                .setPlaceholderImage(R.mipmap.ic_show_avatar)
                .setPlaceholderImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_INSIDE)
                .setFailureImage(R.mipmap.ic_show_avatar)
                .setFailureImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_INSIDE)
                .setRoundingParams(com.facebook.drawee.generic.RoundingParams.asCircle())
                .setFadeDuration(1000).build());
        image.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setUri(imageUrl)
                .setAutoPlayAnimations(false)
                .build());
    }

    /**
     * 重新构建设备安排表
     */
    public static void rebuildDeviceSort() {
        // Builds the order from the devices alone. The old rows are read only to delete and log
        // them, so, unlike in addDeviceSort and deleteDeviceSort, no earlier ranking carries over.
        String userid = IchoiceApplication.getInstance().userProfileInfo.getUserId();
        List<MeasureSummary> homeDataList = IchoiceApplication.getInstance().getDaoSession()
                .getHomeDataDao().queryBuilder().where(HomeDataDao.Properties.Userid.eq(userid)).list();
        // deleteInTx is called on the current rows before the new list is passed to
        // insertOrReplaceInTx at the end.
        IchoiceApplication.getInstance().getDaoSession().getHomeDataDao().deleteInTx(homeDataList);
        for (MeasureSummary measureSummary : homeDataList) {
            LogUtils.d("排序前 " + measureSummary.getTag() + measureSummary.getRank());
        }

        List<MeasureSummary> measureSummaries = new ArrayList<>();
        //获取用户的设备，以及类型为12的设备
        List<DeviceInfo> deviceInfos = AppUtils.queryAsList(IchoiceApplication.getInstance().getDaoSession().getDeviceInfoDao()
                        .queryBuilder().where(DeviceInfoDao.Properties.UserId.eq(userid))
                , new org.greenrobot.greendao.Property[]{DeviceInfoDao.Properties.LastUpdateTime});
        // Only whether this DeviceType 12 list is empty is read, to pick the layout.
        List<DeviceInfo> deviceInfos2 = IchoiceApplication.getInstance().getDaoSession().getDeviceInfoDao().queryBuilder()
                .where(DeviceInfoDao.Properties.UserId.eq(userid)
                        , DeviceInfoDao.Properties.DeviceType.eq(12))
                .build().list();
        List<DeviceDisplay> displayList;

        if (deviceInfos2.size() > 0) {//存在类型为12的设备
            // The type-12 branch expects the user to have a DeviceDisplay row, because it reads
            // displayList.get(0); initDeviceSort's first-run path creates that row when none
            // exists. ECG is set to 1 and written with insertOrReplace.
            displayList = IchoiceApplication.getInstance().getDaoSession().getDeviceDisplayDao().queryBuilder()
                    .where(DeviceDisplayDao.Properties.UserId.eq(userid))
                    .build().list();
            DeviceDisplay display = displayList.get(0);
            display.setEcg(1);
            IchoiceApplication.getInstance().getDaoSession().getDeviceDisplayDao().insertOrReplace(display);
            //添加"血压",index=1
            MeasureSummary measureSummary1 = new MeasureSummary(UuidUtils.generateUuid(),
                    userid, 1,
                    "Blood Pressure");
            measureSummaries.add(measureSummary1);

            //添加"血氧",index=2
            MeasureSummary measureSummary2 = new MeasureSummary(UuidUtils.generateUuid(),
                    userid, 2,
                    "Blood Oxygen");
            measureSummaries.add(measureSummary2);
            MeasureSummary measureSummary3 = new MeasureSummary(UuidUtils.generateUuid(),
                    userid, 3,
                    "ECG");
            measureSummaries.add(measureSummary3);

            //添加第4条数据
            int index = 4;//从第四条开始添加
            // Here every device, not just the first, adds its category after the fixed three, in
            // deviceInfos order. Types 1, 2 and 3, and any type without a case, add nothing, and
            // two devices of one type each add an entry. The two flags record whether Blood Sugar
            // and Temperature came from a device.
            boolean hasBloodSugar = false;
            boolean hasTemperature = false;
            for (DeviceInfo deviceInfo : deviceInfos) {
                switch (deviceInfo.getType()) {
                    case 5://体温
                        MeasureSummary temperatureMeasureSummary =
                                new MeasureSummary(UuidUtils.generateUuid(), userid, index, "Temperature");
                        measureSummaries.add(temperatureMeasureSummary);
                        index++;
                        hasTemperature = true;
                        break;
                    case 6://体脂秤
                        MeasureSummary measureSummary6 = new MeasureSummary(UuidUtils.generateUuid(),
                                userid, index,
                                "Body Fat");
                        measureSummaries.add(measureSummary6);
                        index++;
                        break;
                    case 8://制氧机
                        MeasureSummary oxygenMeasureSummary =
                                new MeasureSummary(UuidUtils.generateUuid(), userid, index, "oxygenerator");
                        measureSummaries.add(oxygenMeasureSummary);
                        index++;
                        break;

                    case 9://血糖

                        MeasureSummary measureSummary9 = new MeasureSummary(UuidUtils.generateUuid(),
                                userid, index,
                                "Blood Sugar");
                        measureSummaries.add(measureSummary9);
                        index++;
                        hasBloodSugar = true;
                        break;
                    case 10://药盒
                        MeasureSummary measureSummary10 = new MeasureSummary(UuidUtils.generateUuid(),
                                userid, index,
                                "Take Medicine");
                        measureSummaries.add(measureSummary10);
                        index++;
                        break;
                    case 11://6MWT
                        MeasureSummary measureSummary11 = new MeasureSummary(UuidUtils.generateUuid(),
                                userid, index,
                                "6MWT");
                        measureSummaries.add(measureSummary11);
                        index++;
                        break;
                    case 4://睡眠质量

                        MeasureSummary measureSummary4 = new MeasureSummary(UuidUtils.generateUuid(),
                                userid, index,
                                "Sleep");
                        measureSummaries.add(measureSummary4);
                        index++;
                        break;

                }

            }
            // Blood Sugar, then Temperature, follow the device entries when no device supplied
            // them. Example: devices of types 12, 6 and 9 in that order give Blood Pressure 1,
            // Blood Oxygen 2, ECG 3, Body Fat 4, Blood Sugar 5 and Temperature 6, with the fill-in
            // starting at 7.
            if (!hasBloodSugar) {
                MeasureSummary measureSummary7 = new MeasureSummary(UuidUtils.generateUuid(),
                        userid, index,
                        "Blood Sugar");
                measureSummaries.add(measureSummary7);
                index++;
            }
            if (!hasTemperature) {
                MeasureSummary measureSummary7 = new MeasureSummary(UuidUtils.generateUuid(),
                        userid, index,
                        "Temperature");
                measureSummaries.add(measureSummary7);
                index++;
            }

            //补齐缺少的分类
            String str_temp = "";
            for (MeasureSummary measureSummary : measureSummaries) {
                str_temp += measureSummary.getTag() + ",";
            }
            for (int i = 1; i <= SortDefaults.CATEGORY_NAMES.length; i++) {
                if (!str_temp.contains(SortDefaults.CATEGORY_NAMES[i - 1] + ",")) {
                    //添加
                    MeasureSummary measureSummary22 = new MeasureSummary(UuidUtils.generateUuid(),
                            userid, index,
                            SortDefaults.CATEGORY_NAMES[i - 1]);
                    measureSummaries.add(measureSummary22);
                    index++;
                }
            }

        } else {

            //添加第1条数据
            int index = 1;
            // Without a type-12 device, every device's category is placed from rank 1 in
            // deviceInfos order. The four flags track the fixed categories that must be added
            // afterwards when no device supplied them.
            boolean hasOxygen = false;
            boolean hasTemperature = false;
            boolean hasBlood = false;
            boolean hasPressure = false;
            for (DeviceInfo deviceInfo : deviceInfos) {
                switch (deviceInfo.getType()) {
                    case 2://心电
                        MeasureSummary measureSummary = new MeasureSummary(UuidUtils.generateUuid(),
                                userid, index,
                                "ECG");
                        measureSummaries.add(measureSummary);
                        index++;
                        break;
                    case 3://血氧
                        MeasureSummary measureSummary3 = new MeasureSummary(UuidUtils.generateUuid(),
                                userid, index,
                                "Blood Oxygen");
                        measureSummaries.add(measureSummary3);
                        index++;
                        hasOxygen = true;
                        break;
                    case 1://血压
                        MeasureSummary measureSummary1 = new MeasureSummary(UuidUtils.generateUuid(),
                                userid, index,
                                "Blood Pressure");
                        measureSummaries.add(measureSummary1);
                        index++;
                        hasPressure = true;
                        break;
                    case 4://睡眠质量

                        MeasureSummary measureSummary4 = new MeasureSummary(UuidUtils.generateUuid(),
                                userid, index,
                                "Sleep");
                        measureSummaries.add(measureSummary4);
                        index++;
                        break;
                    case 5://体温
                        MeasureSummary temperatureMeasureSummary =
                                new MeasureSummary(UuidUtils.generateUuid(), userid, index, "Temperature");
                        measureSummaries.add(temperatureMeasureSummary);
                        index++;
                        hasTemperature = true;
                        break;
                    case 6://体脂秤
                        MeasureSummary measureSummary6 = new MeasureSummary(UuidUtils.generateUuid(),
                                userid, index,
                                "Body Fat");
                        measureSummaries.add(measureSummary6);
                        index++;
                        break;
                    case 8://制氧机
                        MeasureSummary oxygenMeasureSummary =
                                new MeasureSummary(UuidUtils.generateUuid(), userid, index, "oxygenerator");
                        measureSummaries.add(oxygenMeasureSummary);
                        index++;
                        break;
                    case 9://血糖
                        MeasureSummary measureSummary9 = new MeasureSummary(UuidUtils.generateUuid(),
                                userid, index,
                                "Blood Sugar");
                        measureSummaries.add(measureSummary9);
                        index++;
                        hasBlood = true;
                        break;
                    case 10://药盒
                        MeasureSummary measureSummary10 = new MeasureSummary(UuidUtils.generateUuid(),
                                userid, index,
                                "Take Medicine");
                        measureSummaries.add(measureSummary10);
                        index++;
                        break;
                    case 11://6MWT
                        MeasureSummary measureSummary11 = new MeasureSummary(UuidUtils.generateUuid(),
                                userid, index,
                                "6MWT");
                        measureSummaries.add(measureSummary11);
                        index++;
                        break;
                }
            }

            // Missing fixed categories are added in this order: Blood Oxygen, Temperature, Blood
            // Sugar, Blood Pressure. Example: devices of types 6 then 1 give Body Fat 1, Blood
            // Pressure 2, Blood Oxygen 3, Temperature 4 and Blood Sugar 5. With no devices the
            // result is Blood Oxygen 1, Temperature 2, Blood Sugar 3 and Blood Pressure 4.
            if (!hasOxygen) {
                MeasureSummary measureSummary3 = new MeasureSummary(UuidUtils.generateUuid(),
                        userid, index,
                        "Blood Oxygen");
                measureSummaries.add(measureSummary3);
                index++;
            }
            if (!hasTemperature) {
                MeasureSummary measureSummary7 = new MeasureSummary(UuidUtils.generateUuid(),
                        userid, index,
                        "Temperature");
                measureSummaries.add(measureSummary7);
                index++;
            }
            if (!hasBlood) {
                MeasureSummary measureSummary7 = new MeasureSummary(UuidUtils.generateUuid(),
                        userid, index,
                        "Blood Sugar");
                measureSummaries.add(measureSummary7);
                index++;
            }
            if (!hasPressure) {
                MeasureSummary measureSummary1 = new MeasureSummary(UuidUtils.generateUuid(),
                        userid, index,
                        "Blood Pressure");
                measureSummaries.add(measureSummary1);
                index++;
            }

            // Any CATEGORY_NAMES entry still absent goes to the end in array order. That includes
            // ECG when no type-2 device exists, and Sleep, Body Fat and the others when their
            // devices are absent.
            String str_temp = "";
            for (MeasureSummary measureSummary : measureSummaries) {
                str_temp += measureSummary.getTag() + ",";
            }
            for (int i = 1; i <= SortDefaults.CATEGORY_NAMES.length; i++) {
                if (!str_temp.contains(SortDefaults.CATEGORY_NAMES[i - 1] + ",")) {
                    //添加
                    MeasureSummary measureSummary22 = new MeasureSummary(UuidUtils.generateUuid(),
                            userid, index,
                            SortDefaults.CATEGORY_NAMES[i - 1]);
                    measureSummaries.add(measureSummary22);
                    index++;
                }
            }

        }

        for (MeasureSummary measureSummary : measureSummaries) {
            LogUtils.d("初始化排序后 " + measureSummary.getTag() + measureSummary.getRank());
        }
        // Each row written here got its id from a new UuidUtils.generateUuid() call during this
        // rebuild, and the whole list goes to insertOrReplaceInTx in one call.
        IchoiceApplication.getInstance().getDaoSession()
                .getHomeDataDao().insertOrReplaceInTx(measureSummaries);
    }

    // Other names callers use for the conversions above.
    public static int mmHgToKpa(int mmHg) {
        // Forwards unchanged, so it has the same int input and half-up rounding as mmHgToKPa.
        return mmHgToKPa(mmHg);
    }

    public static int mmhgToKpa(int mmHg) {
        return mmHgToKPa(mmHg);
    }

    /**
     * Forwards unchanged to kPaToMmHg, with the same 7.5 factor and rounding.
     */
    public static int kpaToMmHg(int kPa) {
        return kPaToMmHg(kPa);
    }

    public static int kpaToMmhg(int kPa) {
        return kPaToMmHg(kPa);
    }

    /**
     * Same parsing, required marks and 50..250 clamp as parseHeightToCm.
     */
    public static int feetInchToCm(String height) {
        return parseHeightToCm(height);
    }

    public static int inchTextToCm(String height) {
        return parseHeightToCm(height);
    }

    /**
     * Same rounding to whole inches and the same output marks as cmToFeetInches.
     */
    public static String cmToFeetInch(float height) {
        return cmToFeetInches(height);
    }

    public static String cmToInchText(float height) {
        return cmToFeetInches(height);
    }

    /**
     * Same empty-text fallback and 50..250 clamp as formatHeight.
     */
    public static String formatHeightCm(String sValue, float defaultValue) {
        return formatHeight(sValue, defaultValue);
    }
}
