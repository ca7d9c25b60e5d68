/*
 * Fragment for fragment_b8 that passes the top image to setStatusHeight and gives two tab images
 * addScaleTouch2 and a click handler that shows a separate toast for each tab.
 */
package com.vr9.cv62.tvl.copy.tab2fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.dependencies.util.ToastUtil;

@SuppressLint("NonConstantResourceId")
public class FragmentB8 extends BaseFragment {


    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_tab_one)
    public ImageView iv_tab_one;
    @BindView(R.id.iv_tab_two)
    public ImageView iv_tab_two;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_b8;
    }



    @Override
    public void finishCreateView(Bundle bundle) {
        setStatusHeight(iv_screen);
        addScaleTouch2(iv_tab_one);
        addScaleTouch2(iv_tab_two);

    }


    /**
     * Clicks on either tab id land here. When isFastClick returns true, the method returns before
     * any toast; otherwise the view id picks the first or the second message.
     */
    @OnClick({R.id.iv_tab_one, R.id.iv_tab_two})
    public void onViewClicked(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_tab_one:

                ToastUtil.show(requireContext(), "点击功能1");

                break;
            case R.id.iv_tab_two:
                ToastUtil.show(requireContext(), "点击功能2");
                break;
        }

    }
}
