/*
 * Robolectric tests of Gallery136707_Content, the photo pager, which each start with the pager
 * opened at index 1 and its photo loads run by Host.settle. They check that pages show the photo
 * and title with the caption hidden, and that the caption stays hidden while paging. They also
 * check that the options and context menus share the current photo and start the wallpaper flow,
 * and that a recreated activity keeps captions hidden and uses the pinned theme. The helpers reach
 * a page's views through the adapter's fragments list.
 */
package com.mivorio.dev678369.app768919;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class Gallery136707ContentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<Gallery136707_Content> controller;
    private Gallery136707_Content pager;

    @Before
    public void openSecondPhoto() {
        // This must come before setup, so the first pages' ImageLoadTasks queue on the paused
        // executor instead of running at once.
        Host.holdBackgroundWork();
        controller = Robolectric.buildActivity(Gallery136707_Content.class,
                new Intent(app, Gallery136707_Content.class).putExtra("index_position", 1)).setup();
        pager = controller.get();
        // Runs the queued decodes and then their onPostExecute on the main looper, so drawables
        // are set before any assertion.
        Host.settle();
    }

    private View page(int index) {
        // Only pages the pager has created are present, which here are index 1 and its neighbours
        // 0 and 2.
        return pager.adapter.fragments.get(index).get().getView();
    }

    private TextView caption(int index) {
        return page(index).findViewById(R.id.caption);
    }

    private String shared() {
        // Takes the ACTION_SEND target out of the last started chooser, then returns the shared
        // URI's last path segment, which is the file name.
        Uri stream = Host.chosen(pager, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
        return stream.getLastPathSegment();
    }

    @Test
    public void pagerShowsEachPhotoWithTitleAndHiddenCaptionsKeptInStep() throws Exception {
        assertEquals(1, pager.pager.getCurrentItem());
        assertEquals(app.getResources().getStringArray(R.array.Gallery136707_photo_files).length, pager.adapter.getCount());
        assertNotNull(((ImageView) page(1).findViewById(R.id.photo)).getDrawable());
        assertEquals("Green", ((TextView) page(1).findViewById(R.id.title)).getText().toString());
        assertEquals("A green placeholder photo", caption(1).getText().toString());
        assertEquals(View.GONE, caption(1).getVisibility());
        // The banner slot is visible on this screen, while the index screen's slot is GONE.
        assertEquals(View.VISIBLE, pager.findViewById(R.id.contentAdLayout).getVisibility());

        // Forcing caption 2 visible first proves that selecting page 2 applies the hidden state
        // again.
        caption(2).setVisibility(View.VISIBLE);
        pager.pager.setCurrentItem(2, false);
        assertEquals(View.GONE, caption(2).getVisibility());
        caption(1).setVisibility(View.VISIBLE);
        // Halfway between pages 1 and 2, the caption on page 1 must also be hidden.
        pager.onPageScrolled(1, 0.5f, 100);
        assertEquals(View.GONE, caption(1).getVisibility());
        pager.onPageScrolled(2, 0f, 0);
        // getPhotoAssetPath is private, so it is called through reflection. One past the last
        // index must return the empty string instead of throwing.
        Method assetPath = Gallery136707_Content.class.getDeclaredMethod("getPhotoAssetPath", int.class);
        assetPath.setAccessible(true);
        assertEquals("", assetPath.invoke(pager, pager.adapter.getCount()));

        // Without the index_position extra, the pager opens at item 0.
        Gallery136707_Content noIndex = Robolectric.buildActivity(Gallery136707_Content.class).setup().get();
        assertEquals(0, noIndex.pager.getCurrentItem());
    }

    @Test
    public void optionsMenuSharesTheCurrentPhotoAndOffersWallpaperWithoutCaptions() {
        Menu menu = shadowOf(pager).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.share).getIcon());
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        // The options menu has no captions item, so only share and wallpaper are offered there.
        assertNull(menu.findItem(R.id.captions));

        shadowOf(pager).clickMenuItem(R.id.share);
        assertEquals("photo_02.jpg", shared());
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        // Storage permission is not yet granted, so the wallpaper item requests it with request
        // code 2.
        assertEquals(2, shadowOf(pager).getLastRequestedPermission().requestCode);
    }

    @Test
    public void photoContextMenuSharesAndSetsTheCurrentPhotoAsWallpaper() {
        View photo = page(1).findViewById(R.id.photo);
        AlertDialog menu = Host.contextMenu(photo);
        assertEquals(app.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
        assertEquals(1, Host.item(menu, 0).getGroupId());
        assertEquals(3, Host.item(menu, 1).getGroupId());
        menu.dismiss();

        Host.choose(photo, R.string.photo_context_menu_share);
        assertEquals("photo_02.jpg", shared());

        // Granting the permission first lets the wallpaper item copy the photo into Pictures and
        // open the set-as chooser without a request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.choose(photo, R.string.photo_context_menu_wallpaper);
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Cute Demo Girl Wallpaper/wallpaper.jpg").exists());
        assertNotNull(Host.chosen(pager, Intent.ACTION_ATTACH_DATA).getData());
    }

    @Test
    public void recreatedPagerKeepsCaptionStateAndPinnedTheme() {
        // recreate destroys and rebuilds the activity, so the pages come back from saved fragment
        // state with their argument bundles.
        controller.recreate();
        pager = controller.get();
        Host.settle();
        assertEquals(View.GONE, caption(1).getVisibility());
        // The pager reports the pinned theme, while MivorioActivity's default getThemeResId
        // returns the unpinned one.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, pager.getThemeResId());
    }
}
