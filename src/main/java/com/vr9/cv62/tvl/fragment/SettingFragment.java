/*
 * Hosts the shared settings view and fills it with the app key, launcher icon, background colour,
 * a text string and the gradle version from DependencyLines.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import butterknife.BindView;

import com.raldator.settings.ui.SettingsView;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.dependencies.DependencyLines;

@SuppressLint("NonConstantResourceId")
public class SettingFragment extends BaseFragment {

    @BindView(R.id.settingView)
    public SettingsView settingView;

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // initSettings must run after view binding, which is why it sits in finishCreateView.
        settingView.initSettings("YOUR_APP_KEY", R.mipmap.ic_launcher_round, R.color.color_f6f6f6_100, "保活文案", DependencyLines.gradle_version);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }
}
