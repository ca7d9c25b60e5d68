/*
 * Has only a success call, so a refusal produces no call.
 */
package app.features.accelerator.callback;

/**
 * 权限申请结果：已授权
 */
public interface AccelerateResultCallback {
    void onSuccess();
}
