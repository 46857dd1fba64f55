package com.mivorio.dev678369.app768919;

import android.view.View;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

/**
 * Shows or hides a screen's banner slot. No ad network is linked in, so a shown slot stays empty.
 */
public final class AdBannerHelper {
    /**
     * Held weakly so a finished screen's layout can still be collected; hide() then finds null and
     * does nothing.
     */
    private static WeakReference<LinearLayout> slot = new WeakReference<LinearLayout>(null);

    private AdBannerHelper() {
    }

    public static void attach(MivorioActivity activity, LinearLayout layout, AdSettings.BannerPosition position) {
        // Replaced on every attach, so hide() acts only on the slot attached last; a null layout
        // empties it.
        slot = new WeakReference<LinearLayout>(layout);
        if (layout != null) {
            layout.setVisibility(activity.shouldShowAds() && activity.isAdsEnabled() ? View.VISIBLE : View.GONE);
        }
    }

    public static void hide() {
        LinearLayout layout = slot.get();
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }
}
