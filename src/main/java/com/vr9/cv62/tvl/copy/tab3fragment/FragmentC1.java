/*
 * Sets up a screen with two tappable panels. getLayoutId supplies the layout, and finishCreateView
 * passes iv_screen to setStatusHeight and each panel to addScaleTouch2. The bound click handler
 * then shows a toast naming the panel that was tapped.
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
public class FragmentC1 extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.cl_function_one)
    public ConstraintLayout cl_function_one;
    @BindView(R.id.cl_function_two)
    public ConstraintLayout cl_function_two;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_c1;
    }

    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(iv_screen);

        // Only the two panels get this treatment; iv_screen is used just for the status height.
        addScaleTouch2(cl_function_one);
        addScaleTouch2(cl_function_two);

    }


    @OnClick({R.id.cl_function_one, R.id.cl_function_two})
    public void onViewClicked(View view) {
        //双击控制
        if (isFastClick()) {
            // A tap that isFastClick flags ends here, so a quick repeat tap shows no second toast.
            return;
        }
        // Only the two ids listed in @OnClick reach this switch, so there is no default branch.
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
