/*
 * Stand-in for the app store's billing service, which is not linked in: it answers unpaid, unless
 * a test's own call records a purchase.
 */
package com.mivorio.dev678369.app768919;

import java.util.HashSet;
import java.util.Set;

final class PurchaseStore {
    /** Filled only by tests. */
    static final Set<String> purchased = new HashSet<String>();

    private PurchaseStore() {
    }

    static boolean isPurchased(String sku) {
        return purchased.contains(sku);
    }
}
