/*
 * Launch screen: sets App.entryType to 1 when opened from the notification, records "intoApp" with
 * Tracker, and after one second opens MainActivity and finishes.
 */
package com.vr9.cv62.tvl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;

import app.dependencies.core.shared.stats.Tracker;
import app.dependencies.core.shared.util.NotifyUtil;

/** The launcher: starts KeepService ("intoApp"), then opens MainActivity after a second. */
public class SplashActivity extends BaseActivity {

    public final Handler handler = new Handler();

    @Override
    public int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Without the extra, entryType keeps its current value, 0 by default.
        if (getIntent().getBooleanExtra(NotifyUtil.EXTRA_FROM_NOTIFY, false)) {
            App.entryType = 1;
        }
        Tracker.record(this, "intoApp");
        handler.postDelayed(() -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending post stops a destroyed splash from still opening MainActivity a
        // second later.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
