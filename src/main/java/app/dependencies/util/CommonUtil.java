/*
 * Small text helpers: the installed version name, a zero-padded date string, and Chinese weekday
 * names for a seven-day window. Both week-name methods share one routine and differ only in their
 * name table.
 */
package app.dependencies.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class CommonUtil {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] SHORT_WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private CommonUtil() {
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string instead of throwing when the package lookup fails.
            return "";
        }
    }

    /** "yyyy-MM-dd" for a month counted from 1. */
    public static String getDateString(int year, int month, int day) {
        // Each part is zero-padded, so month 3 prints as 03 and year 7 as 0007.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /** Week names of the seven days from the day before the date to five days after it. */
    public static String[] getWeekNames(String date) {
        return weekNames(date, WEEK);
    }

    public static String[] getShortWeekNames(String date) {
        return weekNames(date, SHORT_WEEK);
    }

    private static String[] weekNames(String date, String[] names) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Parsed in the device's default time zone. A string that cannot be parsed, including
            // an empty one, is rethrown as IllegalArgumentException carrying the input.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
        calendar.add(Calendar.DATE, -1);
        String[] result = new String[7];
        for (int k = 0; k < 7; k++) {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which matches both tables
            // since they start at Sunday. result[1] is the date's own weekday.
            result[k] = names[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            calendar.add(Calendar.DATE, 1);
        }
        return result;
    }
}
