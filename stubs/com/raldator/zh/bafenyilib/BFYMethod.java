/*
 * Stand-in for the vendor SDK's helper methods (com.raldator.zh.bafenyilib, not served by any
 * registry). Update checks compare BFYConfig's versions; URLs are handed to the platform.
 */
package com.raldator.zh.bafenyilib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.Enum;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BFYMethod {

    /** A Gradle dependency notation: implementation 'group:artifact:version[@type]'. */
    private static final Pattern NOTATION =
            Pattern.compile("^\\s*\\w+\\s+'([^':\\s]+):([^':\\s]+):([^'@\\s]+)(@\\w+)?'\\s*$");

    private BFYMethod() {
    }

    public interface UpdateTypeCallback {
        void onUpdateType(Enum.ShowUpdateType updateType);
    }

    /** The "artifact:version" of each dependency line, in order; other lines are skipped. */
    public static String getRelyVersion(String[] lines) {
        List<String> versions = new ArrayList<>();
        for (String line : lines) {
            Matcher matcher = NOTATION.matcher(line);
            if (matcher.matches()) {
                versions.add(matcher.group(2) + ":" + matcher.group(3));
            }
        }
        return String.join(", ", versions);
    }

    public static void getUpdateType(boolean showLoading, boolean manual, UpdateTypeCallback callback) {
        long update = Long.parseLong(BFYConfig.getUpdateVersion().trim());
        long current = Long.parseLong(BFYConfig.getAppVersionCode().trim());
        callback.onUpdateType(update > current ? Enum.ShowUpdateType.ShowUpdateTypeNormal
                : Enum.ShowUpdateType.ShowUpdateTypeNone);
    }

    public static void updateApk(Context context) {
        view(context, BFYConfig.getOtherParamsForKey("updateUrl", ""));
    }

    public static void openUrl(Activity activity, Enum.UrlType urlType) {
        String key = urlType == Enum.UrlType.UrlTypePrivacy ? "privacyUrl" : "userAgreementUrl";
        view(activity, BFYConfig.getOtherParamsForKey(key, ""));
    }

    private static void view(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
