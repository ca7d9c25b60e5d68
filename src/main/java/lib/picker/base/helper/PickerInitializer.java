package lib.picker.base.helper;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * Readies the utilities the picker uses (toasts, sizes) for the application.
 */
public class PickerInitializer {

    /**
     * Casts the application context to Application, so it must be called with a Context of a
     * running app.
     */
    public static void init(Context context) {
        Utils.init((Application) context.getApplicationContext());
    }

    /**
     * Another name for init that does the same work.
     */
    public static void initialize(Context context) {
        init(context);
    }
}
