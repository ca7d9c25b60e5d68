/*
 * Shows the activity_accelerate_strategy layout, and its only behaviour is the back icon, which
 * closes the screen unless NetUtils.isFastClick reports a tap too soon after the previous one. The
 * base class drives setup through getBaseLayout and initBaseView, and the remaining hooks are left
 * empty.
 */
package com.raldator.network_accelerator;

import android.os.Bundle;
import android.view.View;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.network.util.NetUtils;

public class AccelerateStrategyActivity extends BFYBaseActivity {

    @Override
    public int getBaseLayout() {
        return R.layout.activity_accelerate_strategy;
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // 返回
        findViewById(R.id.iv_strategy_back_network_accelerator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetUtils.isFastClick()) {
                    return;
                }
                finish();
            }
        });
    }

    @Override
    public void initAnylayerShow() {
    }

}
