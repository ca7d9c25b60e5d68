/*
 * Builds a tab of three image buttons, for the network accelerator, photo frame and flashlight,
 * each opening a library screen. finishCreateView adds the status-bar spacer and a press-scale
 * effect. onViewClicked ignores rapid taps and launches the tapped feature. Each launch passes a
 * callback that the library invokes when it needs a permission. The callback forwards the request
 * to PermissionUtil with its own request code, resumes the library on grant, and on denial shows a
 * toast naming the permission to enable.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.flashlight.ui.FlashLightActivity;
import com.raldator.network_accelerator.NetworkAcceleratorActivity;
import com.raldator.photoframe.ui.PhotoFrameActivity;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.features.accelerator.callback.AccelerateCallback;
import app.features.accelerator.callback.AccelerateResultCallback;
import app.features.photoframe.callback.PhotoFramePermissionRequest;
import app.features.photoframe.callback.PhotoFramePermissionResult;
import app.dependencies.util.ToastUtil;
import app.dependencies.util.PermissionUtil;

@SuppressLint("NonConstantResourceId")
public class SmallSelectionFragment extends BaseFragment {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_accelerator)
    public ImageView iv_accelerator;
    @BindView(R.id.iv_frame_photo)
    public ImageView iv_frame_photo;
    @BindView(R.id.iv_flashlight)
    public ImageView iv_flashlight;

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        // Uses addScaleTouch, not the addScaleTouch2 used by the other tab fragments.
        addScaleTouch(iv_accelerator);
        addScaleTouch(iv_frame_photo);
        addScaleTouch(iv_flashlight);
    }

    @OnClick({R.id.iv_accelerator, R.id.iv_frame_photo, R.id.iv_flashlight})
    public void onViewClicked(View view) {
        // When isFastClick reports true the tap is dropped before any screen starts.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_accelerator:
                NetworkAcceleratorActivity.startActivity(requireActivity(), "YOUR_APP_KEY", new AccelerateCallback() {
                    @Override
                    public void onRequestPermission(BFYBaseActivity context, String permission, String reason, String[] permissions, AccelerateResultCallback callBack) {
                        // Request code 1033. The denial toast asks the user to enable the location
                        // permission in system settings.
                        PermissionUtil.requestPermission(context, permission, 1033, reason, permissions, new PermissionUtil.PermissionCallback() {
                            @Override
                            public void onResult(boolean granted) {
                                if (granted) {
                                    callBack.onSuccess();
                                } else {
                                    ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启定位权限");
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.iv_frame_photo:
                // The "banAd" preference is set to true before the photo-frame screen opens.
                PreferenceUtil.put("banAd",true);
                PhotoFrameActivity.startActivity(requireContext(), "YOUR_APP_KEY", new PhotoFramePermissionRequest() {
                    @Override
                    public void onRequestPermission(BFYBaseActivity context, String permission, String reason, String[] permissions, PhotoFramePermissionResult callBack) {
                        // Same code 1085 as the photo-frame launch on the home tab. The denial
                        // toast names the camera permission.
                        PermissionUtil.requestPermission(context, permission, 1085, reason, permissions, new PermissionUtil.PermissionCallback() {
                            @Override
                            public void onResult(boolean granted) {
                                if (granted) {
                                    callBack.onSuccess();
                                } else {
                                    ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启相机权限");
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.iv_flashlight:
                // The cast throws ClassCastException if the hosting activity is not a
                // BFYBaseActivity. The lambda uses request code 1034 and follows the same
                // grant-or-toast pattern.
                FlashLightActivity.startActivity((BFYBaseActivity) requireActivity(), "YOUR_APP_KEY", (context, permission, reason, permissions, callBack) -> PermissionUtil.requestPermission(context, permission, 1034, reason, permissions, granted -> {
                    if (granted) {
                        callBack.onSuccess();
                    } else ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启相机权限");
                }));
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_small_selection;
    }
}
