/*
 * Opens each tab of the main screen and taps its tiles. It checks which activity each tile starts,
 * how permission dialogs and refusals behave, and that detail pages show the extras they receive.
 * main() builds MainActivity, idles, and clicks the home, second or third tab. tap() clears the
 * fragment's fast-click time, clicks, and returns the class of the next started activity or null.
 * Every click idles the main looper so dialogs and posted callbacks settle before assertions.
 */
package com.vr9.cv62.tvl;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.raldator.network_accelerator.NetworkAcceleratorActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.base.BaseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    /** ButterKnife ignores taps until the main looper runs; a test ended without idling leaves it so. */
    @Before
    public void setUp() throws ReflectiveOperationException {
        enableTaps();
    }

    /**
     * Sets ButterKnife's static enabled flag back to true through reflection. The field is static,
     * hence the null target, and MainActivityTest calls this too.
     */
    static void enableTaps() throws ReflectiveOperationException {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * tab 0, 1 and 2 select home, the second and the third tab.
     */
    private MainActivity main(int tab) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(activity.findViewById(new int[]{R.id.rl_main_home, R.id.rl_main_two, R.id.rl_main_three}[tab]));
        return activity;
    }

    /** Taps the view (past the fast-click guard) and gives the started activity's class name. */
    private String tap(BaseFragment fragment, View view) {
        // Zeroing lastClickTime makes the fragment's fast-click check see this tap as long after
        // the previous one.
        fragment.lastClickTime = 0;
        click(view);
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    private static void answerDialog(int button) {
        // Clicks a button of the most recent dialog and idles so its callback runs.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(button));
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void homeTilesOpenTheirScreensWhenGranted() {
        // With all three permissions granted, the tiles start their screens directly. Opening the
        // frame screen also stores banAd as true, and the day label shows the day of month of the
        // fragment's calendar.
        shadowOf(app).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        com.vr9.cv62.tvl.fragment.HomeFragment home = main(0).homeFragment;
        assertEquals("com.raldator.traditionalchinese.ui.TraditionalChineseActivity", tap(home, home.iv_traditional_chinese));
        assertEquals("com.raldator.photoframe.ui.PhotoFrameActivity", tap(home, home.iv_frame_photo));
        assertTrue(PreferenceUtil.getBoolean("banAd", false));
        assertTrue(tap(home, home.iv_triadic_grid_diagram).startsWith("com.raldator.jigsawthree."));
        assertEquals(String.valueOf(home.calendar.get(java.util.Calendar.DAY_OF_MONTH)), home.tv_day7.getText());
    }

    @Test
    public void homeTilesToastWhenRefused() {
        com.vr9.cv62.tvl.fragment.HomeFragment home = main(0).homeFragment;
        // Without permissions, the frame tile only opens an explanation dialog. Declining it
        // toasts that the camera permission must be turned on in the system settings.
        assertNull(tap(home, home.iv_frame_photo));
        answerDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("请到设置-应用-权限管理中开启相机权限", ShadowToast.getTextOfLatestToast());

        // The system refuses: the toast names what is still missing.
        assertNull(tap(home, home.iv_triadic_grid_diagram));
        // Accepting requests the permissions. The reply grants the first two and denies the third,
        // and the toast still asks for the camera permission.
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请到设置-应用-权限管理中开启相机权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smallSelectionTilesOpenTheirScreens() {
        com.vr9.cv62.tvl.fragment.SmallSelectionFragment selection = main(1).smallSelectionFragment;
        assertEquals("com.raldator.network_accelerator.NetworkAcceleratorActivity", tap(selection, selection.iv_accelerator));
        // Each dialog tells the reason for its permission.
        Activity accelerator = Robolectric.buildActivity(NetworkAcceleratorActivity.class).setup().get();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        click(accelerator.findViewById(R.id.btn_accelerate_network_accelerator));
        assertEquals(app.getString(R.string.location_content_network_accelerator), dialogMessage());
        assertNull(tap(selection, selection.iv_flashlight));
        assertEquals(app.getString(R.string.flash_light_permission), dialogMessage());
        answerDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("请到设置-应用-权限管理中开启相机权限", ShadowToast.getTextOfLatestToast());
        shadowOf(app).grantPermissions(CAMERA);
        assertEquals("com.raldator.flashlight.ui.FlashLightActivity", tap(selection, selection.iv_flashlight));
    }

    @Test
    public void easyLearningCardsOpenLongAndPictureScreens() {
        com.vr9.cv62.tvl.fragment.EasyLearningFragment learning = main(2).easyLearningFragment;
        learning.lastClickTime = 0;
        click(learning.cl_function_three);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EveryDayLongActivity.class.getName(), intent.getComponent().getClassName());
        // The third card passes width 375, height 1094 and an image resource. The long page sets
        // its image and a 375:1094 constraint ratio, so the image keeps those proportions at any
        // width.
        assertEquals(375, intent.getIntExtra("width", 0));
        assertEquals(1094, intent.getIntExtra("height", 0));
        assertEquals(R.mipmap.icon_food_four_sex_result, intent.getIntExtra("src", 0));
        EveryDayLongActivity longPage = Robolectric.buildActivity(EveryDayLongActivity.class, intent).setup().get();
        assertNotNull(longPage.iv_src.getDrawable());
        assertEquals("375:1094", ((androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) longPage.iv_src.getLayoutParams()).dimensionRatio);

        learning.lastClickTime = 0;
        click(learning.cl_function_two);
        intent = shadowOf(activity).getNextStartedActivity();
        // The second card's page shows a fixed title, a string resource as body and an image, and
        // its back button finishes it.
        EveryDayImageContentActivity page = Robolectric.buildActivity(EveryDayImageContentActivity.class, intent).setup().get();
        assertEquals("注意低龄幼儿疫情防护！", page.tv_title.getText().toString());
        assertEquals(app.getString(R.string.child_protection), page.tv_text.getText().toString());
        assertNotNull(page.iv_src.getDrawable());
        click(page.findViewById(R.id.iv_back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void contactNoticesAndRenameOpenAndClose() {
        // Each simple page must finish from its back button. The class name is the assertion
        // message, so a failure names the page.
        for (Class<? extends Activity> type : java.util.Arrays.asList(ContactUsActivity.class, PrecautionsActivity.class, RenameActivity.class)) {
            Activity page = Robolectric.buildActivity(type).setup().get();
            click(page.findViewById(R.id.iv_back));
            assertTrue(type.getSimpleName(), page.isFinishing());
        }
    }
}
