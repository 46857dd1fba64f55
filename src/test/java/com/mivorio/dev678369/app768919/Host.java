package com.mivorio.dev678369.app768919;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What the tests do in the host's place: run background loads, and pick from context menus. */
final class Host {
    /**
     * The asset folder of the gallery's photos; it ends in a slash so file names can be appended.
     */
    static final String PHOTOS = "Gallery136707/gallery_768919_678369_136707/";
    private static PausedExecutorService background;

    private Host() {
    }

    /** Background loads wait for settle(); call before the activity starts. */
    static void holdBackgroundWork() {
        // A paused executor keeps AsyncTask work queued until runAll.
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    static void settle() {
        // Background work first, then the main looper, so each load's onPostExecute also runs.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the view and returns the context menu it shows. */
    static AlertDialog contextMenu(View view) {
        view.performLongClick();
        // Robolectric shows a context menu as a dialog; the latest one is taken.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static MenuItem item(AlertDialog menu, int position) {
        return (MenuItem) menu.getListView().getAdapter().getItem(position);
    }

    /** Long-presses the view and taps the context menu's item with that title. */
    static void choose(View view, int titleRes) {
        AlertDialog menu = contextMenu(view);
        ListAdapter items = menu.getListView().getAdapter();
        // Every item whose title matches is clicked; with no match nothing is clicked and no error
        // is raised.
        for (int i = 0; i < items.getCount(); i++) {
            if (item(menu, i).getTitle().toString().equals(view.getContext().getString(titleRes))) {
                shadowOf(menu).clickOnItem(i);
            }
        }
        // Idles the looper so the item's handler finishes before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent inside the chooser that the activity started last. */
    static Intent chosen(Activity activity, String chooserAction) {
        // Takes the next started activity off the queue, so each call uses up one start.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Fails unless it is a chooser wrapping the given action.
        if (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            throw new AssertionError("no chooser: " + chooser);
        }
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        if (!chooserAction.equals(target.getAction())) {
            throw new AssertionError("chooser for " + target);
        }
        return target;
    }
}
