/*
 * Main screen that hosts four tab fragments in the R.id.tb container and switches between them
 * with hide/show transactions; fragments are added the first time they are shown. initView decides
 * whether to show an update badge, builds the first tab, runs the entry action, and registers an
 * event-bus listener. Depending on the launch, the entry action either shows a full-screen ad or
 * opens a stored notification URL. Event-bus messages start or stop a self-repeating notification
 * task on the shared handler. onDestroy removes that task, and the back key needs two presses
 * within two seconds to exit.
 */
package com.vr9.cv62.tvl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.fragment.EasyLearningFragment;
import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.fragment.SettingFragment;
import com.vr9.cv62.tvl.fragment.SmallSelectionFragment;

import app.dependencies.core.shared.stats.Tracker;
import app.dependencies.core.shared.util.AppUtil;
import app.dependencies.util.PermissionUtil;
import app.dependencies.core.shared.util.EventUtil;
import app.dependencies.core.shared.util.NotifyUtil;
import app.dependencies.core.shared.util.event.MessageEvent;

import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class MainActivity extends BaseActivity {

    /**
     * The four radio buttons mirror the selected tab: setTabChecked sets their checked state, and
     * onViewClicked moves the highlight background.
     */
    @BindView(R.id.rbt_main_home)
    public RadioButton rbt_main_home;
    @BindView(R.id.rbt_main_two)
    public RadioButton rbt_main_two;
    @BindView(R.id.rbt_main_three)
    public RadioButton rbt_main_three;
    @BindView(R.id.rbt_main_setting)
    public RadioButton rbt_main_setting;
    /**
     * viewTag is hidden, shown or made invisible by onResume and showUpdateBadge; iv_new_update is
     * only ever made visible here.
     */
    @BindView(R.id.viewTag)
    public View viewTag;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;

    /**
     * Created once per activity; their positions in getFragments are the tab indices 0 to 3 used
     * by switchFragment and currentIndex.
     */
    public final HomeFragment homeFragment = new HomeFragment();   //主页
    public final SmallSelectionFragment smallSelectionFragment = new SmallSelectionFragment();
    public final EasyLearningFragment easyLearningFragment = new EasyLearningFragment();   //轻松学
    public final SettingFragment settingFragment = new SettingFragment();   //设置

    /**
     * Index of the fragment currently shown; switchFragment hides fragments.get(currentIndex), so
     * this must stay in step with what is actually visible.
     */
    public int currentIndex = 0;
    public FragmentManager fragmentManager;
    public ArrayList<Fragment> fragments;
    /**
     * Starts at 0, so the first back press always differs from it by more than 2000 ms and shows
     * the toast.
     */
    public long lastBackPressTime;

    /**
     * Makes checkNotificationPermission run at most once per activity instance.
     */
    public boolean notifyChecked = false; //通知检测
    public Handler handler = new Handler();
    /**
     * Re-posts itself every 40000 ms, so once started it keeps sending notifications until
     * removeCallbacks is called; it is started only by a type 3 event.
     */
    public Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("hhc", "发送通知");
            NotifyUtil.sendNotification(MainActivity.this);
            handler.postDelayed(notifyRunnable, 40000);
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    /**
     * Must run before any switchFragment call, because it sets fragmentManager and fragments. Only
     * the currentIndex fragment (index 0 at startup) is placed here; the others are added on first
     * switch.
     */
    public final void initFragments() {
        // 将这些fragment放入ArrayList统一管理，主界面切换及生命周期的管理
        fragments = getFragments();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.tb, fragments.get(currentIndex));
        transaction.commit();
        setTabChecked(true, false, false, false);
    }

    public final void handleStartAction() {
        // App.entryType tells how the activity was entered: 0 for a normal launch, 1 when opened from a
        // notification.
        if (App.entryType == 0) {
            Log.e("hhc", "用户正常启动进入");
            showFullScreenAd();
        } else if (App.entryType == 1) {
            Log.e("hhc", "用户点击通知进入");
            // With no stored URL the default is empty, and openUrl then does nothing.
            openUrl(PreferenceUtil.getString("notifyUrl", ""));
        }
        // Reset so that a later pass through this method is treated as a normal launch.
        App.entryType = 0;
    }

    /**
     * If the "allowNotify" preference is still true but the system has notifications off, the
     * preference is set to false before the guide is shown, so the guide appears only once until
     * that preference changes.
     */
    public final void checkNotificationPermission() {
        if (notifyChecked) {
            return;
        }
        notifyChecked = true;
        if (!PreferenceUtil.getBoolean("allowNotify", true)) {
            return;
        }
        boolean isEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!isEnabled) {
            PreferenceUtil.put("allowNotify", false);
            PermissionUtil.showNotificationGuide(this);
        }
    }

    /**
     * VIP users see no ad. Of the callbacks, only a successful reward show logs an event; close
     * and error are ignored.
     */
    public final void showFullScreenAd() {
        if (!AppUtil.isVip()) {
            EventUtil.logEvent("006-1.30600.0-new2");
            BFYAdMethod.showFullScreenVideoAd(this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new FullScreenVideoAdCallback() {
                @Override
                public void OnClose() {

                }

                @Override
                public void onRewardSuccessShow() {
                    EventUtil.logEvent("007-1.30600.0-new3");
                }

                @Override
                public void error(boolean b, String s, int i) {

                }
            });

        }
    }

    public final void showUpdateBadge() {
        // INVISIBLE keeps viewTag's space in the layout while the update icon takes its visible
        // place.
        viewTag.setVisibility(View.INVISIBLE);
        iv_new_update.setVisibility(View.VISIBLE);
    }

    @Override
    public void initAnylayerShow() {
        super.initAnylayerShow();
        // Posts through a new Handler rather than the handler field, so the removeCallbacks calls
        // on that field do not affect this check.
        new Handler().postDelayed(this::checkNotificationPermission, 300);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Both version strings must parse as integers. For example, an update version "35" and an
        // app version "34" set hasNewVersion to true, and equal values set it to false.
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())) {
            App.hasNewVersion = true;
        } else {
            App.hasNewVersion = false;
        }
        if (App.hasNewVersion) { //判断是否需要更新
            showUpdateBadge();
        }
        //初始化Fragments
        initFragments();
        handleStartAction();
        //注册eventBus
        registerEventBusListener();
    }

    @Override
    public void onDestroy() {
        // Removing the pending notifyRunnable stops it from firing and re-posting itself after the
        // activity is destroyed.
        super.onDestroy();
        if (handler != null) {
            //移除通知任务
            handler.removeCallbacks(notifyRunnable);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a press at time 10000 shows the toast and stores 10000; a press at 11500
        // (difference 1500) finishes, while one at 12500 (difference 2500) shows the toast again.
        // Back is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //监听系统返回键
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(this, getResources().getString(R.string.press_exit_again), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                Tracker.record(this, "finish");
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When an update exists, viewTag keeps the INVISIBLE state set by showUpdateBadge.
        // Otherwise it is hidden only while the remote "PrivacyPolicy" value matches the stored
        // one.
        if (!App.hasNewVersion) {
            if (BFYConfig.getOtherParamsForKey("PrivacyPolicy", "").equals(PreferenceUtil.getString("PrivacyPolicy", ""))) {
                viewTag.setVisibility(View.GONE);
            } else {
                viewTag.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.rl_main_home, R.id.rl_main_two, R.id.rl_main_three, R.id.rl_main_setting})
    public void onViewClicked(View view) {
        // Each case switches the fragment, syncs the radio checks and puts the highlight
        // background only on the selected tab; the four cases differ only in the index.
        switch (view.getId()) {
            case R.id.rl_main_home:
                switchFragment(0);
                setTabChecked(true, false, false, false);
                currentIndex = 0;
                rbt_main_home.setBackgroundResource(R.mipmap.icon_tab_select);
                rbt_main_two.setBackground(null);
                rbt_main_three.setBackground(null);
                rbt_main_setting.setBackground(null);
                break;
            case R.id.rl_main_two:
                switchFragment(1);
                setTabChecked(false, true, false, false);
                currentIndex = 1;
                rbt_main_home.setBackground(null);
                rbt_main_two.setBackgroundResource(R.mipmap.icon_tab_select);
                rbt_main_three.setBackground(null);
                rbt_main_setting.setBackground(null);
                break;
            case R.id.rl_main_three:
                switchFragment(2);
                setTabChecked(false, false, true, false);
                currentIndex = 2;
                rbt_main_home.setBackground(null);
                rbt_main_two.setBackground(null);
                rbt_main_three.setBackgroundResource(R.mipmap.icon_tab_select);
                rbt_main_setting.setBackground(null);
                break;
            case R.id.rl_main_setting:
                switchFragment(3);
                setTabChecked(false, false, false, true);
                currentIndex = 3;
                rbt_main_home.setBackground(null);
                rbt_main_two.setBackground(null);
                rbt_main_three.setBackground(null);
                rbt_main_setting.setBackgroundResource(R.mipmap.icon_tab_select);
                break;
        }
    }

    /**
     * Takes exactly one true flag in every call made here, so one radio button is checked at a
     * time.
     */
    public final void setTabChecked(boolean isShowHomePage, boolean isShowTwoPage, boolean isShowThreePage, boolean isShowSettingPage) {
        rbt_main_home.setChecked(isShowHomePage);
        rbt_main_two.setChecked(isShowTwoPage);
        rbt_main_three.setChecked(isShowThreePage);
        rbt_main_setting.setChecked(isShowSettingPage);
    }

    //保持顺序跟底部tab顺序一致
    public ArrayList<Fragment> getFragments() {
        // Builds a new list on each call; initFragments calls it once and keeps the result in the
        // fragments field.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(homeFragment);
        fragments.add(smallSelectionFragment);
        fragments.add(easyLearningFragment);
        fragments.add(settingFragment);
        return fragments;
    }

    //切换fragment，切换时隐藏当前正在显示的，显示选中的
    public final void switchFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment willShowFragment = fragments.get(position);
        // The first visit to a tab adds its fragment to R.id.tb, and later visits only show it.
        // The current fragment is hidden either way, so only one is visible.
        if (willShowFragment.isAdded()) {
            transaction.hide(fragments.get(currentIndex)).show(willShowFragment);
        } else {
            transaction.hide(fragments.get(currentIndex)).add(R.id.tb, willShowFragment);
        }
        // Allows the commit even after the activity state has been saved; in that case the change
        // may not survive a state restore.
        transaction.commitAllowingStateLoss();
        //Let current index = position
        currentIndex = position;
    }

    public final void openUrl(String url) {
        if (isFinishing()) return;
        // The URL is handed over through the "myUrl" preference rather than an intent extra, and
        // an empty string starts nothing.
        if (!url.equals("")) {
            PreferenceUtil.put("myUrl", url);
            startActivity(new Intent(this, UrlActivity.class));
        }
    }

    //注册eventBus
    public final void registerEventBusListener() {
        // Type 2 stops the notification task. Type 3 first removes any pending run, so repeated
        // type 3 events never stack several 40-second chains, then restarts it after 5000 ms for
        // non-VIP users. Other types are ignored.
        createEventBus(new OnEventBusListener() {
            @Override
            public void onMessageEvent(MessageEvent event) {
                if (event.getType() == 2) {
                    //移除通知任务
                    if (handler != null) {
                        handler.removeCallbacks(notifyRunnable);
                    }
                } else if (event.getType() == 3) {
                    if (handler != null) {
                        handler.removeCallbacks(notifyRunnable);
                        if (!AppUtil.isVip()) {
                            handler.postDelayed(notifyRunnable, 5000);
                        }
                    }
                }
            }
        });
    }

}
