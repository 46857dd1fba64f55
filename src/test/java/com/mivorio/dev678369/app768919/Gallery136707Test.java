/*
 * Robolectric tests of Gallery136707, the launcher's thumbnail grid, each started through the
 * package's launch intent with photo loads run by Host.settle. They check that every index file
 * gets a loaded, spaced thumbnail and that the banner is hidden. Tapping a cell must open the
 * pager at that index, and sharing must hand out the asset's exact bytes through
 * FileAssetProvider. The wallpaper flow must show the rationale dialog, request storage
 * permission, copy the photo under a fresh name and ask the media scanner for it. It then offers a
 * set-as chooser, or sets the wallpaper directly and shows one toast when no app takes the
 * request.
 */
package com.mivorio.dev678369.app768919;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.mivorio.dev678369.app768919.provider.FileAssetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class Gallery136707Test {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();
    private Gallery136707 index;

    @Before
    public void launch() {
        Host.holdBackgroundWork();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Guards that the manifest's launcher entry is this activity, so the setup below starts
        // the real entry point.
        assertEquals(Gallery136707.class.getName(), launcher.getComponent().getClassName());
        index = Robolectric.buildActivity(Gallery136707.class, launcher).setup().get();
        Host.settle();
    }

    private View cell(int position) {
        RecyclerView grid = index.findViewById(R.id.recycler);
        // Each grid child wraps the cell view at its child index 0, which the tests click and
        // read.
        return ((android.view.ViewGroup) grid.getChildAt(position)).getChildAt(0);
    }

    private byte[] asset(String name) throws Exception {
        // Photos live under the Host.PHOTOS asset folder, so names are resolved relative to it.
        try (InputStream in = app.getAssets().open(Host.PHOTOS + name)) {
            return in.readAllBytes();
        }
    }

    private File picture(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sample Photo Album/" + name);
    }

    @Test
    public void indexShowsTitleAndOneLoadedThumbnailPerIndexFileWithoutBanner() {
        assertEquals(app.getString(R.string.Gallery136707_activity_title), index.getTitle().toString());
        RecyclerView grid = index.findViewById(R.id.recycler);
        // The number of children equals the index array's length, so every index file is laid out
        // at once.
        assertEquals(app.getResources().getStringArray(R.array.Gallery136707_photo_index_files).length, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = cell(i).findViewById(R.id.thumbnail);
            assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
            // A null tag shows that each thumbnail's load finished and matched its own path.
            assertNull(thumbnail.getTag());
            assertTrue("grid cells are spaced", grid.getChildAt(i).getPaddingLeft() > 0);
        }
        assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void tappingAThumbnailOpensThePagerAtItsIndex() {
        cell(2).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery136707_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
        // The started intent must carry FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void shareHandsOutThePhotoThroughTheAssetProvider() throws Exception {
        // Registers the provider under its authority so the resolver can open the shared URI.
        Robolectric.setupContentProvider(FileAssetProvider.class, "com.mivorio.dev678369.app768919.provider.FileAssetProvider");
        Host.choose(cell(1), R.string.photo_context_menu_share);
        Intent send = Host.chosen(index, Intent.ACTION_SEND);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI path is the full asset path, which the provider's substring(1) turns back into
        // an asset name.
        assertEquals("content://com.mivorio.dev678369.app768919.provider.FileAssetProvider/" + Host.PHOTOS + "photo_02.jpg", stream.toString());

        ContentResolver resolver = app.getContentResolver();
        try (InputStream in = resolver.openInputStream(stream)) {
            assertArrayEquals(asset("photo_02.jpg"), in.readAllBytes());
        }
        // A path that names no asset must surface as FileNotFoundException.
        try {
            resolver.openInputStream(Uri.parse("content://com.mivorio.dev678369.app768919.provider.FileAssetProvider/" + Host.PHOTOS + "none.jpg"));
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void wallpaperAsksForStoragePermissionWithRationaleWhenDue() {
        // With a rationale due, the activity shows its explanation dialog and holds back the
        // permission request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Host.choose(cell(0), R.string.photo_context_menu_wallpaper);
        assertNull(shadowOf(index).getLastRequestedPermission());

        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage().toString());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a handler message, so the looper must idle
        // before the request exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{STORAGE}, shadowOf(index).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void grantedWallpaperCopiesThePhotoAndOffersSetAs() throws Exception {
        Host.choose(cell(0), R.string.photo_context_menu_wallpaper);
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        // Empties the started-activity queue, so the next check sees only what the result causes.
        shadowOf(index).getNextStartedActivity();
        // An empty grant array is what a cancelled request delivers, and it must neither start
        // anything nor write the file.
        index.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[0]);
        assertNull("a cancelled request does nothing", shadowOf(index).getNextStartedActivity());
        assertFalse(picture("wallpaper.jpg").exists());

        shadowOf(app).grantPermissions(STORAGE);
        index.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        try (InputStream copy = new FileInputStream(picture("wallpaper.jpg"))) {
            assertArrayEquals(asset("photo_01.jpg"), copy.readAllBytes());
        }
        // The first broadcast must be the media-scanner request for the copied file.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(picture("wallpaper.jpg").getPath(), scan.getData().getPath());
        Intent setAs = Host.chosen(index, Intent.ACTION_ATTACH_DATA);
        // The set-as target points at a MediaStore image entry, not at the file's path.
        assertTrue(setAs.getData().toString().startsWith("content://media/external/images/media/"));

        // A second copy must not overwrite the first, so it is written as wallpaper1.jpg.
        Host.choose(cell(0), R.string.photo_context_menu_wallpaper);
        assertTrue(picture("wallpaper1.jpg").exists());
    }

    @Test
    public void withNoSetAsAppTheWallpaperIsSetDirectlyAndItsChangeToasted() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // With checkActivities on, startActivity throws when nothing resolves the intent, so the
        // activity falls back to setting the wallpaper itself.
        shadowOf(app).checkActivities(true);
        Host.choose(cell(2), R.string.photo_context_menu_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The first wallpaper-changed broadcast after a direct set must show the success toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // A second broadcast with no set pending must not add a toast, so the count stays at 1.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no set pending, no toast", 1, ShadowToast.shownToastCount());
    }
}
