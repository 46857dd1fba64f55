package com.mivorio.dev678369.app768919;

import android.app.Activity;
import android.content.Intent;

/** What the wallpaper actions fall back on when no app takes a "set as" request. */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /** Every platform version the app runs on has a WallpaperManager. */
    public static boolean isWallpaperSupported() {
        return true;
    }

    /**
     * Without a context the platform's picker can't be looked up, so the caller's direct
     * WallpaperManager.setStream stays the fallback.
     */
    public static boolean hasChooser() {
        return false;
    }

    public static void openChooser(Activity activity) {
        // A null title leaves the chooser its default title.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
    }
}
