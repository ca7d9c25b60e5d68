/*
 * Sets up a screen with two tappable panels. finishCreateView passes iv_screen to setStatusHeight
 * and both panels to addScaleTouch2, and each tap that is not flagged as too fast shows a toast
 * naming its panel.
 */
package com.vr9.cv62.tvl.copy.tab3fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.dependencies.util.ToastUtil;

public class FragmentC3 extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.cl_function_one)
    public ConstraintLayout cl_function_one;
    @BindView(R.id.cl_function_two)
    public ConstraintLayout cl_function_two;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_c3;
    }

    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(iv_screen);

        // Both panels bound above are passed to addScaleTouch2.
        addScaleTouch2(cl_function_one);
        addScaleTouch2(cl_function_two);
    }


    @OnClick({R.id.cl_function_one, R.id.cl_function_two})
    public void onViewClicked(View view) {
        //双击控制
        if (isFastClick()) {
            // A tap that isFastClick flags returns here, before the switch.
            return;
        }
        // Only the two @OnClick ids arrive here.
        switch (view.getId()) {
            case R.id.cl_function_one:
                ToastUtil.show(requireContext(),"点击功能1");
                break;
            case R.id.cl_function_two:
                ToastUtil.show(requireContext(),"点击功能2");
                break;
        }
    }
}
