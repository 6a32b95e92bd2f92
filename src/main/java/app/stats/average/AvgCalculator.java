/*
 * Averages lists of oxygen readings and blood pressure readings field by field. Each method sums
 * every field in a single pass, then divides each sum by the list size.
 */
package app.stats.average;

import com.belsavex.ichoice.healthcheck.entity.AvgData;
import com.belsavex.ichoice.healthcheck.entity.AvgOxData;

import java.util.List;

import app.model.BloodPressureRecord;
import app.model.OxSpotData;

/**
 * 通用数据平均值算术工具。
 *
 * <p>提供血氧数据和血压数据的算术平均计算。
 * 血氧采用整数除法，血压采用带四舍五入的浮点除法。</p>
 */
public class AvgCalculator {

    /**
     * 计算血氧平均值。
     * <p>分别对三个字段求算术平均值，整数除法截断小数。</p>
     */
    public static AvgOxData averageOxData(List<OxSpotData> dataList) {
        int spo2Sum = 0;
        int pulseSum = 0;
        int rrSum = 0;
        // An empty list makes the first division below throw ArithmeticException. For example,
        // readings with spo2 97 and 98 sum to 195, and 195 / 2 truncates to 97.
        for (int i = 0; i < dataList.size(); i++) {
            spo2Sum += dataList.get(i).getSpo2();
            pulseSum += dataList.get(i).getPulse();
            rrSum += dataList.get(i).getRr();
        }
        // 整数除法，截断小数部分
        int spo2Avg = spo2Sum / dataList.size();
        int pulseAvg = pulseSum / dataList.size();
        int rrAvg = rrSum / dataList.size();
        return new AvgOxData(spo2Avg, pulseAvg, rrAvg);
    }

    /**
     * 计算血压平均值。
     * <p>分别对收缩压、舒张压、脉率求算术平均值，各字段独立四舍五入。</p>
     */
    public static AvgData averageBloodPressure(List<BloodPressureRecord> dataList) {
        int sbpSum = 0;
        int dbpSum = 0;
        int pulseSum = 0;
        for (int i = 0; i < dataList.size(); i++) {
            sbpSum += dataList.get(i).getSbp();
            dbpSum += dataList.get(i).getDbp();
            pulseSum += dataList.get(i).getPulse();
        }
        // 浮点除法保留小数精度，四舍五入取整
        float sbpFloat = sbpSum;
        Math.round(sbpFloat / dataList.size());
        // Float division followed by Math.round rounds halves up. For example, sbp 121 and 122 sum
        // to 243, 243 / 2 = 121.5, and the result is 122.
        int sbpAvg = Math.round(sbpFloat / dataList.size());
        // For an empty list, the float division gives NaN and Math.round returns 0, so this method
        // returns zeros instead of throwing.
        int dbpAvg = Math.round((float) dbpSum / dataList.size());
        int pulseAvg = Math.round((float) pulseSum / dataList.size());
        return new AvgData(sbpAvg, dbpAvg, pulseAvg);
    }
}
