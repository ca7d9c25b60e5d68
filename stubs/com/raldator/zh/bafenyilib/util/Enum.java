/*
 * Stand-in for the vendor SDK's enums (com.raldator.zh.bafenyilib, not served by any registry).
 */
package com.raldator.zh.bafenyilib.util;

public final class Enum {

    private Enum() {
    }

    public enum UrlType {
        UrlTypeUserAgreement,
        UrlTypePrivacy
    }

    public enum ShowUpdateType {
        ShowUpdateTypeNone,
        ShowUpdateTypeNormal
    }
}
