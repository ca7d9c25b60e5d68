package com.vr9.cv62.tvl.application;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import app.appinfo.AppInfo;

public class App extends Application {

    /** How MainActivity was entered: 0 a normal start, 1 from the notification (SplashActivity sets it). */
    public static int entryType = 0;
    /** The configured update version is above the app's (MainActivity sets it). */
    public static boolean hasNewVersion = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // This must run first, because getAppInfo and every other caller of Utils.getApp depend on
        // it.
        Utils.init(this);
    }

    /** Title and text of the service's notification. */
    public static AppInfo getAppInfo() {
        // A new AppInfo is built on each call.
        return new AppInfo(AppInfo.getAppName(), Utils.getApp().getString(com.vr9.cv62.tvl.R.string.keep_notify_content));
    }
}
