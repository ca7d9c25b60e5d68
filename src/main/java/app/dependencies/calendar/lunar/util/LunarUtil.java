package app.dependencies.calendar.lunar.util;

import android.icu.util.ChineseCalendar;
import android.icu.util.TimeZone;

/**
 * Chinese lunar calendar facts, read from the platform's ChineseCalendar. A lunar year is named by
 * the Gregorian year in which it begins.
 */
public class LunarUtil {

    /**
     * yearName indexes these with floorMod, so the pair repeats every 60 years.
     */
    public static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    public static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    /** Chinese extended years count from 2637 BC. */
    public static final int EXTENDED_YEAR_OFFSET = 2637;

    /** A calendar at the given lunar day (month 1-12); a leap month that does not exist rolls on. */
    public static ChineseCalendar calendar(int year, int month, int day, boolean leap) {
        ChineseCalendar c = new ChineseCalendar(TimeZone.GMT_ZONE);
        // clear() drops the current time, so no unset field keeps today's value.
        c.clear();
        c.set(ChineseCalendar.EXTENDED_YEAR, year + EXTENDED_YEAR_OFFSET);
        c.set(ChineseCalendar.MONTH, month - 1);
        c.set(ChineseCalendar.IS_LEAP_MONTH, leap ? 1 : 0);
        c.set(ChineseCalendar.DAY_OF_MONTH, day);
        // Noon matches fromSolar and keeps the day away from its edges.
        c.set(ChineseCalendar.HOUR_OF_DAY, 12);
        return c;
    }

    /** Stem and branch of a year counted from a 甲子 year (index 0), e.g. yearName(1980) = 甲子. */
    public static String yearName(int index) {
        // floorMod keeps negative indexes in range; e.g. -1 gives 癸亥.
        return STEMS[Math.floorMod(index, 10)] + BRANCHES[Math.floorMod(index, 12)];
    }

    /** The month (1-12) that a leap month follows in this lunar year, or 0. */
    public static int leapMonth(int year) {
        for (int month = 1; month <= 12; month++) {
            // Day 1 of each month is asked for as a leap month. Only where that leap month exists
            // does the calendar keep the same month with the flag set.
            ChineseCalendar c = calendar(year, month, 1, true);
            if (c.get(ChineseCalendar.IS_LEAP_MONTH) == 1 && c.get(ChineseCalendar.MONTH) == month - 1) {
                return month;
            }
        }
        return 0;
    }

    /** Days of an ordinary lunar month (29 or 30). */
    public static int monthDays(int year, int month) {
        // The actual maximum of DAY_OF_MONTH, taken on day 1, is the month's length.
        return calendar(year, month, 1, false).getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
    }

    /** Days of the year's leap month, or 0 without one. */
    public static int leapMonthDays(int year) {
        int leap = leapMonth(year);
        return leap == 0 ? 0 : calendar(year, leap, 1, true).getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
    }
}
