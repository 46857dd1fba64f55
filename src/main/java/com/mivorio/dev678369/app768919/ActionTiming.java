/*
 * Four int codes, 0 through 3, from which a caller picks the point at which its action runs.
 */
package com.mivorio.dev678369.app768919;

/** When InterstitialHelperBase runs the caller's action. */
public final class ActionTiming {
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW_REQUEST = 1;
    public static final int ON_SHOWN = 2;
    public static final int ON_SHOWN_OR_FAILED = 3;

    private ActionTiming() {
    }
}
