/*
 * Checks the settings view against a properties file written into a temporary folder, with the
 * bfy.config system property pointing at it. The view takes the update version and page addresses
 * from that file. setUp writes update version 1, sets the property, builds a bare activity and
 * initialises the view; tearDown clears the property so it does not reach other tests. Clicked
 * rows are judged by the view intent the activity started.
 */
package com.raldator.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.vr9.cv62.tvl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.dependencies.DependencyLines;

@RunWith(RobolectricTestRunner.class)
public class SettingsViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File config;
    private Activity activity;
    private SettingsView view;

    @Before
    public void setUp() throws IOException {
        config = folder.newFile("bfy_config.properties");
        writeConfig("1");
        System.setProperty("bfy.config", config.getPath());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new SettingsView(activity, null);
        view.initSettings("YOUR_APP_KEY", android.R.drawable.sym_def_app_icon, android.R.color.white,
                "保活文案", DependencyLines.gradle_version);
    }

    @After
    public void tearDown() {
        System.clearProperty("bfy.config");
    }

    /**
     * Rewrites the whole file with appVersionCode fixed at 1. An updateVersion above 1 therefore
     * means an update is available, as the update test shows by writing 1 and then 2.
     */
    private void writeConfig(String updateVersion) throws IOException {
        Files.write(config.toPath(), ("updateVersion=" + updateVersion + "\nappVersionCode=1\n"
                + "updateUrl=http://127.0.0.1/update\nuserAgreementUrl=http://127.0.0.1/agreement\n"
                + "privacyUrl=http://127.0.0.1/privacy\n").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns the data URI of the next started intent, after requiring it to be a view action. It
     * expects that something was started.
     */
    private String nextViewedUrl() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void updateCheckSaysLatestOrStartsTheUpdate() throws IOException {
        // With updateVersion equal to the version code, the row only toasts that the app is
        // already the latest version and starts nothing. The file is read again on the next click,
        // so after version 2 is written the same row opens the update address.
        view.findViewById(R.id.tv_settings_update).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        writeConfig("2");
        view.findViewById(R.id.tv_settings_update).performClick();
        assertEquals("http://127.0.0.1/update", nextViewedUrl());
    }

    @Test
    public void agreementAndPrivacyRowsOpenTheirUrls() {
        view.findViewById(R.id.tv_settings_agreement).performClick();
        assertEquals("http://127.0.0.1/agreement", nextViewedUrl());
        view.findViewById(R.id.tv_settings_privacy).performClick();
        assertEquals("http://127.0.0.1/privacy", nextViewedUrl());
    }

    @Test
    public void relyVersionListsTheDependenciesWithoutTheCodeFragment() {
        // The dependency string is a comma-separated list of name:version pairs with the
        // build-script keyword stripped out. These checks pin its first two entries, one in the
        // middle and the last.
        String versions = DependencyLines.gradle_version;
        assertTrue(versions.startsWith("appcompat:1.1.0, constraintlayout:1.1.3, "));
        assertTrue(versions.contains(", library:2.0, "));
        assertTrue(versions.endsWith(", ui_style_1:1.0.0"));
        assertFalse(versions.contains("implementation"));
    }
}
