/*
 * Fragment that inflates fragment_b1, passes the top image to setStatusHeight, puts the app name
 * in the title text, and registers two tab images with addScaleTouch2 and a shared click handler.
 */
package com.vr9.cv62.tvl.copy.tab2fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import com.blankj.utilcode.util.AppUtils;

@SuppressLint("NonConstantResourceId")
public class FragmentB1 extends BaseFragment {


    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.tv_app_name)
    public TextView tv_app_name;
    @BindView(R.id.iv_tab_one)
    public ImageView iv_tab_one;
    @BindView(R.id.iv_tab_two)
    public ImageView iv_tab_two;

    public FragmentB1() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_b1;
    }



    @Override
    public void finishCreateView(Bundle bundle) {
        setStatusHeight(iv_screen);
        // App name comes from AppUtils.getAppName() rather than a fixed string.
        tv_app_name.setText(AppUtils.getAppName());

        // Both tab images get addScaleTouch2, and their ids are also listed in the @OnClick
        // annotation on onViewClicked.
        addScaleTouch2(iv_tab_one);
        addScaleTouch2(iv_tab_two);

    }


    /**
     * ButterKnife routes clicks on both tab ids here; when isFastClick returns true, the click is
     * dropped before the switch examines the id.
     */
    @OnClick({R.id.iv_tab_one, R.id.iv_tab_two})
    public void onViewClicked(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_tab_one:

                break;
            case R.id.iv_tab_two:
                break;
        }

    }
}
