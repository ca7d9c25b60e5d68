/*
 * Drives a settings and about screen. When the view is created it pads for the status bar, shows
 * or hides the update dot, fills in the app name and prepares a hidden version line that
 * registerTap reveals after rapid taps. The row clicks open the notice, contact, user-agreement
 * and privacy pages, or start an asynchronous update check. The privacy row and onResume share the
 * "PrivacyPolicy" preference: the row stores the current remote value, and onResume shows viewTag
 * only while the stored and remote values differ.
 */
package com.vr9.cv62.tvl.copy.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.Enum;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.ContactUsActivity;
import com.vr9.cv62.tvl.PrecautionsActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.appinfo.AppInfo;
import app.dependencies.DependencyLines;
import app.dependencies.util.CommonUtil;

@SuppressLint("NonConstantResourceId")
public class OldSettingFragment extends BaseFragment {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.tv_about_title_en)
    public TextView tv_about_title_en;
    @BindView(R.id.cl_about)
    public ConstraintLayout cl_about;
    @BindView(R.id.tv_about_version)
    public TextView tv_about_version;
    @BindView(R.id.viewTag)
    public View viewTag;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;

    /**
     * Counts consecutive taps on the about area that each came within 400 ms of the previous tap.
     * It is reset to 0 by a slower tap or by reaching 5.
     */
    public int tapCount = 0;
    /**
     * Wall-clock time in milliseconds of the previous tap. It starts at 0, so the first tap is
     * always treated as slow.
     */
    public long lastTapTime;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting_old;
    }

    /**
     * Reads the static App.hasNewVersion flag at the moment of the call. INVISIBLE rather than
     * GONE keeps the dot's space, so the layout does not shift when the flag changes.
     */
    public final void refreshUpdateDot() {
        if (App.hasNewVersion) {
            iv_new_update.setVisibility(View.VISIBLE);
        } else {
            iv_new_update.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        refreshUpdateDot();
        tv_about_title_en.setText(AppInfo.getAppName());
        // Joins the version name with the dependency version from BFYMethod.getRelyVersion. The
        // line is built here but hidden on the next line, so only registerTap can show it.
        tv_about_version.setText("Version " + CommonUtil.getVersionName(requireContext()) + " / " + BFYMethod.getRelyVersion(DependencyLines.dependencyLines) + "\n-d3.0.7");
        tv_about_version.setVisibility(View.INVISIBLE);
        // Five quick taps on the about area reveal the version line
        cl_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (registerTap()) {
                    tv_about_version.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick({R.id.rl_setting_invited, R.id.rl_test_google, R.id.rl_setting_score, R.id.rl_about_notice, R.id.rl_about_update, 2131296663})
    public void onViewClicked(View view) {
        // Returns early whenever isFastClick reports true, so a rapid double tap cannot open two
        // pages or start two update checks.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_about_notice:
                startActivity(new Intent(requireContext(), PrecautionsActivity.class));
                break;
            case R.id.rl_about_update:
                // Update check is async; the callback runs later and does nothing once the
                // fragment is detached, since requireContext would throw.
                BFYMethod.getUpdateType(false, true, updateType -> {
                    if (!isAdded()) {
                        return;
                    }
                    // Only ShowUpdateTypeNone shows the latest-version toast. Every other update
                    // type goes to BFYMethod.updateApk.
                    if (updateType == Enum.ShowUpdateType.ShowUpdateTypeNone) {
                        ToastUtils.showShort(getResources().getString(R.string.lastest_version));
                    } else {
                        BFYMethod.updateApk(requireContext());
                    }
                });
                break;
            case R.id.rl_setting_invited:
                // The cast requires the host activity to be a BaseActivity; with any other host it
                // throws ClassCastException.
                BFYMethod.openUrl((BaseActivity) requireContext(), Enum.UrlType.UrlTypeUserAgreement);
                break;
            case R.id.rl_test_google:
                // Stores the current remote privacy value before the page opens. When the user
                // returns, onResume then finds the two values equal and hides viewTag.
                PreferenceUtil.put("PrivacyPolicy", BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""));
                BFYMethod.openUrl((BaseActivity) requireContext(), Enum.UrlType.UrlTypePrivacy);
                break;
            case R.id.rl_setting_score:
                startActivity(new Intent(requireContext(), ContactUsActivity.class));
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including the return from the privacy page, so the marker
        // updates as soon as that page closes. It stays visible whenever the remote value changes
        // again.
        viewTag.setVisibility(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "").equals(PreferenceUtil.getString("PrivacyPolicy", "")) ? View.GONE : View.VISIBLE);
    }

    /**
     * A tap within 400 ms of the previous one increments the count, and any slower tap resets it
     * to 0. The first tap of a burst therefore only sets 0, and with gaps of 300 ms the counts go
     * 0, 1, 2, 3, 4, 5, so true comes on the sixth tap. The count then resets. Math.abs also
     * counts a backward clock jump of under 400 ms as quick.
     */
    public final boolean registerTap() {
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastTapTime) < 400L) {
            tapCount++;
        } else {
            tapCount = 0;
        }
        lastTapTime = currentTime;
        if (tapCount >= 5) {
            tapCount = 0;
            return true;
        }
        return false;
    }

}
