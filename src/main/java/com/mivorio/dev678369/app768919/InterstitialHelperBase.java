/*
 * Base for interstitial-ad helpers that runs a caller's action at most once per show call, at the
 * point that getState() selects. show() stores the action and runs it at once either for
 * BEFORE_SHOW or AFTER_SHOW_REQUEST timing or when the ad is not ready; otherwise it leaves the
 * action for the subclass to release by calling onShown or onFailed. Each path that runs the
 * action also hides the ad banner.
 */
package com.mivorio.dev678369.app768919;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    /**
     * Cleared right after it runs, so a later callback in the same cycle cannot run it again.
     */
    private Runnable pendingAction;
    boolean enabled = true;

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract void load();

    protected abstract boolean isLoaded();

    protected abstract boolean canShow(Activity activity);

    protected void onClosed() {
    }

    /**
     * Runs the action for ON_SHOWN and ON_SHOWN_OR_FAILED timings, and always hides the banner;
     * under ON_SHOWN a failure leaves the action unrun.
     */
    protected final void onShown() {
        if (getState() == ActionTiming.ON_SHOWN || getState() == ActionTiming.ON_SHOWN_OR_FAILED) {
            runPendingAction();
        }
        AdBannerHelper.hide();
    }

    protected final void onFailed() {
        if (getState() == ActionTiming.ON_SHOWN_OR_FAILED) {
            runPendingAction();
        }
        AdBannerHelper.hide();
    }

    protected abstract int getState();

    /**
     * When the broadcast reports the Paused state while audioPaused is set, it stores the item
     * carried by the intent in pendingAudio and clears the flag, so only the first such broadcast
     * is captured.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("".equals(action)) {
                    String message = intent.getStringExtra("");
                    AudioPlaybackService.PlaybackState state = AudioPlaybackService.PlaybackState.valueOf(message);
                    switch (state) {
                        case Paused:
                            if (audioPaused) {
                                pendingAudio = (AudioItem) intent.getParcelableExtra("");
                                audioPaused = false;
                            }
                            break;
                    }
                }
            }
        }
    }

    static boolean audioPaused;
    static AudioItem pendingAudio;
    static AudioServiceReceiver audioReceiver;
    static Context appContext;

    protected abstract boolean isReady();

    /**
     * Returns isReady(). For example, with BEFORE_SHOW timing and a ready ad, the action runs
     * first and true is returned; with ON_SHOWN timing and no ready ad, the action runs at once
     * and false is returned.
     */
    public final boolean show(Runnable processAction) {
        pendingAction = processAction;

        if (getState() == ActionTiming.BEFORE_SHOW) {
            runPendingAction();
            AdBannerHelper.hide();
        }

        boolean canShow = isReady();
        if (!canShow || getState() == ActionTiming.AFTER_SHOW_REQUEST) {
            runPendingAction();
            AdBannerHelper.hide();
        }

        return canShow;
    }
}
