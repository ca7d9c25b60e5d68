/*
 * Robolectric tests for starting the torch screen from a host activity. setUp registers camera "0"
 * as having a flash, so the screen has a torch to drive. One test grants the camera inside the
 * request callback and checks that the switch turns the torch on and off with matching status
 * text; the other never answers and expects nothing to start.
 */
package com.raldator.flashlight.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class FlashLightActivityTest {

    /** A host like the app's main activity, which hands the permission request on. */
    public static class Host extends BFYBaseActivity {
        /**
         * A platform layout is enough because the host only has to exist as a started activity.
         */
        @Override
        public int getBaseLayout() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initBaseView(Bundle savedInstanceState) {
        }
    }

    private Host host;
    private CameraManager cameraManager;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Host.class).setup().get();
        cameraManager = (CameraManager) host.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics withFlash = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Marking the flash as available makes camera 0 torch-capable for the shadow camera
        // manager.
        shadowOf(withFlash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameraManager).addCamera("0", withFlash);
    }

    @Test
    public void grantedCameraOpensScreenWhoseSwitchDrivesTheTorch() {
        // The callback checks that only the camera is requested, grants it on the application and
        // calls onSuccess, which lets startActivity go on to start the screen.
        FlashLightActivity.startActivity(host, "YOUR_APP_KEY", (context, permission, reason, permissions, call) -> {
            assertArrayEquals(new String[]{Manifest.permission.CAMERA}, permissions);
            shadowOf(context.getApplication()).grantPermissions(permissions);
            call.onSuccess();
        });
        // The intent recorded by the host is built into a real screen so its views can be clicked.
        FlashLightActivity activity = Robolectric.buildActivity(FlashLightActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        SwitchCompat swTorch = activity.findViewById(R.id.sw_torch);
        TextView state = activity.findViewById(R.id.tv_torch_state);

        // Each click flips camera 0's torch and the status text; the second click returns both to
        // off.
        swTorch.performClick();
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        assertEquals("手电筒已打开", state.getText().toString());

        swTorch.performClick();
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
        assertEquals("手电筒已关闭", state.getText().toString());
    }

    @Test
    public void refusedRequestOpensNothing() {
        // A callback that never calls back leaves the launch pending.
        FlashLightActivity.startActivity(host, "YOUR_APP_KEY", (context, permission, reason, permissions, call) -> { });
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
