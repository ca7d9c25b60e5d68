/*
 * Shows the app name above three home images. finishCreateView pads for the status bar, writes the
 * name and gives each image touch feedback with addScaleTouch. This differs from the
 * addScaleTouch2 used on the sibling screens. The images share one click handler that returns at
 * once when isFastClick reports true.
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

@SuppressLint("NonConstantResourceId")
public class FragmentA6 extends BaseFragment {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.tv_app_name)
    public TextView tv_app_name;
    @BindView(R.id.iv_home_3)
    public ImageView iv_home_3;
    @BindView(R.id.iv_home_2)
    public ImageView iv_home_2;
    @BindView(R.id.iv_home_1)
    public ImageView iv_home_1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_a6;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        // The name comes from AppInfo.getAppName when the view is created and is not refreshed
        // later in the shown code.
        tv_app_name.setText(AppInfo.getAppName());

        addScaleTouch(iv_home_1);
        addScaleTouch(iv_home_2);
        addScaleTouch(iv_home_3);

    }


    @OnClick({R.id.iv_home_3, R.id.iv_home_2, R.id.iv_home_1})
    public void onViewClicked(View view) {
        // Returns early whenever isFastClick reports true, before the switch over the three home
        // image ids.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_home_3:
                break;
            case R.id.iv_home_2:
                break;
            case R.id.iv_home_1:
                break;
        }
    }
}
