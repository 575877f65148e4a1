/*
 * Stand-in for the maker's licence check com.raldator.security (not served by any registry): it
 * can't reach the maker's licence server, so it always refuses and the screens show their notice.
 */
package com.raldator.security;

public class SecurityVerify {
    public static boolean securityPackageName(String packageName, String security) {
        return false;
    }
}
