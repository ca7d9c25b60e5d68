package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.base.BaseActivity;

/**
 * 注意事项
 */
public class PrecautionsActivity extends BaseActivity {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.tv_copyright)
    public TextView tv_copyright;

    @Override
    public int getLayout() {
        return R.layout.activity_precautions;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        tv_copyright.setText("Copyright © Northwind Studio");
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        // The back button is the only bound view; with no isFastClick check, every tap reaches
        // finish.
        if (view.getId() == R.id.iv_back) {
            PrecautionsActivity.this.finish();
        }
    }
}
