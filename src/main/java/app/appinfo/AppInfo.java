package app.appinfo;

import com.blankj.utilcode.util.AppUtils;

/** The app's name, and a title with a text to show for it. */
public class AppInfo {

    /**
     * Public and mutable; NotifyUtil reads title and content as its fallback notification text.
     */
    public String title;
    public String content;

    public AppInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /**
     * Reads the app's label through AppUtils; it does not use title.
     */
    public static String getAppName() {
        return AppUtils.getAppName();
    }
}
