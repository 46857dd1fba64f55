package com.mivorio.dev678369.app768919;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The process's decoded photos by asset path, within an eighth of the app's memory class. */
public final class ImageCache {
    private static ImageCache instance;
    private final LruCache<String, BitmapDrawable> drawables;

    private ImageCache(Context context) {
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // The limit is in bytes, matching sizeOf: a memory class of 64 gives 64 * 1024 * 1024 / 8,
        // 8 MB.
        drawables = new LruCache<String, BitmapDrawable>(memoryClass * 1024 * 1024 / 8) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Weighs entries by bitmap bytes, so eviction follows memory rather than entry
                // count.
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // Only the application context is used, so the instance holds no activity.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /** The cached drawable, or null once the task has been started to load it. */
    public BitmapDrawable get(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable == null) {
            // An AsyncTask runs only once, so each miss needs a fresh task.
            task.execute();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        drawables.put(assetPath, drawable);
    }
}
