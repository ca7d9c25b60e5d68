package com.raldator.network_accelerator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldator.network_accelerator.ui.NetworkAcceleratorView;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.network.util.NetUtils;
import app.features.accelerator.callback.AccelerateCallback;

public class NetworkAcceleratorActivity extends BFYBaseActivity {
    /**
     * Static because an Intent cannot carry a callback object. Each call to startActivity
     * overwrites it, so only the most recent caller's callback is used. It is cleared when the
     * screen finishes, so the caller is not kept alive.
     */
    public static AccelerateCallback callback;

    /**
     * 启动Activity
     *
     * @param context 上下文对象
     * @param security 标识信息
     * @param callback 回调接口
     *
     * 该方法用于启动NetworkAcceleratorActivity，传入的参数包括上下文、标识信息和回调接口。
     * 通过Intent传递数据到Activity中，并启动该Activity。
     */
    public static void startActivity(Context context, String security, AccelerateCallback callback) {
        // Assigned before the launch, so that initBaseView finds it when the activity is created.
        NetworkAcceleratorActivity.callback = callback;
        Intent intent = new Intent(context, NetworkAcceleratorActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_network_accelerator;
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // 网络加速
        NetworkAcceleratorView networkAcceleratorView = findViewById(R.id.menstruationCalculatorView);
        // The security string comes from the Intent extra. It is null if the activity was started
        // without going through startActivity.
        networkAcceleratorView.init(this, getIntent().getStringExtra("security"), callback);
        findViewById(R.id.iv_poster_back_network_accelerator).setOnClickListener(this::onBackClicked);
    }

    @Override
    public void initAnylayerShow() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            callback = null;
        }
    }


    /**
     * 返回按钮点击事件处理
     *
     * @param view 视图控件
     */
    private void onBackClicked(View view) {
        // Ignores taps that are too quick, so finish is not called repeatedly.
        if (NetUtils.isFastClick()) {
            return;
        }
        finish();
    }

}
