package com.vr9.cv62.tvl.utils.calendarist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.itheima.wheelpicker.WheelPicker;
import com.vr9.cv62.tvl.copy.TemplateScreensTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import app.dependencies.calendar.lunar.LunarDate;

@RunWith(RobolectricTestRunner.class)
public class SelectTimeLunarViewTest {

    /** Turns the wheel to the item at position, as a finger drag would. */
    static void pick(WheelPicker wheel, int position) {
        // The wheel reports only a changed item, so the drag starts one item away: from 1 for
        // position 0, else from 0.
        int from = position == 0 ? 1 : 0;
        wheel.setSelectedItemPosition(from);
        long t = SystemClock.uptimeMillis();
        // A drag down by one row moves the wheel back one item; e.g. going from 0 to 28, dy is -28
        // rows.
        float dy = (from - position) * wheel.itemHeight();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 500 + dy, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 500 + dy, 0));
    }

    static String today() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日";
    }

    @Test
    public void solarModeSelectsTodayAndGivesBackASetDate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectTimeLunarView view = new SelectTimeLunarView(activity, null);
        assertEquals(today(), view.getTime());

        view.setTime("2020年1月8日");
        assertEquals("2020年1月8日", view.getTime());
        // The day wheel follows the month: February 2020 has 29 days.
        pick(view.monthPicker, 1);
        assertEquals(29, view.dayList.size());
        pick(view.dayPicker, 28);
        assertEquals("2020年2月29日", view.getTime());

        // Today in a month shorter than January: the day wheel has that month's days.
        view.currentYear = 2023;
        view.currentMonth = 4;
        view.currentDay = 30;
        view.refreshPickers(false);
        assertEquals(30, view.dayList.size());
        assertEquals("2023年4月30日", view.getTime());
    }

    @Test
    public void lunarModeGivesTheSolarDateOfTheChosenLunarDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectTimeLunarView view = new SelectTimeLunarView(activity, null);
        view.lunarMode = true;
        view.refreshPickers(true);
        assertEquals(today(), view.getTime());
        // The wheels stand on today's lunar entries, and the toast names them.
        Calendar c = Calendar.getInstance();
        LunarDate lunar = LunarDate.fromSolar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        // Year positions count from minYear, so the lunar year minus minYear is the selected
        // position.
        assertEquals(lunar.getLunar().getYear() - view.minYear, view.yearPicker.selected);
        shadowOf(Looper.getMainLooper()).idle();
        // Day names are zero-based in dayList, so lunar day d sits at d - 1.
        assertEquals(lunar.getCyclical().getYearName() + view.selectedMonth + view.dayList.get(lunar.getLunar().getDay() - 1),
                TemplateScreensTest.toast());

        // Lunar 2020 (庚子) has a leap fourth month: 四月, 闰四月, 五月 in a list of 13.
        pick(view.yearPicker, 2020 - view.minYear);
        assertEquals("庚子年", view.yearList.get(2020 - view.minYear));
        // The leap month takes its own entry, which turns twelve months into 13.
        assertEquals(13, view.monthList.size());
        assertEquals("闰四月", view.monthList.get(4));

        pick(view.monthPicker, 4);
        assertEquals(29, view.dayList.size());
        pick(view.dayPicker, 1);
        assertEquals("2020年5月24日", view.getTime());

        // Before the leap month the list position is the month; after it the leap entry is skipped.
        pick(view.monthPicker, 2);
        pick(view.dayPicker, 0);
        assertEquals("2020年3月24日", view.getTime());
        // After the leap entry at 4, position 5 is 五月, not 六月: the leap entry shifts each later
        // month one place.
        pick(view.monthPicker, 5);
        pick(view.dayPicker, 0);
        assertEquals("2020年6月21日", view.getTime());
        // Position 12 is the last entry, 十二月, and day 29 is its thirtieth day.
        pick(view.monthPicker, 12);
        pick(view.dayPicker, 29);
        assertEquals("三十", view.dayList.get(29));
        assertEquals("2021年2月11日", view.getTime());
        // On to 2021, twelve months: the month follows the wheel to 十二月, 29 days, 三十 cut to 廿九.
        pick(view.yearPicker, 2021 - view.minYear);
        assertEquals("十二月", view.selectedMonth);
        assertEquals("2022年1月31日", view.getTime());

        // From 二月三十 of 2023 to 闰二月, 29 days long: the day is cut back to 廿九.
        pick(view.yearPicker, 2023 - view.minYear);
        pick(view.monthPicker, 1);
        pick(view.dayPicker, 29);
        pick(view.monthPicker, 2);
        assertEquals("2023年4月19日", view.getTime());

        // Opened on a day after a leap month: 2020-06-21 is 五月初一, after 闰四月.
        SelectTimeLunarView after = new SelectTimeLunarView(activity, null);
        after.lunarMode = true;
        after.currentYear = 2020;
        after.currentMonth = 6;
        after.currentDay = 21;
        after.refreshPickers(true);
        assertEquals("五月", after.selectedMonth);
        assertEquals("2020年6月21日", after.getTime());
    }

    @Test
    public void daysInMonthFollowsTheGregorianLeapRule() {
        // 2000 divides by 400 and is a leap year; 1900 divides by 100 but not by 400, so it is
        // not.
        assertEquals(29, SelectTimeLunarView.daysInMonth(2000, 2));
        assertEquals(28, SelectTimeLunarView.daysInMonth(1900, 2));
        assertEquals(29, SelectTimeLunarView.daysInMonth(2024, 2));
        assertEquals(28, SelectTimeLunarView.daysInMonth(2023, 2));
        assertEquals(31, SelectTimeLunarView.daysInMonth(2023, 12));
        assertEquals(30, SelectTimeLunarView.daysInMonth(2023, 11));
        assertEquals(0, SelectTimeLunarView.daysInMonth(2023, 0));
        assertEquals(0, SelectTimeLunarView.daysInMonth(2023, 13));
    }
}
