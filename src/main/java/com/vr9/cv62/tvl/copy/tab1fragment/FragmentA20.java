/*
 * Shows year.month and a row of seven day numbers, running from four days before today to two days
 * after, with today in the fifth slot. refreshDates, called from finishCreateView, works in a
 * fixed GMT+8 zone and fills each slot from the shared calendar field. The string fields keep the
 * last texts written. Four tab images share one click handler that first checks isFastClick.
 * Unlike the sibling screens, no status-bar padding is applied.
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

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("NonConstantResourceId")
public class FragmentA20 extends BaseFragment {

    @BindView(R.id.iv_tab_one)
    public ImageView iv_tab_one;
    @BindView(R.id.iv_tab_two)
    public ImageView iv_tab_two;
    @BindView(R.id.iv_tab_three)
    public ImageView iv_tab_three;
    @BindView(R.id.iv_tab_four)
    public ImageView iv_tab_four;
    @BindView(R.id.tv_day1)
    public TextView tv_day1;
    @BindView(R.id.tv_day2)
    public TextView tv_day2;
    @BindView(R.id.tv_day3)
    public TextView tv_day3;
    @BindView(R.id.tv_day4)
    public TextView tv_day4;
    @BindView(R.id.tv_day5)
    public TextView tv_day5;
    @BindView(R.id.tv_day6)
    public TextView tv_day6;
    @BindView(R.id.tv_month)
    public TextView tv_month;
    @BindView(R.id.tv_day7)
    public TextView tv_day7;

    /**
     * Reused by refreshDates for every offset. It keeps the GMT+8 zone through each setTime call,
     * because setTime changes only the instant.
     */
    public Calendar calendar;
    public int monthNumber;
    public String yearText;
    public String dayMinus4Text;
    public String dayMinus3Text;
    public String dayMinus2Text;
    public String dayMinus1Text;
    public String todayText;
    public String dayPlus1Text;
    public String dayPlus2Text;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_a20;
    }

    /**
     * Each offset starts again from new Date() and is measured from now, so the slots do not
     * depend on one another. If today is the 2nd after a 30-day month, the row reads 28, 29, 30,
     * 1, 2, 3, 4.
     */
    public final void refreshDates() {

        //调用现在的时间
        calendar = Calendar.getInstance();
        //设置时区为东八
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Year, month and today are read in GMT+8, so on a device in another zone they can differ
        // by a day from the device's own calendar.
        yearText = String.valueOf(calendar.get(Calendar.YEAR));
        monthNumber = calendar.get(Calendar.MONTH) + 1;



        tv_month.setText(yearText + "." + monthNumber);


        todayText = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        // The fifth slot holds today, the middle of the four-before and two-after range.
        tv_day5.setText(todayText);




        calendar.setTime(new Date());
        calendar.add(Calendar.DATE,-4);

        dayMinus4Text = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        tv_day1.setText(dayMinus4Text);

        //前三天
        //设置date,每次add，set，get都在当前date上进行
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE,-3);
        //获取前三天的日期
        dayMinus3Text = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        tv_day2.setText(dayMinus3Text);


        //前二天
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE,-2);
        //获取前二天的日期
        dayMinus2Text = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        tv_day3.setText(dayMinus2Text);



        //前一天
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE,-1);
        //获取前一天的日期
        dayMinus1Text = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        tv_day4.setText(dayMinus1Text);


        //后一天
        //设置date
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE,1);
        //获取后一天的日期
        dayPlus1Text = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        tv_day6.setText(dayPlus1Text);



        //后两天
        //设置date
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE,2);
        //获取后两天的日期
        dayPlus2Text = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        tv_day7.setText(dayPlus2Text);
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        refreshDates();

    }


    @OnClick({R.id.iv_tab_four, R.id.iv_tab_three, R.id.iv_tab_two, R.id.iv_tab_one})
    public void onViewClicked(View view) {
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_tab_four:
                break;
            case R.id.iv_tab_three:
                break;
            case R.id.iv_tab_two:
                break;
            case R.id.iv_tab_one:
                break;
        }
    }
}
