/*
 * Opens the intent only from inside the Runnable handed to a fresh AdNetworkInterstitial's show,
 * so that show call decides when the activity starts.
 */
package com.mivorio.dev678369.app768919;

import android.app.Activity;
import android.content.Intent;

/** Starts activities through the app's interstitial. */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void launch(final Activity activity, final Intent intent) {
        new AdNetworkInterstitial().show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
