/*
 * Gathers chart data for the current user. buildDataMap creates the four repositories with the
 * application context and fills record lists for the chosen period. It also stores the start and
 * end calendars from getDateRange, whose start comes from the profile's creation date through
 * parseCalendar. The class also provides two helpers that stand alone: one reads a stream into
 * bytes and one formats hex strings.
 */
package app.stats.chart;

import com.belsavex.ichoice.framework.application.IchoiceApplication;

import app.util2.PrefsUtils;
import app.util2.StringUtils;
import app.data.ecg.BloodPressureDao;
import app.data.ecg.OxSpotDataRepository;
import app.data.ecg.ScaleDataRepository;
import app.data.ecg.TemperatureRepository;
import app.model.BloodPressureRecord;
import app.model.OxSpotData;
import app.model.ScaleData;
import app.model.TemperatureRecord;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 图表数据查询服务。
 *
 * <p>根据时间粒度查询体温/血压/血氧/体重数据。
 * 接口：queryDataMap(period)。</p>
 */
public class ChartDataQuery {

    // 时间粒度常量
    public static final String YEAR = "year";
    public static final String MONTH = "month";
    public static final String WEEK = "week";
    public static final String DAY = "day";

    // 数据源 key
    public static final String START_AND_END = "start_and_end";
    public static final String BLOOD_PRESS = "blood_press";
    public static final String BLOOD_OXYGEN = "blood_oxygen";
    public static final String SCALE = "scale";
    public static final String TEMPERATURE = "temperature";

    /**
     * 按时间粒度查询数据库，返回各指标数据的 HashMap。
     *
     * @param period 时间粒度（YEAR/MONTH/WEEK/DAY）
     * @return HashMap，key 为指标名，value 为对应数据列表
     */
    public static <T> HashMap<String, List<T>> queryDataMap(String period) {
        // The map mixes a list of Calendar objects with lists of records, so T is unchecked.
        // Callers must cast each entry by its key.
        return buildDataMap(period);
    }

    /**
     * 计算给定时间粒度的起止日期范围。
     * 年粒度：起始日 = 用户资料日期所在年 1 月 1 日，终止日 = 明年 1 月 1 日；
     * 其他粒度：起始日 = 用户资料日期，终止日 = 当前时间。
     */
    public static List<java.util.Calendar> getDateRange(String period) {
        java.util.Calendar start = null;
        java.util.Calendar end = null;
        // The start date comes from the profile's creation string. A blank or unparsable string
        // falls back to the default that parseCalendar returns.
        start = parseCalendar(IchoiceApplication.getInstance().userProfileInfo.getCreateDate());
        end = Calendar.getInstance();
        int granularity = -1;
        // A null period throws NullPointerException because of the switch on a String. An
        // unrecognised period keeps granularity at -1 and is handled the same way as month, week
        // or day.
        switch (period) {
            case YEAR: granularity = 0; break;
            case MONTH: granularity = 1; break;
            case WEEK: granularity = 2; break;
            case DAY: granularity = 3; break;
        }
        if (granularity == 0) {
            // 年：起始日 1 月 1 日；终止日 = 明年 1 月 1 日
            start.set(Calendar.MONTH, 0);
            start.set(Calendar.DAY_OF_MONTH, 1);
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            end.add(Calendar.YEAR, 1);
            end.set(Calendar.MONTH, 0);
            end.set(Calendar.DAY_OF_MONTH, 1);
            end.set(Calendar.HOUR_OF_DAY, 0);
            end.set(Calendar.MINUTE, 0);
            end.set(Calendar.SECOND, 0);
        }
        // Index 0 is the start and index 1 is the end. The chart code reads the START_AND_END
        // entry in this order.
        ArrayList<Calendar> range = new ArrayList<>();
        range.add(start);
        range.add(end);
        return (List<Calendar>) range;
    }

    /**
     * 从 "/Date(timestamp...)" 格式字符串解析出 Calendar 对象。
     * 提取前 6 个字符之后到倒数 2 字符之前的时间戳部分；
     * 为空或解析失败时返回三年前的 1 月 1 日。
     */
    public static Calendar parseCalendar(String dateStr) {
        // A blank input, or one of two characters or fewer, returns January 1 at midnight three
        // years before the current year.
        if (StringUtils.isBlank(dateStr) || dateStr.length() <= 2) {
            Calendar defaultCal = Calendar.getInstance();
            defaultCal.set(defaultCal.get(Calendar.YEAR) - 3, 0, 1, 0, 0, 0);
            return defaultCal;
        }
        try {
            // The digits between the six-character "/Date(" and the closing ")/" are read as epoch
            // milliseconds. A string too short for substring, or with text that is not a number,
            // throws, and the catch returns the same three-year-back default.
            long timestamp = Long.parseLong(dateStr.substring(6, dateStr.length() - 2));
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timestamp);
            return cal;
        } catch (Exception e) {
            Calendar defaultCal = Calendar.getInstance();
            defaultCal.set(defaultCal.get(Calendar.YEAR) - 3, 0, 1, 0, 0, 0);
            return defaultCal;
        }
    }

    /**
     * 根据时间粒度，从各数据仓库查询并拼装各指标数据的 HashMap。
     */
    private static <T> HashMap<String, List<T>> buildDataMap(String period) {
        HashMap<String, List<T>> result = new HashMap<>();
        BloodPressureDao bpDao = new BloodPressureDao(IchoiceApplication.getContext());
        OxSpotDataRepository oxRepo = new OxSpotDataRepository(IchoiceApplication.getContext());
        ScaleDataRepository scaleRepo = new ScaleDataRepository(IchoiceApplication.getContext());
        TemperatureRepository tempRepo = new TemperatureRepository(IchoiceApplication.getContext());
        ((Integer) PrefsUtils.get(IchoiceApplication.getContext(), "temp_unit", 1)).intValue();
        List<TemperatureRecord> tempRecords = new ArrayList<>();
        List<BloodPressureRecord> bpRecords = new ArrayList<>();
        List<OxSpotData> oxRecords = new ArrayList<>();
        List<ScaleData> scaleRecords = new ArrayList<>();
        // Only "year" loads data, taken from each repository's monthly queries for the current
        // user. For any other period, the four record lists stay empty, but the date range is
        // still added.
        switch (period) {
            case "year":
                tempRecords = tempRepo.getMonthlyTemperatures(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                bpRecords = bpDao.getMonthlyRecords(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                oxRecords = oxRepo.loadMonthlyAverages(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                scaleRecords = scaleRepo.getMonthlyRecords(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                break;
        }
        // START_AND_END holds a two-element list of Calendar objects, while the other keys hold
        // record lists.
        result.put(START_AND_END, (List<T>) getDateRange(period));
        result.put(TEMPERATURE, (List<T>) tempRecords);
        result.put(BLOOD_PRESS, (List<T>) bpRecords);
        result.put(BLOOD_OXYGEN, (List<T>) oxRecords);
        result.put(SCALE, (List<T>) scaleRecords);
        return result;
    }

    /**
     * 将输入流读取为 byte[]，读取完毕后关闭输入流。
     */
    public static byte[] readStreamBytes(InputStream in) throws IOException, OutOfMemoryError {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            while (true) {
                // The stream is read in chunks of up to 1024 bytes until read returns -1. An empty
                // stream returns an empty array.
                int bytesRead = in.read(buffer);
                if (bytesRead == -1) break;
                bos.write(buffer, 0, bytesRead);
            }
        } finally {
            try {
                // The stream is closed even if reading throws. A failure while closing is printed
                // and swallowed, so it never replaces the read result or the original exception.
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bos.toByteArray();
    }

    /** 将 int 转为指定长度的大写十六进制字符串（不足补零，超长取末尾） */
    public static String toPaddedHex(int value, int minLen) {
        // For example, 255 with minLen 4 gives "FF", which is padded to "00FF". A negative value
        // such as -1 becomes "FFFFFFFF" before it is trimmed.
        String hex = Integer.toHexString(value).toUpperCase();
        if (hex.length() < minLen) {
            while (hex.length() < minLen) {
                hex = "0" + hex;
            }
        } else if (hex.length() > minLen) {
            // Longer results keep only the last minLen digits. For example, 0x12345 with minLen 4
            // gives "2345".
            hex = hex.substring(hex.length() - minLen);
        }
        return hex;
    }
}
