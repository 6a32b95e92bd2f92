/*
 * Static helpers shared by screens and data code, with no fields or shared state. Most of them
 * append to a StringBuilder the caller passes in or creates one, then return the text or set it on
 * a TextView. Others format and parse dates through DateUtils2, set text colors, set chart axis
 * ranges, run greenDAO queries and SQL, and log. Every method from newBuilder onward only forwards
 * to an earlier helper under another name.
 */
package app.text;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.activity.tallavo.TallaVoSetInfoActivity;
import com.belsavex.ichoice.healthcheck.fragment.temperature.CFT308Fragment;
import com.belsavex.ichoice.healthreport.fragment.ReportMeasureFragment;
import com.belsavex.ichoice.profile.activity.WebViewActivity;
import com.github.mikephil.charting.charts.LineChart;

import cn.qqtheme.framework.util.DateUtils;

import com.blankj.utilcode.util.RomUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import app.device.util.HealthDataUtils;
import com.github.mikephil.charting.components.YAxis;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

import org.json.JSONObject;

public class AppUtils {

    /**
     * Appends to the caller's builder and returns its whole content, including earlier text: sb
     * holding "x", str "y" and chars ':' and ' ' gives "xy: ", and sb keeps that text.
     */
    public static String appendStringAndTwoChars(StringBuilder sb, String str, char first, char second) {

        return sb.append(str).append(first).append(second).toString();
    }

    /**
     * As in every append helper here, sb is changed in place and keeps the appended text after the
     * call.
     */
    public static String appendNumberAndString(StringBuilder sb, int value, String str) {
        return sb.append(value).append(str).toString();
    }

    public static String appendTwoStrings(StringBuilder sb, String str1, String str2) {
        return sb.append(str1).append(str2).toString();
    }

    public static String appendThreeStrings(StringBuilder sb, String str1, String str2, String str3) {
        return sb.append(str1).append(str2).append(str3).toString();
    }

    /**
     * 日期格式化
     */
    public static String formatCalendar(Calendar calendar, String pattern) {
        // Only the calendar's millisecond value is read; the calendar itself is left unchanged.
        return DateUtils2.formatMillis(calendar.getTimeInMillis(), pattern);
    }

    /**
     * The newBuilderFrom helpers return a fresh, unfinished builder so callers can keep appending
     * before calling toString.
     */
    public static StringBuilder newBuilderFromInt(int value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder newBuilderFromString(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder newBuilderFromStringIntString(String str1, int value, String str2) {
        return new StringBuilder().append(str1).append(value).append(str2);
    }

    public static StringBuilder newBuilderFromTwoStrings(String str1, String str2) {
        return new StringBuilder().append(str1).append(str2);
    }

    /**
     * Changes the given calendar: afterwards it holds the parsed time, and the returned value is
     * that time in milliseconds, so callers can go on reading fields from it.
     */
    public static long parseDateToMillis(String date, String pattern, Calendar calendar) {
        calendar.setTime(DateUtils2.parseDate(date, pattern));
        return calendar.getTimeInMillis();
    }

    public static StringBuilder newBuilderFromThreeStrings(String str1, String str2, String str3) {
        return new StringBuilder().append(str1).append(str2).append(str3);
    }

    public static StringBuilder newBuilderFromFourStrings(String str1, String str2, String str3, String str4) {
        return new StringBuilder().append(str1).append(str2).append(str3).append(str4);
    }

    public static StringBuilder newBuilderFromFiveStrings(String str1, String str2, String str3, String str4, String str5) {
        return new StringBuilder().append(str1).append(str2).append(str3).append(str4).append(str5);
    }

    /**
     * Map.put replaces any list already stored under the key, and on a LinkedHashMap a replaced
     * key keeps its original iteration position. The new empty list is returned for the caller to
     * fill.
     */
    public static ArrayList putNewListInLinkedMap(LinkedHashMap map, Object key) {
        ArrayList list = new ArrayList();
        map.put(key, list);
        return list;
    }

    public static ArrayList putNewListInMap(Map map, Object key) {
        ArrayList list = new ArrayList();
        map.put(key, list);
        return list;
    }

    /**
     * Each property sorts descending, in the order passed. The query is built and run at once,
     * returning every matching row.
     */
    public static List queryAsList(QueryBuilder qb, Property... properties) {
        return qb.orderDesc(properties).build().list();
    }

    public static void setPercentText(float value, float step, float percentBase, StringBuilder sb, String suffix, TextView tv) {
        // Example: value 3, step 4 and percentBase 100 give 75 before
        // HealthDataUtils.roundToOneDecimal is applied. A step of 0 makes the float division give
        // infinity or NaN instead of throwing.
        sb.append(HealthDataUtils.roundToOneDecimal((value / step) * percentBase));
        sb.append(suffix);
        tv.setText(sb.toString());
    }

    public static void setIntText(int value, String suffix, TextView textView) {
        // Plain int plus String concatenation, so 5 and "%" show "5%".
        textView.setText(value + suffix);
    }

    public static void appendElapsedAndLog(long start, StringBuilder sb, String suffix, String tag) {
        // Appends the milliseconds elapsed since start, a System.currentTimeMillis value, then
        // logs the whole builder under tag through OkLogger.d.
        sb.append(System.currentTimeMillis() - start);
        sb.append(suffix);
        OkLogger.d(tag, sb.toString());
    }

    public static void setBackgroundResource(Context context, int resId, ImageView imageView) {

        // The drawable replaces the view's background, not its image source.
        Drawable drawable = context.getResources().getDrawable(resId);

        imageView.setBackground(drawable);
    }

    public static long elapsedUnits(Calendar calendar, long now, long unit) {
        // Counts whole units between the calendar's time and now, and integer division drops the
        // remainder: 150000 ms with a unit of 60000 gives 2. A unit of 0 throws
        // ArithmeticException, and a calendar later than now gives a negative count.
        return (now - calendar.getTimeInMillis()) / unit;
    }

    public static void setTextColorResource(Context context, int resId, TextView textView) {
        // Resolves the color resource to a color int through the context's resources; the three
        // methods below do the same from a specific activity or fragment.
        textView.setTextColor(context.getResources().getColor(resId));
    }

    public static void setTextColorFromActivity(TallaVoSetInfoActivity activity, int resId, TextView textView) {
        textView.setTextColor(activity.getResources().getColor(resId));
    }

    public static void setTextColorFromFragment(CFT308Fragment fragment, int resId, TextView textView) {
        textView.setTextColor(fragment.getResources().getColor(resId));
    }

    public static void setTextColorFromReportFragment(ReportMeasureFragment fragment, int resId, TextView textView) {
        textView.setTextColor(fragment.getResources().getColor(resId));
    }

    /**
     * Works on the chart's left Y axis. Note that max comes before min in the parameter list.
     */
    public static void configureLeftAxis(LineChart chart, float max, float min, int labelCount) {
        com.github.mikephil.charting.components.AxisBase axis = chart.getAxisLeft();
        axis.setAxisMaximum(max);
        axis.setAxisMinimum(min);
        axis.setLabelCount(labelCount);
    }

    /**
     * Same steps as configureLeftAxis, applied to the right Y axis.
     */
    public static void configureRightAxis(LineChart chart, float max, float min, int labelCount) {
        com.github.mikephil.charting.components.AxisBase axis = chart.getAxisRight();
        axis.setAxisMaximum(max);
        axis.setAxisMinimum(min);
        axis.setLabelCount(labelCount);
    }

    public static float scaleAndOffset(float value, float baseline, float scale, float offset) {
        // Shifts, scales, then offsets: value 5, baseline 3, scale 2 and offset 1 give (5 - 3) * 2
        // + 1 = 5.
        return (value - baseline) * scale + offset;
    }

    public static void configureAxis(YAxis axis, float max, float min, int labelCount) {
        axis.setAxisMaximum(max);
        axis.setAxisMinimum(min);
        axis.setLabelCount(labelCount);
    }

    public static int addFormattedAndAdvance(int value, ArrayList list, int index, int step) {
        // Stores DateUtils.fillZero(value) and returns index + step, so a loop can advance its
        // counter in the same expression.
        list.add(DateUtils.fillZero(value));
        return index + step;
    }

    public static void setCalendarFieldFromSubstring(String source, int begin, int end, Calendar calendar, int field) {
        // The substring runs from begin inclusive to end exclusive: source "ab12cd" with begin 2
        // and end 4 parses "12" and sets the field to 12. Non-digit text throws
        // NumberFormatException, and bad bounds throw StringIndexOutOfBoundsException.
        calendar.set(field, Integer.valueOf(source.substring(begin, end)));
    }

    public static Request requestWithParams(String key, String value, Request request) {
        // Wraps the single key/value pair in HttpParams and returns whatever request.params
        // returns.
        return request.params(new com.lzy.okgo.model.HttpParams(key, value));
    }

    public static void logConcatenated(String prefix, int number, String separator, int total) {
        // Example: "item ", 3, "/" and 10 log "item 3/10".
        Logger.debug(prefix + number + separator + total);
    }

    public static Object mapCharAt(CharSequence input, int index, kotlin.jvm.functions.Function1 mapper) {
        // The char at index is boxed to a Character before the function is invoked; an index
        // outside the input throws.
        return mapper.invoke(input.charAt(index));
    }

    public static void logTwoConcatenated(String tag, String value, String message) {
        // The arguments change places: message goes to Logger.debug first, and tag + value goes
        // second.
        Logger.debug(message, tag + value);
    }

    public static <T> T getItemFromEnd(List<?> list, int offset) {
        // The index is size + offset, so offset must be negative: -1 returns the last element and
        // -2 the one before it, while 0 or more throws IndexOutOfBoundsException. The cast to T is
        // unchecked, so a wrong type fails at the caller.
        return (T) list.get(list.size() + offset);
    }

    public static IntentFilter registerReceiverAndCreateFilter(FragmentActivity activity, BroadcastReceiver receiver, IntentFilter intentFilter, String action) {
        // The receiver is registered with intentFilter. The returned filter for action is only
        // created here and is not registered.
        activity.registerReceiver(receiver, intentFilter);

        return new IntentFilter(action);
    }

    public static <T> T getItemBeforeEnd(List<?> list, int offset) {
        // The index is size - offset, so offset 1 returns the last element and offset 0 throws
        // IndexOutOfBoundsException.
        return (T) list.get(list.size() - offset);
    }

    public static void execSqlConcatenated(String prefix, String table, String suffix, org.greenrobot.greendao.database.Database db) {
        // The three parts are joined with no separator, so prefix and suffix must carry their own
        // spaces.
        db.execSQL(prefix + table + suffix);
    }

    public static String concatCharString(char value, String str) {
        // Adding a char to a String gives text, not a number: 'a' and "bc" give "abc".
        return value + str;
    }

    public static void logJsonConcatenated(String prefix, JSONObject value, String message) {
        // The JSONObject becomes text through its toString. As in logTwoConcatenated, message is
        // passed first.
        Logger.debug(message, prefix + value);
    }

    public static String concatIntString(int value, String str) {
        return value + str;
    }

    public static void appendAndSetText(StringBuilder sb, int value, String str, TextView textView) {
        // The TextView gets the builder's full content, so anything already in sb shows before
        // value.
        sb.append(value);
        sb.append(str);
        textView.setText(sb.toString());
    }

    public static String appendResourceString(TextView textView, int resId, StringBuilder sb) {
        // Looks the string up through the TextView's own resources and returns the whole builder
        // content.
        sb.append(textView.getResources().getString(resId));
        return sb.toString();
    }

    public static void appendStringCharString(StringBuilder sb, String str1, char value, String str2) {
        // Returns nothing, so the caller reads the result from sb.
        sb.append(str1).append(value).append(str2);
    }

    /**
     * Appends the label to sb and returns the whole builder content. A missing adapter or layout
     * manager shows as "null".
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        // RecyclerView.exceptionLabel() is not public; this is the same label from public getters.
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }

    public static void appendAndExecSql(StringBuilder sb, String str1, String str2, org.greenrobot.greendao.database.Database db) {
        // The whole builder runs as one SQL statement, including any text it held before str1 and
        // str2.
        sb.append(str1);
        sb.append(str2);
        db.execSQL(sb.toString());
    }

    public static String appendObjectString(com.clj.fastble.exception.BleException obj, StringBuilder sb) {
        // Appends the exception's toString text and returns the whole builder content.
        sb.append(obj.toString());
        return sb.toString();
    }

    public static void setCalendarFieldOffsetText(Calendar calendar, int field, int offset, StringBuilder sb, String str, TextView textView) {
        // Adds offset to the field value before appending: Calendar.MONTH counts from 0, so a
        // value of 2 with offset 1 shows 3.
        sb.append(calendar.get(field) + offset);
        sb.append(str);
        textView.setText(sb.toString());
    }

    public static String formatCurrentDate(String pattern) {
        // The current moment is taken from a new Date at call time.
        return DateUtils2.formatDate(new Date(), pattern);
    }

    public static void setCalendarFieldText(Calendar calendar, int field, StringBuilder sb, String str, TextView textView) {
        sb.append(calendar.get(field));
        sb.append(str);
        textView.setText(sb.toString());
    }

    public static int addIntToList(int value, List list, int index, int step) {
        // value is autoboxed to Integer. Returns index + step, as addFormattedAndAdvance does.
        list.add(value);
        return index + step;
    }

    public static void shareFormattedDate(Calendar calendar, String pattern, BaseActivty activity) {
        // Formats the calendar's time with the pattern and hands the text to the activity's
        // sendShareDate.
        activity.sendShareDate(DateUtils2.formatMillis(calendar.getTimeInMillis(), pattern));
    }

    public static String buildStringWithInt(String value, int num) {
        // new StringBuilder(String) throws NullPointerException on a null value, while
        // concatStringInt prints null as "null".
        return new java.lang.StringBuilder(value).append(num).toString();
    }

    public static boolean setTitleAndCheckContains(WebViewActivity activity, int titleResId, boolean showProgress, String url, String token) {
        // The title is set first, then the method returns whether url contains token. A null url
        // throws only after the title is already set.
        activity.setTopTitle(activity.getResources().getString(titleResId), showProgress);
        return url.contains(token);
    }

    public static String concatStringInt(String prefix, int value) {
        return prefix + value;
    }

    public static boolean equalsCachedValue(String a) {
        // Compares a with the ROM name from RomUtils.getRomInfo(), case-sensitively, and a null a
        // throws NullPointerException. equalsAppValue makes the same comparison.
        return a.equals(RomUtils.getRomInfo().getName());
    }

    public static String concatStringIntString(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static Bundle newBundleWithString(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static String concatStringIntStringInt(String prefix, int value1, String mid, int value2) {
        return prefix + value1 + mid + value2;
    }

    public static boolean equalsAppValue(String a) {
        return a.equals(com.blankj.utilcode.util.RomUtils.getRomInfo().getName());
    }

    public static String concatStringLong(String prefix, long value) {
        return prefix + value;
    }

    public static boolean startsWithIgnoreCase(StringBuffer text, String prefix) {
        // Only text is lowercased, using the default locale, so prefix must already be lowercase
        // to match: "Hello" with "he" is true, but with "He" is false.
        return text.toString().toLowerCase().startsWith(prefix);
    }

    public static String concatWithFragment(String value, Fragment fragment, String suffix) {
        // The fragment appears as its toString text.
        return value + fragment + suffix;
    }

    public static WindowManager.LayoutParams setWindowBackgroundAndGetAttributes(int color, Window window) {
        // Sets a solid color background, then returns the window's layout parameters for the
        // caller to adjust.
        window.setBackgroundDrawable(new ColorDrawable(color));
        return window.getAttributes();
    }

    public static String concatObject(String prefix, Object obj) {
        return prefix + obj;
    }

    public static com.github.mikephil.charting.components.XAxis configureXAxis(LineChart chart, float textSize, float axisMinimum) {
        com.github.mikephil.charting.components.XAxis xAxis = chart.getXAxis();
        // Returns the X axis so the caller can go on configuring it.
        xAxis.setTextSize(textSize);
        xAxis.setAxisMinimum(axisMinimum);
        return xAxis;
    }

    public static String concatTwoStrings(String a, String b) {
        return a + b;
    }

    public static String concatThreeStrings(String a, String b, String c) {
        return a + b + c;
    }

    public static String concatFourStrings(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static int addStringIntAndAdvance(String prefix, int value, ArrayList list, int index, int step) {
        // Adds prefix + value as text, so "0" and 7 give "07", then returns index + step.
        list.add(prefix + value);
        return index + step;
    }

    public static String appendIntChar(StringBuilder sb, int value, char ch) {
        sb.append(value);
        sb.append(ch);
        return sb.toString();
    }

    public static String appendIntString(StringBuilder sb, int value, String str) {
        sb.append(value);
        sb.append(str);
        return sb.toString();
    }

    // Other names callers use for the helpers above.
    public static StringBuilder newBuilder(String str) {
        // newBuilder, newStringBuilder and createStringBuilder give the same result.
        return newBuilderFromString(str);
    }

    public static StringBuilder newStringBuilder(String str) {
        return newBuilderFromString(str);
    }

    public static StringBuilder createStringBuilder(String str) {
        return newBuilderFromString(str);
    }

    public static StringBuilder startBuilder(String str1, String str2, String str3, String str4, String str5) {
        return newBuilderFromFiveStrings(str1, str2, str3, str4, str5);
    }

    public static String concat(String a, String b) {
        return concatTwoStrings(a, b);
    }

    /**
     * Returns the same result as concatWithInts: "w", 1, "x" and 2 give "w1x2".
     */
    public static String concat(String prefix, int value1, String mid, int value2) {
        return concatStringIntStringInt(prefix, value1, mid, value2);
    }

    public static String concatWithInts(String prefix, int value1, String mid, int value2) {
        return concatStringIntStringInt(prefix, value1, mid, value2);
    }

    public static void logDebug(String tag, String value, String message) {
        logTwoConcatenated(tag, value, message);
    }

    public static void logConcat(String tag, String value, String message) {
        logTwoConcatenated(tag, value, message);
    }

    /**
     * This overload writes into sb first. The three-argument setIntText sets value + suffix
     * directly.
     */
    public static void setIntText(StringBuilder sb, int value, String str, TextView textView) {
        appendAndSetText(sb, value, str, textView);
    }

    public static void setNumberText(int value, String suffix, TextView textView) {
        // Calls the three-argument setIntText, not the builder overload.
        setIntText(value, suffix, textView);
    }

    public static void setCalendarFieldTextWithOffset(Calendar calendar, int field, int offset, StringBuilder sb, String str, TextView textView) {
        setCalendarFieldOffsetText(calendar, field, offset, sb, str, textView);
    }

    public static void setCalendarFieldTextOffset(Calendar calendar, int field, int offset, StringBuilder sb, String str, TextView textView) {
        setCalendarFieldOffsetText(calendar, field, offset, sb, str, textView);
    }

    public static String formatNow(String pattern) {
        return formatCurrentDate(pattern);
    }

    public static String formatCurrentTime(String pattern) {
        return formatCurrentDate(pattern);
    }

    public static long parseToCalendar(String date, String pattern, Calendar calendar) {
        return parseDateToMillis(date, pattern, calendar);
    }

    public static long parseTimeInMillis(String date, String pattern, Calendar calendar) {
        return parseDateToMillis(date, pattern, calendar);
    }

    public static void showCalendarDate(Calendar calendar, String pattern, BaseActivty activity) {
        shareFormattedDate(calendar, pattern, activity);
    }

    public static void applyShareDate(Calendar calendar, String pattern, BaseActivty activity) {
        shareFormattedDate(calendar, pattern, activity);
    }

    public static long unitsSince(Calendar calendar, long now, long unit) {
        return elapsedUnits(calendar, now, unit);
    }

    /**
     * getFromEnd uses size - offset, where offset 1 is the last item. getAtOffsetFromSize uses
     * size + offset, where offset -1 is the last item.
     */
    public static <T> T getFromEnd(List<?> list, int offset) {
        return getItemBeforeEnd(list, offset);
    }

    public static <T> T getAtOffsetFromSize(List<?> list, int offset) {
        return getItemFromEnd(list, offset);
    }

    public static List listOrderedBy(QueryBuilder qb, Property[] properties) {
        // The array goes straight into the varargs parameter of queryAsList.
        return queryAsList(qb, properties);
    }

    public static WindowManager.LayoutParams getWindowParams(int color, Window window) {
        return setWindowBackgroundAndGetAttributes(color, window);
    }

    public static void setAxisRange(YAxis axis, float max, float min, int labelCount) {
        configureAxis(axis, max, min, labelCount);
    }

    public static void setLeftAxis(LineChart chart, float max, float min, int labelCount) {
        configureLeftAxis(chart, max, min, labelCount);
    }

    /**
     * configureYAxis works on the left axis, while configureYAxisBounds works on the right.
     */
    public static void configureYAxis(LineChart chart, float max, float min, int labelCount) {
        configureLeftAxis(chart, max, min, labelCount);
    }

    public static void setRightAxis(LineChart chart, float max, float min, int labelCount) {
        configureRightAxis(chart, max, min, labelCount);
    }

    public static void configureYAxisBounds(LineChart chart, float max, float min, int labelCount) {
        configureRightAxis(chart, max, min, labelCount);
    }

    public static com.github.mikephil.charting.components.XAxis setupXAxis(LineChart chart, float textSize, float axisMinimum) {
        return configureXAxis(chart, textSize, axisMinimum);
    }

    public static com.github.mikephil.charting.components.XAxis initXAxis(LineChart chart, float textSize, float axisMinimum) {
        return configureXAxis(chart, textSize, axisMinimum);
    }
}
