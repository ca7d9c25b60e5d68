/*
 * Stand-in for the vendor's licence check (com.raldator.security, not served by any registry).
 * No licence server can be reached here, so every key is refused.
 */
package com.raldator.security;

public final class SecurityVerify {

    private SecurityVerify() {
    }

    public static boolean securityPackageName(String packageName, String key) {
        return false;
    }
}
