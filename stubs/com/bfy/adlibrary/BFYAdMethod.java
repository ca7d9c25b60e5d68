/*
 * Stand-in for the vendor's ad SDK (com.bfy.adlibrary, not served by any registry): it shows no
 * ad and tells the callback so.
 */
package com.bfy.adlibrary;

import android.app.Activity;

import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;

public final class BFYAdMethod {

    private BFYAdMethod() {
    }

    public static void showFullScreenVideoAd(Activity activity, String adServer, String adJson,
                                             FullScreenVideoAdCallback callback) {
        callback.error(false, "no ad in this build", -1);
    }
}
