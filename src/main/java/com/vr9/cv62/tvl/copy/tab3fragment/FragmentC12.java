/*
 * Shows a dated screen with four tappable panels. finishCreateView passes iv_screen to
 * setStatusHeight and each panel to addScaleTouch2, then writes today's date into tv_date. The
 * bound click handler shows a toast naming the panel tapped.
 */
package com.vr9.cv62.tvl.copy.tab3fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.dependencies.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NonConstantResourceId")
public class FragmentC12 extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.tv_date)
    public TextView tv_date;
    @BindView(R.id.cl_function_one)
    public ConstraintLayout cl_function_one;
    @BindView(R.id.cl_function_two)
    public ConstraintLayout cl_function_two;
    @BindView(R.id.cl_function_three)
    public ConstraintLayout cl_function_three;
    @BindView(R.id.cl_function_four)
    public ConstraintLayout cl_function_four;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_c12;
    }

    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(iv_screen);

        // All four bound panels are passed to addScaleTouch2 in the same way.
        addScaleTouch2(cl_function_one);
        addScaleTouch2(cl_function_two);
        addScaleTouch2(cl_function_three);
        addScaleTouch2(cl_function_four);

        // Runs last, after the panels are set up; it only needs tv_date to be bound.
        showDate();
    }

    public final void showDate() {
        // A four-digit year, then a two-digit month and a two-digit day, joined by middle dots, in
        // the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy·MM·dd");
        String date = sdf.format(new Date());
        tv_date.setText(date);
    }

    @OnClick({R.id.cl_function_one, R.id.cl_function_two, R.id.cl_function_three, R.id.cl_function_four})
    public void onViewClicked(View view) {
        //双击控制
        if (isFastClick()) {
            // A tap that isFastClick flags is dropped here before any toast.
            return;
        }
        // Each of the four ids in @OnClick has its own case, and each case shows a different
        // toast.
        switch (view.getId()) {
            case R.id.cl_function_one:
                ToastUtil.show(requireContext(), "点击功能1");
                break;
            case R.id.cl_function_two:
                ToastUtil.show(requireContext(), "点击功能2");
                break;
            case R.id.cl_function_three:
                ToastUtil.show(requireContext(), "点击功能3");
                break;
            case R.id.cl_function_four:
                ToastUtil.show(requireContext(), "点击功能4");
                break;
        }
    }
}
