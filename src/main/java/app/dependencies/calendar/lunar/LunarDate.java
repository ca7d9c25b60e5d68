/*
 * Converts one day between the Gregorian calendar and the Chinese lunar calendar using the
 * platform's ICU ChineseCalendar in GMT. Each factory builds a ChineseCalendar at the requested
 * day, and the constructor reads both views from that one instant into two Day values. getCyclical
 * then names the lunar year by stem and branch.
 */
package app.dependencies.calendar.lunar;

import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;
import android.icu.util.TimeZone;

import app.dependencies.calendar.lunar.util.LunarUtil;

/**
 * One day as a solar (Gregorian) date and as a Chinese lunar date.
 */
public class LunarDate {

    public Day solar;
    public Day lunar;

    public LunarDate(ChineseCalendar c) {
        // Read in GMT, like the ChineseCalendar built by the factories, so both views describe the
        // same day. ICU's 0-based month is shifted to 1-12.
        GregorianCalendar g = new GregorianCalendar(TimeZone.GMT_ZONE);
        g.setTimeInMillis(c.getTimeInMillis());
        solar = new Day(g.get(GregorianCalendar.YEAR), g.get(GregorianCalendar.MONTH) + 1, g.get(GregorianCalendar.DAY_OF_MONTH), false);
        // EXTENDED_YEAR minus the offset gives back the year number that LunarUtil.calendar was
        // given. The leap flag is true when IS_LEAP_MONTH is 1.
        lunar = new Day(c.get(ChineseCalendar.EXTENDED_YEAR) - LunarUtil.EXTENDED_YEAR_OFFSET, c.get(ChineseCalendar.MONTH) + 1,
                c.get(ChineseCalendar.DAY_OF_MONTH), c.get(ChineseCalendar.IS_LEAP_MONTH) == 1);
    }

    public static LunarDate fromSolar(int year, int month, int day) {
        GregorianCalendar g = new GregorianCalendar(TimeZone.GMT_ZONE);
        g.clear();
        // clear() drops fields left over from the current time. Noon keeps the instant away from
        // midnight, so the same day is read back in both calendars.
        g.set(year, month - 1, day, 12, 0);
        ChineseCalendar c = new ChineseCalendar(TimeZone.GMT_ZONE);
        c.setTimeInMillis(g.getTimeInMillis());
        return new LunarDate(c);
    }

    public static LunarDate fromLunar(int year, int month, int day) {
        return new LunarDate(LunarUtil.calendar(year, month, day, false));
    }

    /** The lunar day; it lies in the leap month when isLeap is set and month is the leap month. */
    public static LunarDate fromLunarLeap(int year, int month, int day, int hour, int minute, int second, int millisecond,
                                          boolean isLeap, int leapMonth) {
        // If isLeap is set for a month other than leapMonth, the call asks for the day in that
        // ordinary month.
        return new LunarDate(LunarUtil.calendar(year, month, day, isLeap && month == leapMonth));
    }

    public Day getSolar() {
        return solar;
    }

    public Day getLunar() {
        return lunar;
    }

    public Cyclical getCyclical() {
        // Subtracting 4 aligns the year with yearName's count. Lunar year 1984 gives index 1980,
        // whose floorMod is 0 for both stem and branch, so the name is 甲子年.
        return new Cyclical(LunarUtil.yearName(lunar.year - 4) + "年");
    }

    /** A year, month (1-12) and day; leap only for a day of a lunar leap month. */
    public static class Day {
        public int year;
        public int month;
        public int day;
        public boolean leap;

        public Day(int year, int month, int day, boolean leap) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.leap = leap;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        public boolean isLeap() {
            return leap;
        }
    }

    /** Sexagenary (stem-branch) names of the date. */
    public static class Cyclical {
        public String yearName;

        public Cyclical(String yearName) {
            this.yearName = yearName;
        }

        public String getYearName() {
            return yearName;
        }
    }
}
