package com.mivorio.dev678369.app768919;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {
    /**
     * Counts how often the action has run; runsAt sets it back to zero so each timing is counted
     * from nothing.
     */
    private int runs;
    private final Runnable action = () -> runs++;

    /** An interstitial at that timing, with an ad when ready. */
    private static InterstitialHelperBase interstitial(final int state, final boolean ready) {
        return new AdNetworkInterstitial() {
            @Override
            protected boolean isReady() {
                return ready;
            }

            @Override
            protected int getState() {
                return state;
            }
        };
    }

    /** Runs the action through an interstitial that has an ad; returns the runs after show, onFailed, onShown. */
    private String runsAt(int state) {
        runs = 0;
        InterstitialHelperBase ad = interstitial(state, true);
        ad.show(action);
        String seen = "" + runs;
        ad.onFailed();
        seen += runs;
        ad.onShown();
        // A second onShown must not run the action again, so ON_SHOWN expects a final count of 1,
        // not 2.
        ad.onShown();
        return seen + runs;
    }

    @Test
    public void actionRunsOnceAtTheChosenTimingOrAtOnceWithoutAnAd() {
        assertEquals("111", runsAt(ActionTiming.BEFORE_SHOW));
        assertEquals("111", runsAt(ActionTiming.AFTER_SHOW_REQUEST));
        assertEquals("001", runsAt(ActionTiming.ON_SHOWN));
        // With ON_SHOWN_OR_FAILED the action runs on the failure, and the later shown calls add
        // nothing to the count.
        assertEquals("011", runsAt(ActionTiming.ON_SHOWN_OR_FAILED));
        runs = 0;
        // Without a ready ad, show returns false and has already run the action once, even with
        // the ON_SHOWN timing, which would otherwise wait.
        assertFalse(interstitial(ActionTiming.ON_SHOWN, false).show(action));
        assertEquals(1, runs);
    }

    @Test
    public void launcherStartsTheActivityAtOnceAndHidesTheBanner() {
        Gallery136707_Content pager = Robolectric.buildActivity(Gallery136707_Content.class).setup().get();
        View banner = pager.findViewById(R.id.contentAdLayout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        Intent intent = new Intent(pager, Gallery136707.class);
        ActivityLauncher.launch(pager, intent);
        assertSame(intent, shadowOf(pager).getNextStartedActivity());
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void pausedAudioStateTakesThePendingItemOnlyWhileMarked() {
        AudioItem earlier = new AudioItem();
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // The state and the item share one extra name, so the item taken is none.
        Intent paused = new Intent("").putExtra("", AudioPlaybackService.PlaybackState.Paused.name());

        InterstitialHelperBase.audioPaused = false;
        InterstitialHelperBase.pendingAudio = earlier;
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertSame(earlier, InterstitialHelperBase.pendingAudio);

        InterstitialHelperBase.audioPaused = true;
        // An intent with another action changes neither field, even while paused is marked.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other").putExtra("", "Paused"));
        assertTrue(InterstitialHelperBase.audioPaused);
        assertSame(earlier, InterstitialHelperBase.pendingAudio);

        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertFalse(InterstitialHelperBase.audioPaused);
        assertNull(InterstitialHelperBase.pendingAudio);
    }
}
