/*
 * Shows a month label and a seven-day strip that runs from yesterday to five days ahead. It uses
 * CommonUtil.getShortWeekNames for the weekday row. refreshCalendar runs once from
 * finishCreateView after the status-bar padding and fills both rows from the current default
 * Calendar. The click handler is bound to three tab ids that have no fields in this class, and it
 * first checks isFastClick.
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

import app.dependencies.util.CommonUtil;

import java.util.Calendar;

@SuppressLint("NonConstantResourceId")
public class FragmentA10 extends BaseFragment {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.tv_date)
    public TextView tv_date;
    @BindView(R.id.tv_day_now)
    public TextView tv_day_now;


    @BindView(R.id.tv_week_last)
    public TextView tv_week_last;
    @BindView(R.id.tv_week_next)
    public TextView tv_week_next;
    @BindView(R.id.tv_week_now)
    public TextView tv_week_now;
    @BindView(R.id.tv_week_next_2)
    public TextView tv_week_next_2;
    @BindView(R.id.tv_week_next_3)
    public TextView tv_week_next_3;
    @BindView(R.id.tv_week_next_4)
    public TextView tv_week_next_4;
    @BindView(R.id.tv_week_next_5)
    public TextView tv_week_next_5;

    @BindView(R.id.tv_day_last)
    public TextView tv_day_last;
    @BindView(R.id.tv_day_next)
    public TextView tv_day_next;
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
        return R.layout.fragment_a10;
    }


    public final void refreshCalendar(){
        Calendar now;
        now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1; //获取到的月份是从0开始计数
        int day = now.get(Calendar.DAY_OF_MONTH);
        // Writes year and month as they are, with no padding, for example ".3" after the year in
        // March.
        tv_date.setText(year + "." + (month));

        // 日
        String date = CommonUtil.getDateString(year, month, day);
        tv_day_now.setText(String.valueOf(day));

        // 周
        String [] dates = CommonUtil.getShortWeekNames(date);
        tv_week_last.setText(dates[0]);
        tv_week_now.setText(dates[1]);
        tv_week_next.setText(dates[2]);
        tv_week_next_2.setText(dates[3]);
        tv_week_next_3.setText(dates[4]);
        tv_week_next_4.setText(dates[5]);
        tv_week_next_5.setText(dates[6]);

        // Steps one Calendar in place. The -1 gives yesterday, the next +2 gives tomorrow, and
        // each +1 after that moves one more day. Month ends carry over, so the 30th of a 30-day
        // month reads 29, 30, 1, 2, 3, 4, 5.
        now.add(Calendar.DATE, -1);
        int day1 = now.get(Calendar.DAY_OF_MONTH);
        tv_day_last.setText(String.valueOf(day1));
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

        // This is the only call in the shown code, so the labels keep the date from when the view
        // was created.
        refreshCalendar();
    }


    @OnClick({R.id.iv_tab_one, R.id.iv_tab_two, R.id.iv_tab_three})
    public void onViewClicked(View view) {
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_tab_one:
                break;
            case R.id.iv_tab_two:
                break;
            case R.id.iv_tab_three:
                break;
        }
    }
}
