package com.raldator.zh.bafenyilib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void runs() {
        Activity a = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        TextView t = new TextView(a);
        t.setText(com.vr9.cv62.tvl.R.string.app_name);
        assertEquals("快乐拼图", t.getText().toString());
        com.raldator.zh.bafenyilib.util.PreferenceUtil.put("k", 3);
        assertEquals(3, com.raldator.zh.bafenyilib.util.PreferenceUtil.getInt("k", 0));
    }
}
