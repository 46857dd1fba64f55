/*
 * Stands in for the host's class that Robolectric 4.18.1's WallpaperManager shadow names and SDK
 * 35's android-all lacks; without it WallpaperManager can't load under Robolectric.
 */
package android.app.wallpaper;

/**
 * Only its existence matters here; no member is used.
 */
public final class WallpaperDescription {
}
