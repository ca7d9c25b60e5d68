/*
 * Sets up a screen with three tappable panels. finishCreateView passes iv_screen to
 * setStatusHeight and each panel to addScaleTouch2. Clicks on any of the three are filtered by
 * isFastClick, and each remaining click shows a toast naming its panel.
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
public class FragmentC4 extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.cl_function_one)
    public ConstraintLayout cl_function_one;
    @BindView(R.id.cl_function_two)
    public ConstraintLayout cl_function_two;
    @BindView(R.id.cl_function_three)
    public ConstraintLayout cl_function_three;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_c4;
    }

    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(iv_screen);

        // All three bound panels are passed to addScaleTouch2.
        addScaleTouch2(cl_function_one);
        addScaleTouch2(cl_function_two);
        addScaleTouch2(cl_function_three);
    }


    @OnClick({R.id.cl_function_one, R.id.cl_function_two, R.id.cl_function_three})
    public void onViewClicked(View view) {
        //双击控制
        if (isFastClick()) {
            // A tap that isFastClick flags is dropped here, so no toast appears for it.
            return;
        }
        // There is one case per @OnClick id and no default, since no other view is wired to this
        // handler.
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
        }
    }
}
