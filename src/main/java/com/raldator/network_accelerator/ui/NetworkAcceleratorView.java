/*
 * The host must call init after inflation. It shows tvSecurity unless SecurityVerify accepts the
 * package name with the given key, then wires the accelerate button. A tap that
 * NetUtils.isFastClick flags does nothing. Otherwise the callback is asked to request the location
 * permissions, and the test screen opens with the same key and callback.
 */
package com.raldator.network_accelerator.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.raldator.network_accelerator.NetworkTestActivity;
import com.raldator.network_accelerator.R;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.features.accelerator.callback.AccelerateCallback;
import app.network.util.NetUtils;

/**
 * 网络加速首页：加速按钮先经宿主申请定位权限，授权后进入测速界面
 */
public class NetworkAcceleratorView extends FrameLayout {

    public NetworkAcceleratorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(BFYBaseActivity activity, String security, AccelerateCallback callback) {
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(activity.getPackageName(), security) ? GONE : VISIBLE);
        findViewById(R.id.btn_accelerate_network_accelerator).setOnClickListener(v -> {
            if (NetUtils.isFastClick()) {
                return;
            }
            // The launch is wrapped in the last argument, so NetworkTestActivity opens only if the
            // callback runs it.
            callback.onRequestPermission(activity, activity.getString(R.string.location_fun_network_accelerator),
                    activity.getString(R.string.location_content_network_accelerator), NetworkTestActivity.LOCATION_PERMISSIONS,
                    () -> NetworkTestActivity.launch(activity, security, callback));
        });
    }
}
