/*
 * Fragment for fragment_b3 that passes the top image to setStatusHeight and gives one plain image
 * and two RoundImageView tabs addScaleTouch2 and a shared click handler keyed by view id.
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
import com.vr9.cv62.tvl.view.round.RoundImageView;

@SuppressLint("NonConstantResourceId")
public class FragmentB3 extends BaseFragment {


    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_tab_one)
    public ImageView iv_tab_one;
    @BindView(R.id.riv_tab_two)
    public RoundImageView riv_tab_two;
    @BindView(R.id.riv_tab_three)
    public RoundImageView riv_tab_three;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_b3;
    }


    @Override
    public void finishCreateView(Bundle bundle) {
        setStatusHeight(iv_screen);


        // Each view given addScaleTouch2 here is also listed in the @OnClick ids below.
        addScaleTouch2(iv_tab_one);
        addScaleTouch2(riv_tab_two);
        addScaleTouch2(riv_tab_three);

    }



    /**
     * ButterKnife sends clicks on all three tab ids here; a true from isFastClick returns before
     * the id is examined.
     */
    @OnClick({R.id.iv_tab_one, R.id.riv_tab_two, R.id.riv_tab_three})
    public void onViewClicked(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_tab_one:


                break;
            case R.id.riv_tab_two:




                break;
            case R.id.riv_tab_three:



                break;

        }

    }
}
