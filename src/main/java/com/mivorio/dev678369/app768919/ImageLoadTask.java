package com.mivorio.dev678369.app768919;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo asset off the main thread, within TextureLimits, and caches it. It is set on the
 * view only while the view's tag still names that asset, so a recycled view keeps its new photo.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView view;
    private final String assetPath;
    private final Resources resources;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
        // Resources are taken here so the background decode can use them.
        this.resources = view.getResources();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size, so the sample size is chosen before any pixels
            // are decoded.
            options.inJustDecodeBounds = true;
            decode(options);
            // Halve the size until both sides fit the largest texture the GPU can draw.
            options.inSampleSize = 1;
            // A 5000x3000 photo with 2048 limits gives 2 (2500 is still too wide), then 4
            // (1250x750).
            while (options.outWidth / options.inSampleSize > TextureLimits.maxWidth
                    || options.outHeight / options.inSampleSize > TextureLimits.maxHeight) {
                options.inSampleSize *= 2;
            }
            // Each decode opens the asset anew, because decode closes its stream.
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(options);
            // A failed decode caches nothing and leaves the view as it was.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // Cached even if the view has been recycled, so a later page gets it from the cache.
            ImageCache.getInstance(view.getContext()).put(assetPath, drawable);
            return drawable;
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        InputStream in = resources.getAssets().open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Closed even when decoding throws.
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // A cleared tag marks the view as holding its photo.
        if (drawable != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
