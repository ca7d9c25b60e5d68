/*
 * Turns the camera flash on and off as a torch. startActivity asks the host for the camera
 * permission, and this screen opens only from the grant callback, with the security key passed
 * along. On creation it hides the tvSecurity view when SecurityVerify accepts that key for this
 * package and shows it otherwise. It then looks for the first camera with a flash. Without one the
 * switch is disabled; otherwise each switch change sets the torch mode and updates the state text.
 */
package com.raldator.flashlight.ui;

import android.Manifest;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.raldator.flashlight.callback.FlashLightPermissionRequest;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.R;

/**
 * 手电筒：开关控制相机闪光灯的常亮模式（CameraManager.setTorchMode），并显示当前状态。
 */
public class FlashLightActivity extends BFYBaseActivity {

    private CameraManager cameraManager;
    private String cameraId;
    private TextView tvState;

    /** The screen opens only after the host's request reports the camera permission granted. */
    public static void startActivity(BFYBaseActivity activity, String key, FlashLightPermissionRequest request) {
        // The lambda is the FlashLightPermissionResult. If the host never calls onSuccess, nothing
        // starts.
        request.onRequestPermission(activity, "flash_light_camera", activity.getString(R.string.flash_light_permission),
                new String[]{Manifest.permission.CAMERA},
                () -> activity.startActivity(new Intent(activity, FlashLightActivity.class).putExtra("security", key)));
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_flash_light;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setBarForWhite();
        findViewById(R.id.tvSecurity).setVisibility(
                SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security")) ? View.GONE : View.VISIBLE);
        tvState = findViewById(R.id.tv_torch_state);
        SwitchCompat swTorch = findViewById(R.id.sw_torch);
        cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        // cameraManager must be set before this call, because flashCameraId queries it.
        cameraId = flashCameraId();
        // No camera reports a flash, or the camera list could not be read. The state text says so,
        // and the listener below is never installed.
        if (cameraId == null) {
            tvState.setText(R.string.flash_light_none);
            swTorch.setEnabled(false);
            return;
        }
        swTorch.setOnCheckedChangeListener((button, on) -> {
            try {
                cameraManager.setTorchMode(cameraId, on);
                tvState.setText(on ? R.string.flash_light_on : R.string.flash_light_off);
            } catch (CameraAccessException e) {
                tvState.setText(R.string.flash_light_error);
            }
        });
    }

    /** The first camera that has a flash unit, or null. */
    private String flashCameraId() {
        try {
            for (String id : cameraManager.getCameraIdList()) {
                // FLASH_INFO_AVAILABLE can be null; Boolean.TRUE.equals counts null as no flash.
                if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    return id;
                }
            }
        } catch (CameraAccessException ignored) {
        }
        return null;
    }
}
