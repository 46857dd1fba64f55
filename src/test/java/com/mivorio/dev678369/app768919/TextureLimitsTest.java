/*
 * Tests the static texture limits in TextureLimits. The first hardware-accelerated draw of a
 * MaxTextureSizeLinearLayout records the canvas maxima, and ImageLoadTask decodes a photo to fit
 * them. The task sets the photo only on a view whose tag still names that photo. A fake GPU canvas
 * stands in for the hardware one, and load starts a task with background work held, changes the
 * tag, then lets the work settle. The limits are put back after each test because they are static.
 */
package com.mivorio.dev678369.app768919;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextureLimitsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restoreLimits() {
        TextureLimits.maxWidth = 2048;
        TextureLimits.maxHeight = 2048;
    }

    /**
     * A canvas over a 100 by 100 bitmap that claims hardware acceleration and reports the given
     * maximum bitmap size, as a GPU canvas would.
     */
    private static Canvas gpuCanvas(final int maxWidth, final int maxHeight) {
        return new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return maxWidth;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return maxHeight;
            }
        };
    }

    /** Loads the asset into the view, whose tag names tagWhenDone by the time the load ends. */
    private ImageView load(ImageView view, String assetPath, String tagWhenDone) {
        Host.holdBackgroundWork();
        view.setTag(assetPath);
        new ImageLoadTask(view, assetPath).execute();
        // The tag changes after the task starts but before settle runs it, so the task finds
        // tagWhenDone when it finishes.
        view.setTag(tagWhenDone);
        Host.settle();
        return view;
    }

    @Test
    public void firstHardwareDrawRecordsTheLimitsOnce() {
        FrameLayout parent = new FrameLayout(app);
        parent.addView(new MaxTextureSizeLinearLayout(app, null));
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 100, 100);
        parent.draw(gpuCanvas(4096, 8192));
        // The second draw reports smaller maxima, and the asserts expect the first values to
        // remain.
        parent.draw(gpuCanvas(1024, 1024));
        assertEquals(4096, TextureLimits.maxWidth);
        assertEquals(8192, TextureLimits.maxHeight);
    }

    @Test
    public void photosAreDecodedWithinTheLimitsAndSetOnlyOnTheViewStillWaiting() {
        TextureLimits.maxWidth = 50;
        TextureLimits.maxHeight = 50;
        String photo = Host.PHOTOS + "photo_03.jpg";
        Bitmap decoded = ((BitmapDrawable) load(new ImageView(app), photo, photo).getDrawable()).getBitmap();
        assertEquals(40, decoded.getWidth());
        assertEquals(30, decoded.getHeight());

        // The tag moves to another photo during the load, so the decoded bitmap is dropped and the
        // view is left with no drawable.
        assertNull("a recycled view keeps its new photo", load(new ImageView(app), photo, Host.PHOTOS + "photo_01.jpg").getDrawable());

        ImageView failed = new ImageView(app);
        ColorDrawable before = new ColorDrawable();
        failed.setImageDrawable(before);
        assertSame("a failed load leaves the view as it was", before, load(failed, Host.PHOTOS + "none.jpg", Host.PHOTOS + "none.jpg").getDrawable());
    }
}
