/*
 * Holds Gradle dependency declarations as plain string lines. When the class is first initialized,
 * it passes the whole array to BFYMethod.getRelyVersion to produce the gradle_version constant.
 * Both members are static finals, so the derived string is computed once per class load and never
 * refreshed. Changing the listed dependencies means editing the array literal and rebuilding.
 */
package app.dependencies;

import com.raldator.zh.bafenyilib.BFYMethod;

/**
 * Final and holding only static members, so it acts as a constant holder; the implicit public
 * constructor still allows instances, which carry no state.
 */
public final class DependencyLines {
    public static final String[] dependencyLines = {
        "    implementation fileTree(include: ['*.jar', '*.aar'], dir: 'libs')",
        "    implementation 'androidx.appcompat:appcompat:1.1.0'",
        "    implementation 'androidx.constraintlayout:constraintlayout:1.1.3'",
        "    implementation 'androidx.legacy:legacy-support-v4:1.0.0'",
        "    implementation 'com.google.android.material:material:1.2.1'",
        "    implementation 'androidx.multidex:multidex:2.0.1'",
        "    implementation 'androidx.recyclerview:recyclerview:1.1.0'",
        "    implementation 'com.jakewharton:butterknife:10.1.0'",
        "    implementation 'com.trello:rxlifecycle-components:0.6.1'",
        "    implementation 'com.github.bumptech.glide:glide:4.11.0'",
        "    implementation 'com.daimajia.easing:library:2.0@aar'",
        "    implementation 'com.daimajia.androidanimations:library:2.3@aar'",
        "    implementation 'com.alibaba:fastjson:1.2.56'",
        "    implementation 'com.github.goweii:AnyLayer:2.5.0'",
        "    implementation 'com.tencent.bugly:crashreport:4.0.4'",
        "    implementation 'com.muddzdev:styleabletoast:2.2.3'",
        "    implementation 'com.ms:Banner-androidx:2.3.17'",
        "    implementation 'jp.wasabeef:glide-transformations:4.1.0'",
        "    implementation 'com.yanzhenjie.recyclerview:support:1.3.2'",
        "    implementation 'com.gitee.dvoyages:Android_RaldatorSdk_cn:2.9.1'",
        "    implementation 'com.gitee.dvoyages:Android_RaldatorAd_cn:3.1.6'",
        "    implementation 'cn.jiguang.sdk:jcore:3.1.2'",
        "    implementation 'cn.jiguang.sdk:janalytics:2.1.4'",
        "    implementation 'cn.jiguang.sdk:jpush:4.6.0'",
        "    implementation 'com.huawei.hms:push:6.1.0.300'",
        "    implementation 'cn.jiguang.sdk.plugin:huawei:4.6.0'",
        "    implementation 'cn.jiguang.sdk.plugin:xiaomi:4.6.0'",
        "    implementation 'cn.jiguang.sdk.plugin:oppo:4.6.0'",
        "    implementation 'cn.jiguang.sdk.plugin:vivo:4.6.0'",
        "    implementation 'cn.jiguang.sdk.plugin:meizu:4.6.0'",
        "    implementation 'com.github.open-android:WheelPicker:v1.0.0'",
        "    implementation 'com.github.smarxpan:NotchScreenTool:0.0.1'",
        "    implementation 'org.greenrobot:eventbus:3.2.0'",
        "    implementation 'com.google.code.gson:gson:2.8.9'",
        "    implementation 'io.github.zguop:pager2Banner:1.0.5'",
        "    implementation 'com.tencent.mm.opensdk:wechat-sdk-android-without-mta:6.6.5'",
        "    implementation 'com.raldator.security:security:1.0.0'",
        "    implementation 'com.raldator.settings:ui_style_8:1.0.0'",
        "    implementation 'com.raldator.traditionalchinese:ui_style_1:1.0.0@aar'",
        "    implementation 'com.raldator.photoframe:ui_style_2:1.0.0@aar'",
        "    implementation 'com.raldator.jigsawthree:ui_style_1:1.0.0@aar'",
        "    implementation 'com.qmuiteam:qmui:1.4.4'",
        "    implementation 'com.xw.repo:bubbleseekbar:3.20-lite'",
        "    implementation 'androidx.camera:camera-core:1.0.0-beta12'",
        "    implementation 'androidx.camera:camera-camera2:1.0.0-beta12'",
        "    implementation 'androidx.camera:camera-lifecycle:1.0.0-beta12'",
        "    implementation 'androidx.camera:camera-view:1.0.0-alpha19'",
        "    implementation 'androidx.camera:camera-extensions:1.0.0-alpha19'",
        "    implementation 'com.yalantis:ucrop:2.2.0'",
        "    implementation 'com.raldator.flashlight:core:1.0.0@aar'",
        "    implementation 'com.raldator.flashlight:ui_style_1:1.0.0@aar'",
         "    implementation 'com.raldator.network_accelerator:ui_style_1:1.0.0@aar'",
         "        if (line.contains('implementation')) {"
    };

    /** The "artifact:version" list of the dependency lines above, which the settings screen shows. */
    public static final String gradle_version = BFYMethod.getRelyVersion(dependencyLines);
}
