/*
 * Drives the accelerator screen with a fake permission requester and checks that its accelerate
 * button opens the speed test only after location access is granted. The host activity launches
 * the screen through startActivity, and the intent it starts is then built into a real activity.
 * The lambda records the permissions asked for and calls back with success only while grant[0] is
 * true, so flipping that flag between clicks covers both outcomes.
 */
package com.raldator.network_accelerator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NetworkAcceleratorActivityTest {

    @Test
    public void acceleratePasses_onlyWhenLocationIsGranted() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Single-slot arrays let the lambda record the request and read the toggle, since captured
        // locals must be effectively final.
        String[][] asked = new String[1][];
        boolean[] grant = {false};
        NetworkAcceleratorActivity.startActivity(host, "key", (context, permission, reason, permissions, call) -> {
            asked[0] = permissions;
            if (grant[0]) {
                call.onSuccess();
            }
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        NetworkAcceleratorActivity activity = Robolectric.buildActivity(NetworkAcceleratorActivity.class, intent).setup().get();
        // SecurityVerify refuses every key: the warning shows, the screen keeps working
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvSecurity).getVisibility());

        // Each click follows a one-second clock step, so the three clicks are a second apart on
        // the app's clock.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(R.id.btn_accelerate_network_accelerator).performClick();
        // With grant[0] still false the callback never runs, so the first click asks for exactly
        // the location set and starts nothing.
        assertArrayEquals(NetworkTestActivity.LOCATION_PERMISSIONS, asked[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        grant[0] = true;
        activity.findViewById(R.id.btn_accelerate_network_accelerator).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NetworkTestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("key", next.getStringExtra("security"));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(R.id.iv_poster_back_network_accelerator).performClick();
        assertTrue(activity.isFinishing());
    }
}
