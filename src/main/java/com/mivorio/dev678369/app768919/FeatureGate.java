package com.mivorio.dev678369.app768919;

/** The gate that withdraws the wallpaper actions while it is on; it is off. */
public final class FeatureGate {
    private FeatureGate() {
    }

    /**
     * Always false, so the wallpaper actions are never withdrawn.
     */
    public static boolean isEnabled() {
        return false;
    }
}
