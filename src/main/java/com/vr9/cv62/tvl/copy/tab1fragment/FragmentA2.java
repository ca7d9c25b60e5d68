/*
 * Shows the app name and today's day and month. refreshToday reads both from the default Calendar.
 * finishCreateView pads for the status bar, gives one tab image and three bottom images touch
 * feedback, and then fills the labels. All four images share one click handler, which first checks
 * isFastClick.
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

import java.util.Calendar;

@SuppressLint("NonConstantResourceId")
public class FragmentA2 extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_tab_one)
    public ImageView iv_tab_one;
    @BindView(R.id.iv_bottom_three)
    public ImageView iv_bottom_three;
    @BindView(R.id.iv_bottom_two)
    public ImageView iv_bottom_two;
    @BindView(R.id.iv_bottom_one)
    public ImageView iv_bottom_one;
    @BindView(R.id.tv_app_name)
    public TextView tv_app_name;
    @BindView(R.id.tv_day)
    public TextView tv_day;
    @BindView(R.id.tv_month)
    public TextView tv_month;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_a2;
    }

    /**
     * Calendar months start at 0, hence the +1. March shows "3月", and the day number shows without
     * a leading zero.
     */
    public final void refreshToday(){
        Calendar now;
        now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_MONTH);
        tv_day.setText(String.valueOf(day));
        int month = now.get(Calendar.MONTH) + 1;
        tv_month.setText(month + "月");
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        addScaleTouch2(iv_tab_one);
        addScaleTouch2(iv_bottom_one);
        addScaleTouch2(iv_bottom_two);
        addScaleTouch2(iv_bottom_three);

        // Runs only when the view is created, so the labels keep that day's date until the view is
        // built again.
        refreshToday();
        tv_app_name.setText(AppInfo.getAppName());
    }

    @OnClick({R.id.iv_tab_one, R.id.iv_bottom_three, R.id.iv_bottom_two, R.id.iv_bottom_one})
    public void onViewClicked(View view) {
        // Returns early whenever isFastClick reports true, before the switch over the four image
        // ids.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_bottom_three:
                break;
            case R.id.iv_bottom_two:
                break;
            case R.id.iv_bottom_one:
                break;
            case R.id.iv_tab_one:
                break;
        }
    }
}
