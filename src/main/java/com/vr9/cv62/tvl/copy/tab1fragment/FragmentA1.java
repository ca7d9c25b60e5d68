/*
 * Shows the app name and a seven-day calendar strip that runs from yesterday to five days ahead.
 * refreshCalendar reads today from the default Calendar, writes the year.month and day labels, and
 * takes seven weekday names from CommonUtil. It then moves one Calendar forward step by step to
 * fill the matching day numbers. finishCreateView runs it once, after the status-bar padding, and
 * then gives the three bottom images touch feedback. The click handler for those images first
 * checks isFastClick.
 */
package com.vr9.cv62.tvl.copy.tab1fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.appinfo.AppInfo;
import app.dependencies.util.CommonUtil;

import java.util.Calendar;

@SuppressLint("NonConstantResourceId")
public class FragmentA1 extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_bottom_three)
    public ImageView iv_bottom_three;
    @BindView(R.id.iv_bottom_two)
    public ImageView iv_bottom_two;
    @BindView(R.id.iv_bottom_one)
    public ImageView iv_bottom_one;
    @BindView(R.id.tv_app_name)
    public TextView tv_app_name;
    @BindView(R.id.tv_week_now)
    public TextView tv_week_now;
    @BindView(R.id.tv_day_now)
    public TextView tv_day_now;
    @BindView(R.id.tv_week_last)
    public TextView tv_week_last;
    @BindView(R.id.tv_week_next)
    public TextView tv_week_next;
    @BindView(R.id.tv_date)
    public TextView tv_date;
    @BindView(R.id.tv_day)
    public TextView tv_day;
    @BindView(R.id.tv_day_next)
    public TextView tv_day_next;
    @BindView(R.id.tv_day_last)
    public TextView tv_day_last;
    @BindView(R.id.tv_week_next_2)
    public TextView tv_week_next_2;
    @BindView(R.id.tv_week_next_3)
    public TextView tv_week_next_3;
    @BindView(R.id.tv_week_next_4)
    public TextView tv_week_next_4;
    @BindView(R.id.tv_week_next_5)
    public TextView tv_week_next_5;
    @BindView(R.id.tv_day_next_2)
    public TextView tv_day_next_2;
    @BindView(R.id.tv_day_next_3)
    public TextView tv_day_next_3;
    @BindView(R.id.tv_day_next_4)
    public TextView tv_day_next_4;
    @BindView(R.id.tv_day_next_5)
    public TextView tv_day_next_5;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_a1;
    }


    public final void refreshCalendar(){
        Calendar now;
        now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1; //获取到的月份是从0开始计数
        int day = now.get(Calendar.DAY_OF_MONTH);
        // The month is not zero-padded, so March is shown as the year followed by ".3".
        tv_date.setText(year + "." + (month));
        tv_day.setText(day + "日");

        // 日
        String date = CommonUtil.getDateString(year, month, day);
        tv_day_now.setText(String.valueOf(day));

        // 周
        String [] dates = CommonUtil.getWeekNames(date);
        // Index 0 goes to the yesterday slot and index 1 to today, matching the day numbers set
        // further down. The names must start one day before today for the two rows to line up.
        tv_week_last.setText(dates[0]);
        tv_week_now.setText(dates[1]);
        tv_week_next.setText(dates[2]);
        tv_week_next_2.setText(dates[3]);
        tv_week_next_3.setText(dates[4]);
        tv_week_next_4.setText(dates[5]);
        tv_week_next_5.setText(dates[6]);

        // now is changed in place, and each add builds on the one before. The -1 gives yesterday,
        // and the later adds move on from there rather than from today.
        now.add(Calendar.DATE, -1);
        int day1 = now.get(Calendar.DAY_OF_MONTH);
        tv_day_last.setText(String.valueOf(day1));
        // Adds 2 because now sits at yesterday, which lands on tomorrow. Calendar carries over
        // month ends: on the 31st of a 31-day month the strip reads 30, 31, 1, 2, 3, 4, 5.
        now.add(Calendar.DATE, 2);
        int day2 = now.get(Calendar.DAY_OF_MONTH);
        tv_day_next.setText(String.valueOf(day2));

        now.add(Calendar.DATE, 1);
        int day3 = now.get(Calendar.DAY_OF_MONTH);
        tv_day_next_2.setText(String.valueOf(day3));

        now.add(Calendar.DATE, 1);
        int day4 = now.get(Calendar.DAY_OF_MONTH);
        tv_day_next_3.setText(String.valueOf(day4));

        now.add(Calendar.DATE, 1);
        int day5 = now.get(Calendar.DAY_OF_MONTH);
        tv_day_next_4.setText(String.valueOf(day5));

        now.add(Calendar.DATE, 1);
        int day6 = now.get(Calendar.DAY_OF_MONTH);
        tv_day_next_5.setText(String.valueOf(day6));
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        tv_app_name.setText(AppInfo.getAppName());

        // The shown code calls refreshCalendar only here, so the strip shows the date from when
        // the view was created.
        refreshCalendar();
        addScaleTouch2(iv_bottom_one);
        addScaleTouch2(iv_bottom_two);
        addScaleTouch2(iv_bottom_three);
    }


    @OnClick({R.id.iv_bottom_three, R.id.iv_bottom_two, R.id.iv_bottom_one})
    public void onViewClicked(View view) {
        // Returns early whenever isFastClick reports true, before the switch over the three bottom
        // image ids.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_bottom_two:
                break;
            case R.id.iv_bottom_one:
                break;
            case R.id.iv_bottom_three:
                break;
        }
    }
}
