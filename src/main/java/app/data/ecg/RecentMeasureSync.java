/*
 * Keeps one summary row per user, a ValueBundle in the recently-measured table, in step with the
 * newest measurement of each kind. Each static sync method reads the current user id from the
 * application and queries one or two measurement tables for the newest row with a nonzero or
 * non-null reading. It then loads that user's bundle through findRecentMeasure, or starts one with
 * a fresh uuid in value01 and the user id in value02. It sets only its own slots and saves with
 * insertOrReplaceGetId. When a stored key or time equals the new one, the method returns before
 * writing. The whole bundle is rewritten, but each method changes only its own slots, so values
 * stored by the other methods are kept.
 */
package app.data.ecg;

import android.content.Context;

import com.belsavex.ichoice.framework.application.IchoiceApplication;

import app.util2.UuidUtils;

import app.util2.DateUtils2;

import app.device.util.OreCalculator;

import org.greenrobot.greendao.query.WhereCondition;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import app.model.BloodPressureRecord;
import app.model.BloodSugarData;
import app.model.EcgData;
import app.model.HealthRecord;
import app.model.OxRealTimeData;
import app.model.OxSpotData;
import app.model.OxygenConcentratorData;
import app.model.ScaleData;
import app.model.TemperatureRecord;
import app.model.ToggleOptions;
import app.model.ValueBundle;
import app.model.W628Data;

import pro.belsavex.datalib.BloodSugarDataDao;
import pro.belsavex.datalib.CFT308DataDao;
import pro.belsavex.datalib.Cbp1k1DataDao;
import pro.belsavex.datalib.EcgAndOxDataDao;
import pro.belsavex.datalib.EcgDataDao;
import pro.belsavex.datalib.OxRealTimeDataDao;
import pro.belsavex.datalib.OxSpotDataDao;
import pro.belsavex.datalib.OxygenConcentratorDataDao;
import pro.belsavex.datalib.ScaleDataDao;
import pro.belsavex.datalib.UserRecentlyMeasureDataDao;
import pro.belsavex.datalib.W314B4DataDao;
import pro.belsavex.datalib.W628DataDao;

/**
 * Helper class that copies the latest measurement of each kind into the user's recently-measured record.
 */
public class RecentMeasureSync extends BaseDao {

    private final String TAG = getClass().getSimpleName();
    private Context context;

    /**
     * Binds the inherited dao to the recently-measured table, so findRecentMeasure and
     * insertOrReplaceGetId on this instance read and write the per-user bundle.
     */
    public RecentMeasureSync(Context context) {
        dao = BaseDao.getDaoSession(context).getUserRecentlyMeasureDataDao();
        this.context = context;
    }

    /**
     * Counts only rows whose systolic and diastolic are both nonzero, and takes the newest by
     * MeasureDateTime. The dedup key is the time string in value22, so a reading whose time text
     * equals the stored one is not copied.
     */
    public static void syncBloodPressure() {
        String userInfoId = IchoiceApplication.getInstance().userProfileInfo.getUserId();
        List<BloodPressureRecord> list = BaseDao.getDaoSession(IchoiceApplication.getContext()).getCbp1k1DataDao()
                .queryBuilder().where(Cbp1k1DataDao.Properties.UserId.eq(userInfoId), Cbp1k1DataDao.Properties.Systolic.notEq(0), Cbp1k1DataDao.Properties.Diastolic.notEq(0)).orderDesc(Cbp1k1DataDao.Properties.MeasureDateTime).limit(1).list();
        if (list.isEmpty()) {
            return;
        }
        // Systolic goes to value19, diastolic to value20, device name to value21 and time to
        // value22. Numbers become text by concatenation with an empty string.
        String time = list.get(0).getMeasureTime();
        String systolic = list.get(0).getSys() + "";
        String diastolic = list.get(0).getDia() + "";
        String deviceName = list.get(0).getDeviceName();

        RecentMeasureSync recentMeasureBiz = new RecentMeasureSync(IchoiceApplication.getContext());
        ValueBundle recentlyMeasureData = recentMeasureBiz.findRecentMeasure(userInfoId);
        // With no bundle stored yet, a new one is started. Because it carries the user id in
        // value02, findRecentMeasure can find it by user id on later calls.
        if (recentlyMeasureData == null) {
            recentlyMeasureData = new ValueBundle();
            recentlyMeasureData.setValue01(UuidUtils.generateUuid());
            recentlyMeasureData.setValue02(userInfoId);
        }
        if (time.equals(recentlyMeasureData.getValue22())) {
            return;
        }
        recentlyMeasureData.setValue21(deviceName);
        recentlyMeasureData.setValue22(time);
        recentlyMeasureData.setValue19(systolic);
        recentlyMeasureData.setValue20(diastolic);
        recentMeasureBiz.insertOrReplaceGetId(recentlyMeasureData);

    }

    /**
     * Compares the newest ECG row with the newest ECG-and-oximetry row, each of which needs a
     * nonzero DecodeBpm, and keeps the later one. From the ECG table the rate is DecodeBpm, and
     * from the combined table it is PulseRate. Either way the rate goes to value13 and its time to
     * value14.
     */
    public static void syncEcg() {
        String userInfoId = IchoiceApplication.getInstance().userProfileInfo.getUserId();
        List<EcgData> list = BaseDao.getDaoSession(IchoiceApplication.getContext()).getEcgDataDao().queryBuilder().where(
                EcgDataDao.Properties.UserId.eq(userInfoId), EcgDataDao.Properties.DecodeBpm.notEq(0)).orderDesc(EcgDataDao.Properties.MeasureTime).limit(1).list();
        List<HealthRecord> list1 = BaseDao.getDaoSession(IchoiceApplication.getContext()).getEcgAndOxDataDao().queryBuilder().where(
                EcgAndOxDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()), EcgAndOxDataDao.Properties.DecodeBpm.notEq(0)).orderDesc(EcgAndOxDataDao.Properties.MeasureTime).limit(1).list();
        if (list.isEmpty() && list1.isEmpty()) {
            return;
        }
        String time = "";
        String value13 = "";
        String value15 = "";
        if (!list.isEmpty() && list1.isEmpty()) {
            value13 += list.get(0).getDecodeBpm();
            time = list.get(0).getMeasureTime();
            value15 = list.get(0).getUuid();
        } else if (list.isEmpty() && !list1.isEmpty()) {
            value13 += list1.get(0).getPulseRate();
            time = list1.get(0).getMeasureTime();
            value15 = list1.get(0).getUuid();
        } else if (!list.isEmpty() && !list1.isEmpty()) {
            // The times are compared as strings, so later means lexically greater. When both rows
            // carry the same time text, compareTo returns 0 and the ECG-only row is used.
            if (list.get(0).getMeasureTime().compareTo(list1.get(0).getMeasureTime()) >= 0) {
                value13 += list.get(0).getDecodeBpm();
                time = list.get(0).getMeasureTime();
                value15 = list.get(0).getUuid();
            } else {
                value13 += list1.get(0).getPulseRate();
                time = list1.get(0).getMeasureTime();
                value15 = list1.get(0).getUuid();
            }
        }
        RecentMeasureSync recentMeasureBiz = new RecentMeasureSync(IchoiceApplication.getContext());
        ValueBundle recentlyMeasureData = recentMeasureBiz.findRecentMeasure(userInfoId);
        if (recentlyMeasureData == null) {
            recentlyMeasureData = new ValueBundle();
            recentlyMeasureData.setValue01(UuidUtils.generateUuid());
            recentlyMeasureData.setValue02(userInfoId);
        }
        // Returns early when the chosen row's uuid equals value15; otherwise only value13 and
        // value14 are set before saving.
        if (value15.equals(recentlyMeasureData.getValue15())) {
            return;
        } else {
            recentlyMeasureData.setValue14(time);
            recentlyMeasureData.setValue13(value13);
            recentMeasureBiz.insertOrReplaceGetId(recentlyMeasureData);
        }
    }

    /**
     * Reads a single table: the newest row with a nonzero weight, ordered by MeasureDateTime.
     */
    public static void syncWeight() {
        String userInfoId = IchoiceApplication.getInstance().userProfileInfo.getUserId();
        List<ScaleData> scaleData = BaseDao.getDaoSession(IchoiceApplication.getContext()).getScaleDataDao().queryBuilder().where(ScaleDataDao.Properties.UserId.eq(userInfoId), ScaleDataDao.Properties.Weight.notEq(0)).orderDesc(ScaleDataDao.Properties.MeasureDateTime).limit(1).list();
        if (scaleData.isEmpty()) {
            return;
        }
        // Slot 25 holds the record id (the dedup key), slot 24 the time and slot 23 the weight.
        String recordId = scaleData.get(0).getId();
        String weight = scaleData.get(0).getWeight() + "";
        String measureTime = scaleData.get(0).getMeasureDateTime();
        RecentMeasureSync recentMeasureBiz = new RecentMeasureSync(IchoiceApplication.getContext());
        ValueBundle recentlyMeasureData = recentMeasureBiz.findRecentMeasure(userInfoId);
        if (recentlyMeasureData == null) {
            recentlyMeasureData = new ValueBundle();
            recentlyMeasureData.setValue01(UuidUtils.generateUuid());
            recentlyMeasureData.setValue02(userInfoId);
        }
        if (recordId.equals(recentlyMeasureData.getValue25())) {
            return;
        }
        recentlyMeasureData.setValue24(measureTime);
        recentlyMeasureData.setValue25(recordId);
        recentlyMeasureData.setValue23(weight);
        recentMeasureBiz.insertOrReplaceGetId(recentlyMeasureData);
    }

    /**
     * Chooses between the newest spot reading, which needs a nonzero BloodOxygen, and the newest
     * real-time session, which needs a nonzero AvgSpo2 and is ordered by its start time.
     */
    public static void syncOxygenSpot() {
        String userInfoId = IchoiceApplication.getInstance().userProfileInfo.getUserId();
        List<OxSpotData> list = BaseDao.getDaoSession(IchoiceApplication.getContext()).getOxSpotDataDao().queryBuilder().where(
                OxSpotDataDao.Properties.UserId.eq(userInfoId), OxSpotDataDao.Properties.BloodOxygen.notEq(0)).orderDesc(OxSpotDataDao.Properties.MeasureDateTime).limit(1).list();
        List<OxRealTimeData> list1 = BaseDao.getDaoSession(IchoiceApplication.getContext()).getOxRealTimeDataDao().queryBuilder().where(OxRealTimeDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()), OxRealTimeDataDao.Properties.AvgSpo2.notEq(0)).orderDesc(OxRealTimeDataDao.Properties.MeasureDateStartTime).limit(1).list();
        if (list.isEmpty() && list1.isEmpty()) {
            return;
        }
        String time = "";
        String value07 = "";
        String value12 = "";
        // Which row wins decides the key in value12: the spot row's uuid or the real-time row's
        // id. The saturation goes to value07 and the time to value11.
        if (!list.isEmpty() && list1.isEmpty()) {
            value12 = list.get(0).getUuid();
            value07 += list.get(0).getBloodOxygen();
            time = list.get(0).getMeasureTime();
        } else if (list.isEmpty() && !list1.isEmpty()) {
            value07 += list1.get(0).getAvgSpo2();
            value12 = list1.get(0).getId();
            time = list1.get(0).getMeasureDateStartTime();
        } else if (!list.isEmpty() && !list1.isEmpty()) {
            // Compares the spot time text with the session start text; equal text keeps the spot
            // reading.
            if (list.get(0).getMeasureTime().compareTo(list1.get(0).getMeasureDateStartTime()) >= 0) {
                value12 = list.get(0).getUuid();
                value07 += list.get(0).getBloodOxygen();
                time = list.get(0).getMeasureTime();
            } else {
                value07 += list1.get(0).getAvgSpo2();
                value12 = list1.get(0).getId();
                time = list1.get(0).getMeasureDateStartTime();
            }
        }
        RecentMeasureSync recentMeasureBiz = new RecentMeasureSync(IchoiceApplication.getContext());
        ValueBundle recentlyMeasureData = recentMeasureBiz.findRecentMeasure(userInfoId);
        if (recentlyMeasureData == null) {
            recentlyMeasureData = new ValueBundle();
            recentlyMeasureData.setValue01(UuidUtils.generateUuid());
            recentlyMeasureData.setValue02(userInfoId);
        }
        if (value12.equals(recentlyMeasureData.getValue12())) {
            return;
        }
        recentlyMeasureData.setValue11(time);
        recentlyMeasureData.setValue12(value12);
        recentlyMeasureData.setValue07(value07);
        recentMeasureBiz.insertOrReplaceGetId(recentlyMeasureData);
    }

    /**
     * Takes the newest session by StartTime among rows with a nonzero MaxSpo2. It stores getO2 in
     * value26, the start time in value27 and the uuid in value28 as the dedup key.
     */
    public static void syncOxygenConcentrator() {
        String userInfoId = IchoiceApplication.getInstance().userProfileInfo.getUserId();
        List<OxygenConcentratorData> list = BaseDao.getDaoSession(IchoiceApplication.getContext()).getOxygenConcentratorDataDao().queryBuilder().where(
                OxygenConcentratorDataDao.Properties.UserId.eq(userInfoId), OxygenConcentratorDataDao.Properties.MaxSpo2.notEq(0)).orderDesc(OxygenConcentratorDataDao.Properties.StartTime).limit(1).list();
        if (list.isEmpty()) {
            return;
        }
        String value28 = list.get(0).getUuid();
        String value26 = list.get(0).getO2() + "";
        String value27 = list.get(0).getStartTime();
        RecentMeasureSync recentMeasureBiz = new RecentMeasureSync(IchoiceApplication.getContext());
        ValueBundle recentlyMeasureData = recentMeasureBiz.findRecentMeasure(userInfoId);
        if (recentlyMeasureData == null) {
            recentlyMeasureData = new ValueBundle();
            recentlyMeasureData.setValue01(UuidUtils.generateUuid());
            recentlyMeasureData.setValue02(userInfoId);
        }
        if (value28.equals(recentlyMeasureData.getValue28())) {
            return;
        }
        recentlyMeasureData.setValue27(value27);
        recentlyMeasureData.setValue28(value28);
        recentlyMeasureData.setValue26(value26);
        recentMeasureBiz.insertOrReplaceGetId(recentlyMeasureData);
    }

    /**
     * Picks between the newest W314B4 row and the newest W628 row, each needing a non-null Series
     * and ordered by StartDate, and derives a per-hour count from the winner. From the chosen row,
     * getLocale gives the series text, getCode the start time, getToken the end time and getLabel
     * the dedup key kept in value31.
     */
    public static void syncW314B4() {
        String userInfoId = IchoiceApplication.getInstance().userProfileInfo.getUserId();
        List<ToggleOptions> list = BaseDao.getDaoSession(IchoiceApplication.getContext()).getW314B4DataDao().queryBuilder().where(W314B4DataDao.Properties.UserId.eq(userInfoId), W314B4DataDao.Properties.Series.isNotNull()).orderDesc(W314B4DataDao.Properties.StartDate).limit(1).list();
        List<W628Data> list1 = BaseDao.getDaoSession(IchoiceApplication.getContext()).getW628DataDao().queryBuilder().where(W628DataDao.Properties.UserId.eq(userInfoId), W628DataDao.Properties.Series.isNotNull()).orderDesc(W628DataDao.Properties.StartDate).limit(1).list();
        if (list.isEmpty() && list1.isEmpty()) {
            return;
        }
        String time = "";
        String series = "";
        String endTime = "";
        String value31 = "";
        if (!list.isEmpty() && list1.isEmpty()) {
            series += list.get(0).getLocale();
            time = list.get(0).getCode();
            endTime = list.get(0).getToken();
            value31 = list.get(0).getLabel();
        } else if (list.isEmpty() && !list1.isEmpty()) {
            series += list1.get(0).getLocale();
            time = list1.get(0).getCode();
            endTime = list1.get(0).getToken();
            value31 = list1.get(0).getLabel();
        } else if (!list.isEmpty() && !list1.isEmpty()) {
            // The greater getCode text wins, and on a tie the W314B4 row is used.
            if (list.get(0).getCode().compareTo(list1.get(0).getCode()) >= 0) {
                series += list.get(0).getLocale();
                time = list.get(0).getCode();
                endTime = list.get(0).getToken();
                value31 = list.get(0).getLabel();
            } else {
                series += list1.get(0).getLocale();
                time = list1.get(0).getCode();
                endTime = list1.get(0).getToken();
                value31 = list1.get(0).getLabel();
            }

        }
        RecentMeasureSync recentMeasureBiz = new RecentMeasureSync(IchoiceApplication.getContext());
        ValueBundle recentlyMeasureData = recentMeasureBiz.findRecentMeasure(userInfoId);
        if (recentlyMeasureData == null) {
            recentlyMeasureData = new ValueBundle();
            recentlyMeasureData.setValue01(UuidUtils.generateUuid());
            recentlyMeasureData.setValue02(userInfoId);
        }
        if (value31.equals(recentlyMeasureData.getValue31())) {
            return;
        }
        // Runs after the dedup check, so an unchanged record returns without calling countPeaks.
        int peakCount = OreCalculator.countPeaks(series);

        // Both strings are parsed with the same pattern, and the span below is the difference of
        // their millisecond times.
        Date fStartTime = DateUtils2.parseDate(time, "yyyy-MM-dd HH:mm:ss");
        Date tEndTime = DateUtils2.parseDate(endTime, "yyyy-MM-dd HH:mm:ss");
        // The span is in milliseconds from getCode to getToken. The rate is count × 3,600,000 /
        // (span + 1000). The extra second keeps equal start and end times from dividing by zero.
        // Example: 30 over exactly one hour gives 108,000,000 / 3,601,000 ≈ 29.99, which rounds to
        // 30.0. The product is computed in long, so large counts stay in range.
        long totalTime = tEndTime.getTime() - fStartTime.getTime();
        // count per hour over the recording span
        double perHour = (double) (peakCount * 60L * 60 * 1000) / (totalTime + 1000L);
        BigDecimal bigDecimal = new BigDecimal(perHour);

        // The rate is rounded half-up to one decimal and stored as text in value29. For example, 7
        // over two hours gives 25,200,000 / 7,201,000 ≈ 3.4995, which is stored as 3.5.
        float bph = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        recentlyMeasureData.setValue30(time);
        recentlyMeasureData.setValue31(value31);
        recentlyMeasureData.setValue29(bph + "");
        recentMeasureBiz.insertOrReplaceGetId(recentlyMeasureData);
    }

    /**
     * Takes the newest row with nonzero BloodSugar by MeasureTime. The value goes to value16, the
     * time to value17 and the uuid to value18 as the dedup key.
     */
    public static void syncBloodSugar() {
        String userInfoId = IchoiceApplication.getInstance().userProfileInfo.getUserId();
        List<BloodSugarData> list = BaseDao.getDaoSession(IchoiceApplication.getContext()).getBloodSugarDataDao().queryBuilder().where(BloodSugarDataDao.Properties.UserId.eq(userInfoId), BloodSugarDataDao.Properties.BloodSugar.notEq(0)).orderDesc(BloodSugarDataDao.Properties.MeasureTime).limit(1).list();
        if (list.isEmpty()) {
            return;
        }
        String value18 = list.get(0).getUuid();
        String value16 = list.get(0).getBloodSugar() + "";
        String value17 = list.get(0).getMeasureTime();
        RecentMeasureSync recentMeasureBiz = new RecentMeasureSync(IchoiceApplication.getContext());
        ValueBundle recentlyMeasureData = recentMeasureBiz.findRecentMeasure(userInfoId);
        if (recentlyMeasureData == null) {
            recentlyMeasureData = new ValueBundle();
            recentlyMeasureData.setValue01(UuidUtils.generateUuid());
            recentlyMeasureData.setValue02(userInfoId);
        }
        if (value18.equals(recentlyMeasureData.getValue18())) {
            return;
        }
        recentlyMeasureData.setValue17(value17);
        recentlyMeasureData.setValue18(value18);
        recentlyMeasureData.setValue16(value16);
        recentMeasureBiz.insertOrReplaceGetId(recentlyMeasureData);
    }

    /**
     * Takes the newest nonzero Temp row from the CFT308 table. The temperature goes to value03,
     * the time to value05 and the uuid to value06 as the dedup key; value04 is left as it is.
     */
    public static void syncTemperature() {
        String userInfoId = IchoiceApplication.getInstance().userProfileInfo.getUserId();
        List<TemperatureRecord> list = BaseDao.getDaoSession(IchoiceApplication.getContext()).getCFT308DataDao().queryBuilder().where(CFT308DataDao.Properties.UserId.eq(userInfoId), CFT308DataDao.Properties.Temp.notEq(0)).orderDesc(CFT308DataDao.Properties.MeasureTime).limit(1).list();
        if (list.isEmpty()) {
            return;
        }
        String value06 = list.get(0).getUuid();
        String value03 = list.get(0).getTemperature() + "";
        String value05 = list.get(0).getMeasureTime();
        RecentMeasureSync recentMeasureBiz = new RecentMeasureSync(IchoiceApplication.getContext());
        ValueBundle recentlyMeasureData = recentMeasureBiz.findRecentMeasure(userInfoId);
        if (recentlyMeasureData == null) {
            recentlyMeasureData = new ValueBundle();
            recentlyMeasureData.setValue01(UuidUtils.generateUuid());
            recentlyMeasureData.setValue02(userInfoId);
        }
        if (value06.equals(recentlyMeasureData.getValue06())) {
            return;
        }
        recentlyMeasureData.setValue05(value05);
        recentlyMeasureData.setValue06(value06);
        recentlyMeasureData.setValue03(value03);
        recentMeasureBiz.insertOrReplaceGetId(recentlyMeasureData);
    }


    /**
     * Delegates to BaseDao with no extra step, unlike W314B4Store, which also schedules an upload
     * after writing.
     */
    @Override
    public <T> long insertOrReplaceGetId(T data) {
        return super.insertOrReplaceGetId(data);
    }

    /**
     * Looks the bundle up by user id with greenDAO's unique(), which returns null when none exists
     * and throws when more than one row matches, so at most one bundle per user is expected.
     */
    public ValueBundle findRecentMeasure(String userId) {
        WhereCondition condition = UserRecentlyMeasureDataDao.Properties.UserId.eq(userId);
        return (ValueBundle) this.dao.queryBuilder().where(condition).build().unique();

    }

    // Other names the callers use after saving an ECG + BP + SpO2 record.

    public static void refreshRecent() {
        // Refreshes only the ECG slots, value13 and value14; the other slots keep their stored
        // values.
        syncEcg();
    }

    /**
     * Refreshes only the blood-pressure slots, value19 to value22.
     */
    public static void refreshHistory() {
        syncBloodPressure();
    }

    /**
     * Refreshes only the oxygen slots value07, value11 and value12.
     */
    public static void refreshSummary() {
        syncOxygenSpot();
    }
}
