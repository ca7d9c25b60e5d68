/*
 * Starts the conversion screen through its static starter with a key and builds the activity from
 * the intent that the starter queued on the application. It then checks that the security warning
 * is visible and that a sample sentence converts to traditional characters and back to the
 * original simplified text.
 */
package com.raldator.traditionalchinese.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vr9.cv62.tvl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TraditionalChineseActivityTest {

    @Test
    public void convertsSimplifiedToTraditionalAndBack() {
        Application app = RuntimeEnvironment.getApplication();
        TraditionalChineseActivity.startActivity(app, "YOUR_APP_KEY");
        Intent intent = shadowOf(app).getNextStartedActivity();
        TraditionalChineseActivity activity =
                Robolectric.buildActivity(TraditionalChineseActivity.class, intent).setup().get();
        // The stand-in licence check refuses: the warning shows and the screen still works.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvSecurity).getVisibility());

        EditText input = activity.findViewById(R.id.et_input);
        TextView result = activity.findViewById(R.id.tv_result);
        // 头发 is in the sample because 发 has two traditional forms and this phrase needs 髮 rather
        // than 發. Converting back must still yield 发.
        input.setText("简体中文，这里的头发");
        activity.findViewById(R.id.btn_to_traditional).performClick();
        assertEquals("簡體中文，這裡的頭髮", result.getText().toString());

        input.setText(result.getText());
        activity.findViewById(R.id.btn_to_simplified).performClick();
        assertEquals("简体中文，这里的头发", result.getText().toString());
    }
}
