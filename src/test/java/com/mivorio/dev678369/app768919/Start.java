/*
 * The start: does the host's part under Robolectric, as Android would for a tap on the launcher
 * icon, and prints what the photo index shows. Run it with the README's start command.
 */
package com.mivorio.dev678369.app768919;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.mivorio.dev678369.app768919.provider.FileAssetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Background AsyncTask work goes to a paused executor, so it waits for runAll instead of
        // running on its own threads.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Registers the provider under that authority so that reads the app makes through it reach
        // FileAssetProvider.
        Robolectric.setupContentProvider(FileAssetProvider.class, "com.mivorio.dev678369.app768919.provider.FileAssetProvider");

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Builds whichever activity the package's launch intent names and passes it that intent;
        // setup takes it through create, start and resume.
        Activity index = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        background.runAll();
        // The main looper is idled after the background tasks run, so results they post back to
        // the main thread are delivered; in the other order those results would stay undelivered.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println(index.getTitle());
        android.support.v7.widget.RecyclerView grid = index.findViewById(R.id.recycler);
        String[] names = context.getResources().getStringArray(R.array.Gallery136707_photo_index_files);
        // Only the cells the grid has laid out count as children, and cell i is paired with the
        // i-th name in the index array.
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            BitmapDrawable drawable = (BitmapDrawable) thumbnail.getDrawable();
            System.out.println("photo " + (i + 1) + ": " + names[i] + " " + drawable.getBitmap().getWidth() + "x" + drawable.getBitmap().getHeight());
        }
    }
}
