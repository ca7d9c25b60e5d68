/*
 * Stand-in for the vendor ad SDK's callback (com.bfy.adlibrary, not served by any registry).
 */
package com.bfy.adlibrary.impl;

public interface FullScreenVideoAdCallback {
    void OnClose();

    void onRewardSuccessShow();

    void error(boolean b, String s, int i);
}
