/*
 * The constructor inflates view_settings into this frame, and initSettings must then be called to
 * fill it. That call shows tvSecurity unless SecurityVerify accepts the package with the key, and
 * sets the background, icon, app name, version and the two given texts. It then wires three taps:
 * user agreement, privacy policy and an update check.
 */
package com.raldator.settings.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.AppUtils;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.Enum;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;

/**
 * 设置页：图标、应用名、版本、用户协议、隐私政策、检查更新与保活说明。
 * It is inflated in an activity's layout, so its context is that activity.
 */
public class SettingsView extends FrameLayout {

    public SettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_settings, this, true);
    }

    /**
     * key is checked against the package name, and iconRes and bgColorRes are resource ids.
     * keepAliveText and dependencyVersions are shown exactly as passed.
     */
    public void initSettings(String key, int iconRes, int bgColorRes, String keepAliveText, String dependencyVersions) {
        Context context = getContext();
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(context.getPackageName(), key) ? GONE : VISIBLE);
        setBackgroundColor(ContextCompat.getColor(context, bgColorRes));
        ((ImageView) findViewById(R.id.iv_settings_icon)).setImageResource(iconRes);
        ((TextView) findViewById(R.id.tv_settings_name)).setText(AppUtils.getAppName());
        ((TextView) findViewById(R.id.tv_settings_version)).setText(context.getString(R.string.settings_version, AppUtils.getAppVersionName()));
        ((TextView) findViewById(R.id.tv_settings_rely)).setText(dependencyVersions);
        ((TextView) findViewById(R.id.tv_settings_keep_alive)).setText(keepAliveText);
        // The cast relies on the view's context being an Activity, and a different context would
        // fail with ClassCastException at tap time.
        findViewById(R.id.tv_settings_agreement).setOnClickListener(v -> BFYMethod.openUrl((Activity) context, Enum.UrlType.UrlTypeUserAgreement));
        findViewById(R.id.tv_settings_privacy).setOnClickListener(v -> {
            // The policy shown is stored, so MainActivity hides the tab's marker on return.
            PreferenceUtil.put("PrivacyPolicy", BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""));
            // The page opens only after the preference is written, so the stored value is already
            // in place when the user comes back.
            BFYMethod.openUrl((Activity) context, Enum.UrlType.UrlTypePrivacy);
        });
        // The answer arrives in the lambda. ShowUpdateTypeNone shows the up-to-date toast, and any
        // other type hands off to updateApk.
        findViewById(R.id.tv_settings_update).setOnClickListener(v -> BFYMethod.getUpdateType(false, true, updateType -> {
            if (updateType == Enum.ShowUpdateType.ShowUpdateTypeNone) {
                Toast.makeText(context, R.string.settings_latest, Toast.LENGTH_SHORT).show();
            } else {
                BFYMethod.updateApk(context);
            }
        }));
    }
}
