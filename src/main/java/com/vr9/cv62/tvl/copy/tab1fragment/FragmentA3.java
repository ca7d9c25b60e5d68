/*
 * Lays out a screen with three tab images. finishCreateView pads for the status bar and gives each
 * image touch feedback. The images share one click handler that returns at once when isFastClick
 * reports true and otherwise switches on the image id.
 */
package com.vr9.cv62.tvl.copy.tab1fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

@SuppressLint("NonConstantResourceId")
public class FragmentA3 extends BaseFragment {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_tab_three)
    public ImageView iv_tab_three;
    @BindView(R.id.iv_tab_two)
    public ImageView iv_tab_two;
    @BindView(R.id.iv_tab_one)
    public ImageView iv_tab_one;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_a3;
    }


    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // setStatusHeight needs iv_screen bound, which ButterKnife has done by the time
        // finishCreateView runs.
        setStatusHeight(iv_screen);
        addScaleTouch2(iv_tab_one);
        addScaleTouch2(iv_tab_two);
        addScaleTouch2(iv_tab_three);
    }


    @OnClick({R.id.iv_tab_three, R.id.iv_tab_two, R.id.iv_tab_one})
    public void onViewClicked(View view) {
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_tab_three:
                break;
            case R.id.iv_tab_two:
                break;
            case R.id.iv_tab_one:
                break;
        }
    }
}
