/*
 * Sets up a screen with four tappable panels. finishCreateView passes iv_screen to setStatusHeight
 * and each panel to addScaleTouch2, and the click handler shows a toast naming the panel that was
 * tapped.
 */
package com.vr9.cv62.tvl.copy.tab3fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.dependencies.util.ToastUtil;

@SuppressLint("NonConstantResourceId")
public class FragmentC2 extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.cl_function_one)
    public ConstraintLayout cl_function_one;
    /**
     * The fields bind by id, so their order here has no effect; all four are passed to
     * addScaleTouch2 in numeric order below.
     */
    @BindView(R.id.cl_function_four)
    public ConstraintLayout cl_function_four;
    @BindView(R.id.cl_function_three)
    public ConstraintLayout cl_function_three;
    @BindView(R.id.cl_function_two)
    public ConstraintLayout cl_function_two;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_c2;
    }

    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(iv_screen);

        addScaleTouch2(cl_function_one);
        addScaleTouch2(cl_function_two);
        addScaleTouch2(cl_function_three);
        addScaleTouch2(cl_function_four);
    }

    @OnClick({R.id.cl_function_one, R.id.cl_function_two, R.id.cl_function_three, R.id.cl_function_four})
    public void onViewClicked(View view) {
        //双击控制
        if (isFastClick()) {
            // Taps that isFastClick flags end here without a toast.
            return;
        }
        // The four cases match the four ids in @OnClick one for one.
        switch (view.getId()) {
            case R.id.cl_function_one:
                ToastUtil.show(requireContext(),"点击功能1");
                break;
            case R.id.cl_function_two:
                ToastUtil.show(requireContext(),"点击功能2");
                break;
            case R.id.cl_function_three:
                ToastUtil.show(requireContext(),"点击功能3");
                break;
            case R.id.cl_function_four:
                ToastUtil.show(requireContext(),"点击功能4");
                break;
        }
    }
}
