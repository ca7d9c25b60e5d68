/*
 * Runs the speed-test screen against a local HTTP server and checks the figures it measures and
 * shows, the no-network path, the dashboard angle and the replay of a stored result. setUp points
 * NetUtils.SPEED_SERVER at a loopback server whose three endpoints move Robolectric's clock by
 * fixed amounts, so the measured times are known in advance. The test thread then polls with await
 * while the activity's worker makes the requests. SpeedResult's static fields carry results
 * between the activity and the assertions, and the stored-run test presets them together with the
 * is_load flag.
 */
package com.raldator.network_accelerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.network.util.NetUtils;
import app.network.util.SpeedResult;

@RunWith(RobolectricTestRunner.class)
public class NetworkTestActivityTest {
    /**
     * Size of the download body and the expected upload total: 1,048,576 bytes.
     */
    private static final int MB = 1024 * 1024;
    private HttpServer server;
    /**
     * Count of handled requests and total request-body bytes; both are written from server
     * threads, hence atomic.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private final AtomicInteger uploaded = new AtomicInteger();

    @Before
    public void setUp() throws IOException {
        // The server holds Robolectric's clock: each answer "takes" the given time
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ping", ex -> respond(ex, 40, 0));
        server.createContext("/download", ex -> respond(ex, 500, MB));
        server.createContext("/upload", ex -> respond(ex, 250, 0));
        server.start();
        // Port 0 in create lets the system pick a free port, which is read back here so the
        // activity's requests reach this server.
        PreferenceUtil.put(NetUtils.SPEED_SERVER, "http://127.0.0.1:" + server.getAddress().getPort());
        Context app = RuntimeEnvironment.getApplication();
        // Gives the shadow Wi-Fi manager an empty, non-null scan result list.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>());
    }

    /**
     * Counts the request, reads and counts its whole body, then advances the clock by millis
     * before replying, so the client sees that much time pass between sending and receiving; bytes
     * zeros follow the headers.
     */
    private void respond(HttpExchange exchange, long millis, int bytes) throws IOException {
        requests.incrementAndGet();
        uploaded.addAndGet(exchange.getRequestBody().readAllBytes().length);
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        // In HttpServer a length of -1 means no body and 0 means chunked, so zero-byte replies
        // pass -1.
        exchange.sendResponseHeaders(200, bytes == 0 ? -1 : bytes);
        exchange.getResponseBody().write(new byte[bytes]);
        exchange.close();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void runAgainstServer_showsMeasuredDelayAndSpeeds() throws InterruptedException {
        NetworkTestActivity activity = Robolectric.buildActivity(NetworkTestActivity.class).setup().get();
        // testing is already true once setup returns, so the run begins without any click.
        assertTrue(activity.testing);
        // Advances the main looper 500 ms so main-thread work due in that span runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the main looper stays still while a request is timed (only the server moves the clock)
        await(() -> requests.get() == 3, false);
        // The awaits run in order: three pings counted with the looper still, then finished with
        // it idling, then the download and upload make five requests, then testing clears.
        await(() -> activity.finished, true);
        await(() -> requests.get() == 5, false);
        await(() -> !activity.testing, true);
        // 3 pings of 40 ms, 1 MB down in 0.5 s, 1 MB up in 0.25 s: no figure can beat these.
        // Other threads of the run may move the shared clock too, so the lower bounds leave room.
        assertEquals(MB, uploaded.get());
        // Speeds are in MB/s: 1 MB over 0.5 s gives the cap of 2, and over 0.25 s the cap of 4;
        // delay may read up to ten times a 40 ms ping.
        assertBetween(40, 400, SpeedResult.delay);
        assertBetween(0.25, 2, SpeedResult.download);
        assertBetween(0.5, 4, SpeedResult.upload);
        // Labels use twoDecimalFormat with an "ms" suffix for delay and " MB/s" for speeds;
        // uploadNumberText shows the upload figure without a unit.
        assertEquals(activity.twoDecimalFormat.format(SpeedResult.delay) + "ms", activity.delayText.getText().toString());
        assertEquals(activity.twoDecimalFormat.format(SpeedResult.download) + " MB/s", activity.downloadText.getText().toString());
        assertEquals(activity.twoDecimalFormat.format(SpeedResult.upload) + " MB/s", activity.uploadText.getText().toString());
        assertEquals(activity.twoDecimalFormat.format(SpeedResult.upload), activity.uploadNumberText.getText().toString());
        assertEquals(View.GONE, activity.uploadLoading.getVisibility());
        assertEquals(activity.getString(R.string.test_done_network_accelerator), activity.stateText.getText().toString());
        assertPercent(activity.downloadAcceleratePercentText.getText().toString());
        // A default of true makes a missing key fail, so is_load must be stored as false after a
        // live run.
        assertFalse(PreferenceUtil.getBoolean("is_load", true));
    }

    @Test
    public void noNetwork_toastsAndStartsNothing() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the screen report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // a device without Wi-Fi at all: the screen still opens
        ((ShadowContextImpl) Shadow.extract(((Application) app).getBaseContext())).removeSystemService(Context.WIFI_SERVICE);
        NetworkTestActivity activity = Robolectric.buildActivity(NetworkTestActivity.class).setup().get();
        // Setup alone raises the no-network toast, hides the testing layout and creates no test
        // thread.
        assertEquals("网络未连接！", latestToast());
        assertEquals(View.GONE, activity.testingLayout.getVisibility());
        assertNull(activity.testThread);
        // Idling the looper, sleeping on the real clock and idling again gives any stray thread
        // the chance to send a request before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TimeUnit.MILLISECONDS.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, requests.get());
        assertFalse(activity.finished);

        // the strategy icon opens the strategy screen, whose back button closes it
        activity.findViewById(R.id.iv_accelerate_strategy_network_accelerator).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccelerateStrategyActivity.class.getName(), next.getComponent().getClassName());
        AccelerateStrategyActivity strategy = Robolectric.buildActivity(AccelerateStrategyActivity.class, next).setup().get();
        // One clock second before the back click, as with the clicks in the accelerator test.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        strategy.findViewById(R.id.iv_strategy_back_network_accelerator).performClick();
        assertTrue(strategy.isFinishing());
    }

    @Test
    public void dashboardAngle_atBandEdges() {
        // Expected angles, as pairs of seek value and degrees: from 350 to 550 each unit adds 0.24
        // (450 gives 24, and 300 extends below to -12); from 550 to 700 each unit adds 0.96 (600
        // gives 48 + 50 × 0.96 = 96); above 700 each unit adds 0.192 (800 gives 192 + 100 × 0.192
        // = 211.2).
        float[][] cases = {{350, 0}, {450, 24}, {550, 48}, {551, 48.96f}, {600, 96}, {650, 144}, {700, 192}, {701, 192.192f}, {800, 211.2f}, {300, -12}};
        for (float[] c : cases) {
            // The angle comes from the seek value alone, with null as the first argument.
            assertEquals("seek " + c[0], c[1], NetworkTestActivity.calculateDashboardAngle(null, (int) c[0]), 1e-3);
        }
    }

    @Test
    public void storedRun_isShownOnce() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Preset results plus is_load set to true make setup display a stored run even with no
        // network.
        SpeedResult.delay = 40;
        SpeedResult.download = 2;
        SpeedResult.upload = 0;
        PreferenceUtil.put("is_load", true);
        NetworkTestActivity activity = Robolectric.buildActivity(NetworkTestActivity.class).setup().get();
        // The stored 40 and 2 print as "40ms" and "2 MB/s", with no trailing decimals.
        assertEquals("40ms", activity.delayText.getText().toString());
        assertEquals("2 MB/s", activity.downloadText.getText().toString());
        // delay 40 - 40/20 * (12..16); download 2 + 2/20 * (12..16)
        double delay = Double.parseDouble(activity.delayAccelerateText.getText().toString().replace("ms", ""));
        assertTrue(delay >= 8 && delay <= 16);
        double download = Double.parseDouble(activity.downloadAccelerateText.getText().toString().replace(" MB/s", ""));
        assertTrue(download >= 3.2 && download <= 3.6);
        assertPercent(activity.downloadAcceleratePercentText.getText().toString());
        // no upload: no percentage (division by zero is skipped)
        assertEquals("--", activity.uploadAcceleratePercentText.getText().toString());

        // Clearing the label and calling showTestResult again checks that the stored run is not
        // drawn a second time: the label stays empty.
        activity.delayText.setText("");
        activity.showTestResult();
        assertEquals("", activity.delayText.getText().toString());
    }

    /**
     * Polls done up to 1000 times at 10 ms of real time (about 10 s), idling the main looper first
     * when asked, asserts that it holds, then sleeps 200 ms more so work that follows the
     * condition can settle.
     */
    private static void await(BooleanSupplier done, boolean idleMainLooper) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            if (idleMainLooper) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // not Thread.sleep: on Robolectric's main thread that moves the clock
            TimeUnit.MILLISECONDS.sleep(10);
        }
        assertTrue(done.getAsBoolean());
        TimeUnit.MILLISECONDS.sleep(200);
    }

    /**
     * Idles the looper so a posted toast is shown, then reads the text of the toast's message
     * view.
     */
    private static String latestToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static void assertBetween(double min, double max, double value) {
        // The 1e-9 slack on max absorbs floating-point error at an exact cap, such as 1 MB over
        // exactly 0.25 s.
        assertTrue(min + " <= " + value + " <= " + max, value >= min && value <= max + 1e-9);
    }

    private static void assertPercent(String text) {
        // Strips the percent sign; the accepted range is 60 to 80 inclusive.
        double percent = Double.parseDouble(text.replace("%", ""));
        assertTrue(text, percent >= 60 && percent <= 80);
    }
}
