/*
 * Shows today's date and opens a content page for whichever of three cards is tapped.
 * finishCreateView sets up the status-bar spacer and the press-scale effect on each card, then
 * writes the current date, computed in the fixed GMT+8 zone, into tv_day. onViewClicked maps each
 * card id to one of two launchers, which pack the card's values into Intent extras for
 * EveryDayLongActivity or EveryDayImageContentActivity.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.EveryDayImageContentActivity;
import com.vr9.cv62.tvl.EveryDayLongActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import java.util.Calendar;
import java.util.TimeZone;

@SuppressLint("NonConstantResourceId")
public class EasyLearningFragment extends BaseFragment {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.cl_function_one)
    public ConstraintLayout cl_function_one;
    @BindView(R.id.cl_function_two)
    public ConstraintLayout cl_function_two;
    @BindView(R.id.cl_function_three)
    public ConstraintLayout cl_function_three;
    @BindView(R.id.tv_day)
    public TextView tv_day;
    /**
     * Date parts from the last finishCreateView run; nothing else in this class writes them.
     */
    public String year;
    public int month,day;
    public Calendar calendar;

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        addScaleTouch2(cl_function_one);
        addScaleTouch2(cl_function_two);
        addScaleTouch2(cl_function_three);

        calendar = Calendar.getInstance();
        // The zone is fixed, so near midnight the shown date can differ from the device's local
        // date.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        year = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, hence the +1. The month is then padded to two digits but
        // the day is not: month 3, day 5 prints as "03" and "5".
        month = calendar.get(Calendar.MONTH) + 1;
        String mm;
        if (String.valueOf(month).length() == 1) {
            mm = "0" + month;
        } else {
            mm = String.valueOf(month);
        }
        day = calendar.get(Calendar.DAY_OF_MONTH);
        tv_day.setText("·" + year + " " + mm + " " + day + "·");
    }

    @OnClick({R.id.cl_function_one, R.id.cl_function_two, R.id.cl_function_three})
    public void onViewClicked(View view) {
        // When isFastClick reports true the tap is dropped before any activity starts.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.cl_function_one:
                // The two numbers go out unchanged as the "width" and "height" extras, next to the
                // image resource.
                startLongContentActivity(375, 1932, R.mipmap.icon_health_tips_result);
                break;
            case R.id.cl_function_two:
                // The body text is read from the child_protection string resource at click time.
                startImageContentActivity(R.mipmap.icon_child_protection_result, "注意低龄幼儿疫情防护！", getResources().getString(R.string.child_protection));
                break;
            case R.id.cl_function_three:
                startLongContentActivity(375, 1094, R.mipmap.icon_food_four_sex_result);
                break;
            default:
                break;
        }
    }

    public final void startImageContentActivity(int src, String title, String text) {
        Intent intent = new Intent(requireContext(), EveryDayImageContentActivity.class);
        intent.putExtra("src", src);
        intent.putExtra("title", title);
        intent.putExtra("text", text);
        startActivity(intent);
    }

    /**
     * The receiving activity reads these extras by the keys "width", "height" and "src".
     */
    public final void startLongContentActivity(int width, int height, int src) {
        Intent intent = new Intent(requireContext(), EveryDayLongActivity.class);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("src", src);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_easy_learning;
    }
}
