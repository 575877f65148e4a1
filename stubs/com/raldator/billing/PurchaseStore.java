/*
 * Stand-in for the maker's in-app purchase and trial service (not served by any registry, and its
 * store can't be reached from here): nothing has been bought and no trial runs, so every check
 * answers unpaid. Only a test's own call changes that.
 */
package com.raldator.billing;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class PurchaseStore {
    private static final Set<String> purchased = new HashSet<>();

    public static boolean isPurchased(Context context, String product) {
        return purchased.contains(product);
    }

    /** For tests only: records a purchase of the product, or forgets them all when null. */
    public static void setPurchasedForTest(String product) {
        if (product == null) purchased.clear();
        else purchased.add(product);
    }
}
