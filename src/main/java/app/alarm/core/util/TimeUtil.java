/*
 * Static helpers turn epoch milliseconds into clock and date strings and single calendar fields.
 * They also zero-pad short numbers, bold a TextView and log an analytics click event. Formatting
 * and field reads both use the device's default time zone.
 */
package app.alarm.core.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Clock fields and texts of the alarm screens.
 */
public class TimeUtil {
    /**
     * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * threads.
     */
    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static String formatClockTime(long millis) {
        return format("HH:mm", millis);
    }

    public static String formatDate(long millis) {
        return format("yyyy年MM月dd日", millis);
    }

    public static String formatCurrentTime(long millis) {
        return format("yyyyMMddHHmmss", millis);
    }

    public static String formatRecordTime(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /**
     * Each call makes a fresh Calendar in the default zone, so hour and minute reads agree with
     * the formatted strings.
     */
    private static int get(int field, long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(field);
    }

    public static int getHour(long millis) {
        return get(Calendar.HOUR_OF_DAY, millis);
    }

    public static int getMinute(long millis) {
        return get(Calendar.MINUTE, millis);
    }

    public static int getSecond(long millis) {
        return get(Calendar.SECOND, millis);
    }

    /**
     * Only a one-character string gets a leading zero: "7" gives "07", while "" and "123" come
     * back unchanged.
     */
    public static String padTwoDigits(String str) {
        return str.length() == 1 ? "0" + str : str;
    }

    public static void applyFont(TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * The event id is passed both as the event and as its label value.
     */
    public static void recordClick(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId, eventId);
    }
}
