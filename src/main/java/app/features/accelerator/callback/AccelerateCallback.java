/*
 * The host implements this, receiving the activity, reason text and permissions, and reports
 * success only.
 */
package app.features.accelerator.callback;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

/**
 * 网络加速模块向宿主申请权限的回调（宿主申请到权限后调用 call.onSuccess()）
 */
public interface AccelerateCallback {
    void onRequestPermission(BFYBaseActivity context, String permission, String reason, String[] permissions, AccelerateResultCallback call);
}
