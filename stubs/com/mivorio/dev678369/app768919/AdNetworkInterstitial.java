/*
 * Stand-in for the ad network's interstitial, which is not linked in: it never has an ad, so the
 * caller's action runs at once.
 */
package com.mivorio.dev678369.app768919;

import android.app.Activity;

class AdNetworkInterstitial extends InterstitialHelperBase {
    @Override
    protected void load() {
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean canShow(Activity activity) {
        return false;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected int getState() {
        return ActionTiming.ON_SHOWN;
    }
}
