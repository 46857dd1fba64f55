package com.mivorio.dev678369.app768919;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens: applies the theme, lays out the page with its title, and tells
 * whether ads may show.
 */
public abstract class MivorioActivity extends FragmentActivity {

    /**
     * AdBannerHelper shows the banner slot only when both this and isAdsEnabled return true.
     */
    protected abstract boolean shouldShowAds();

    protected abstract boolean isAdsEnabled();

    public abstract String[] getClassNames();

    protected abstract String getScreenName();

    protected abstract String getTitleText();

    protected abstract void setPageLayout();

    /**
     * Subclasses override to pick their theme; it is read before super.onCreate.
     */
    public int getThemeResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is made in super.onCreate.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    /**
     * The page layout is set before the title, which comes from getTitleText.
     */
    protected void setupContentView() {
        setPageLayout();
        setTitle(getTitleText());
    }

    public static class AdsHelper {
        /** Ads show unless the product that removes them was bought. */
        public boolean isEnabled(Context context, String removeAdsSku) {
            return !PurchaseStore.isPurchased(removeAdsSku);
        }
    }
}
