/*
 * Shows the bundled gallery photos in a swipeable pager, one fragment per entry of the photo file
 * array, with menu and context-menu actions to share the current photo, set it as wallpaper or
 * toggle captions. Setting a wallpaper first passes through the write-storage permission request;
 * once granted, the asset is either streamed straight into WallpaperManager or copied to a public
 * Pictures folder, registered in MediaStore and offered to an "attach data" chooser. Caption
 * visibility lives in captionsShown, survives recreation through the saved state, and is pushed
 * into page fragments that the adapter tracks through weak references.
 */
package com.mivorio.dev678369.app768919;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery136707_Content extends MivorioActivity
        implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one helper is shared by every instance of this activity; only isAdsEnabled reads
     * it.
     */
    private static MivorioActivity.AdsHelper sharedHelper = new MivorioActivity.AdsHelper();

    PhotoViewPager pager;
    PhotoPagerAdapter adapter;
    int currentIndex = -1;
    /**
     * When true, onCreate opens the pager at the "index_position" intent extra instead of the
     * first page.
     */
    private boolean useIntentIndex = true;
    /**
     * Read once, when the activity is constructed; it decides whether the wallpaper menu item, the
     * wallpaper context item and setAsWallpaper do anything.
     */
    private boolean wallpaperEnabled = !FeatureGate.isEnabled();
    private boolean shareEnabled = true;
    /**
     * When false, the captions menu item is removed and a fresh start begins with captions hidden.
     */
    private boolean captionsEnabled = false;

    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED and unregistered in onDestroy, so the
     * two must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared on IOException or by
     * the receiver after its toast, so only changes this activity started produce the success
     * message.
     */
    private boolean wallpaperPending = false;
    private boolean captionsShown = captionsEnabled;

    /**
     * Obtained in onCreate before the adapter exists, then handed to every fragment that getItem
     * builds.
     */
    private ImageCache imageCache = null;

    private static String uniqueFilePath(String filePath, String baseFileName, String fileExtension) {
        String newFileName;

        newFileName = baseFileName + fileExtension;
        File newFile = new File(filePath, newFileName);

        int i = 0;
        while (newFile.exists()) {
            i++;
            newFileName = baseFileName + i + fileExtension;
            newFile = new File(filePath, newFileName);
        }

        return "file://" + filePath + File.separator + newFileName;
    }

    private Uri exportPhoto(int index, boolean forWallpaper) {
        Uri uri = null;
        String asset = getPhotoAssetPath(index);
        if (asset == "") {
            return uri;
        }

        File outFile;
        Uri assetUri = Uri.parse(asset);

        if (assetUri != null) {
            String fileName = assetUri.getLastPathSegment();
            // Keeps everything from the last dot, so "beach.png" gives ".png".
            String extension = fileName.substring(fileName.lastIndexOf("."));

            // A wallpaper copy keeps the asset's extension but takes the base name "wallpaper", so
            // repeated exports become wallpaper.png, wallpaper1.png and so on.
            if (forWallpaper) {
                if (fileName != null && !"".equals(fileName)) {
                    extension = fileName.substring(fileName.lastIndexOf("."));
                    fileName = "wallpaper";
                } else {
                    fileName = "wallpaper";
                    extension = ".jpg";
                }
            } else if (fileName == null || "".equals(fileName)) {
                fileName = "image";
                extension = ".jpg";
            }

            File photoPath;

            // getExternalStoragePublicDirectory exists from API 8; older releases build the same
            // Pictures path by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                photoPath = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), File.separator + "Cute Demo Girl Wallpaper");
            } else {
                photoPath = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "Pictures" + File.separator + "Cute Demo Girl Wallpaper");
            }

            // The folder must exist before the copy opens a FileOutputStream inside it.
            if (!photoPath.exists())
                photoPath.mkdirs();

            String path = photoPath.getAbsolutePath();

            if (path != null) {
                path = uniqueFilePath(path, fileName, extension);
            }

            if (path != null) {
                uri = Uri.parse(path);
                if (uri != null) {
                    outFile = new File(uri.getPath());
                } else {
                    outFile = null;
                }
            } else {
                outFile = null;
            }

            if (outFile != null) {
                try {
                    // openFd needs the asset stored uncompressed in the APK; a compressed asset
                    // throws IOException, nothing is copied and the user is told.
                    AssetFileDescriptor fileAsset = getResources().getAssets().openFd(asset);
                    copyAsset(fileAsset, outFile);

                    // Add photo to the media scanner so it can be reflected in gallery photos list
                    Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(i);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }

        return uri;
    }

    /**
     * Does nothing for positions outside the adapter's range, which lets callers pass position + 1
     * on the last page. instantiateItem returns the fragment already held for that position or
     * creates one, and the adapter's override also records it in the weak-reference map.
     */
    private void applyCaptionState(int index, boolean state, boolean animate) {
        if (index >= 0 && index < adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.setCaptionState(state, animate);
            }
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1, writing only the c bytes each read produced.
     * Both streams are closed in the finally block, and any IOException is logged and rethrown so
     * exportPhoto can show its failure toast.
     */
    private static void copyAsset(AssetFileDescriptor in, File out) throws IOException {
        InputStream is = null;
        BufferedOutputStream outputStream = null;
        try {
            byte[] buf = new byte[8192];
            is = new BufferedInputStream(in.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(out));

            int c;

            while ((c = is.read(buf)) != -1) {
                outputStream.write(buf, 0, c);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null)
                    is.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns null when sharing is off or the index has no asset; otherwise it returns a chooser
     * around an image/jpeg ACTION_SEND whose stream is the asset path under the app's asset
     * provider authority, e.g.
     * ".../FileAssetProvider/Gallery136707/gallery_768919_678369_136707/p1.jpg".
     */
    private Intent createShareIntent(int index) {
        Intent resultIntent = null;

        if (shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");

            String asset = getPhotoAssetPath(index);
            if (asset != "") {
                Uri resolvedUri = Uri.parse("content://com.mivorio.dev678369.app768919.provider.FileAssetProvider/" + asset);
                intent.putExtra(Intent.EXTRA_STREAM, resolvedUri);
            } else {
                intent = null;
            }

            if (intent != null) {
                resultIntent = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }

        return resultIntent;
    }

    /**
     * Maps a pager index to a path inside the APK's assets by prefixing the gallery folder to that
     * entry of the photo file array. For example, index 0 with entry "p1.jpg" gives
     * "Gallery136707/gallery_768919_678369_136707/p1.jpg"; an index out of range gives "".
     */
    private String getPhotoAssetPath(int index) {
        Resources resources = getResources();
        String[] photos = resources.getStringArray(R.array.Gallery136707_photo_files);

        if (index >= 0 && index < photos.length) {
            String asset = photos[index];
            if (asset != "") {
                return "Gallery136707/gallery_768919_678369_136707/" + asset;
            }
        } else {
            return "";
        }

        return "";
    }

    /**
     * Chooses between two paths. Below API 9, when WallpaperHelper.isWallpaperSupported() is
     * false, it streams the asset straight into WallpaperManager. Otherwise it exports a copy,
     * finds or creates its MediaStore row and launches an ACTION_ATTACH_DATA chooser; when no
     * activity can take that intent, it falls back to WallpaperHelper's chooser or to the direct
     * stream.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isWallpaperSupported()) {
                String asset = getPhotoAssetPath(index);
                if (asset != "") {
                    try {
                        // Raised before setStream so the WALLPAPER_CHANGED broadcast that follows
                        // finds it set.
                        wallpaperPending = true;
                        InputStream fileAsset = getResources().getAssets().open(asset);
                        WallpaperManager.getInstance(this).setStream(fileAsset);
                        fileAsset.close();
                    } catch (IOException e) {
                        // Let the user know that the wallpaper failed
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                String asset = getPhotoAssetPath(index);
                if (asset != "") {
                    // wallpaperEnabled is always true on this path, so the exported copy is named
                    // "wallpaper".
                    Uri resolvedUri = exportPhoto(index, wallpaperEnabled);
                    File path = new File(resolvedUri.getPath());

                    String absPath = path.getAbsolutePath();
                    Uri uriTarget = null;

                    ContentResolver cr = getContentResolver();
                    // Looks for an existing MediaStore row whose DATA column equals the exported
                    // file's absolute path, so an already-indexed file is reused rather than
                    // inserted twice.
                    Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{absPath},
                            null);

                    if (cur != null && cur.moveToFirst()) {
                        int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
                        // A row id of 42, for example, becomes EXTERNAL_CONTENT_URI/42.
                        uriTarget = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (path.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, absPath);
                        // Reached only when no row matched and the file is on disk; the insert
                        // returns the new row's content URI.
                        uriTarget = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cur != null) {
                        cur.close();
                    }

                    if (uriTarget != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uriTarget, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Lets whichever app the user picks read and write the MediaStore URI it
                        // receives.
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(intent,
                                getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            if (WallpaperHelper.hasChooser()) {
                                WallpaperHelper.openChooser(this);
                            } else {
                                try {
                                    if (asset != "") {
                                        try {
                                            // Same direct-stream fallback as the pre-API-9 path,
                                            // with the same pending flag and failure toast.
                                            wallpaperPending = true;
                                            InputStream fileAsset = getResources().getAssets().open(asset);
                                            WallpaperManager.getInstance(this).setStream(fileAsset);
                                            fileAsset.close();
                                        } catch (IOException ex) {
                                            // Let the user know that the wallpaper failed
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Set to 2 before each request; onRequestPermissionsResult handles the result only under case
     * 2.
     */
    private int permissionRequestCode;

    /**
     * If write access is already granted, it sets the current page as wallpaper at once. Otherwise
     * it either shows a rationale dialog whose OK button makes the request, or requests directly;
     * in both cases the wallpaper step waits for onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                String explanation = getString(R.string.file_save_permission_request);

                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Only the positive button is handled, so Cancel just dismisses the dialog
                        // without requesting anything.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery136707_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                        }
                    }
                };

                new AlertDialog.Builder(this)
                        .setMessage(explanation)
                        .setPositiveButton(android.R.string.ok, clickListener)
                        .setNegativeButton(android.R.string.cancel, clickListener)
                        .create()
                        .show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Swaps each unpinned detail theme for its pinned counterpart; any other theme from the
     * superclass passes through unchanged.
     */
    @Override
    public final int getThemeResId() {
        // Set theme pinned or unpinned status bar based on detail page pinning
        int themeResId = super.getThemeResId();
        if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeResId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeResId = R.style.DetailOverrides_PinnedNoImage;
        }

        return themeResId;
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.Gallery136707_activity_title);
    }

    @Override
    protected final void setPageLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public final String[] getClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * The order matters: the content view must exist before findViewById, and captionsShown and
     * imageCache must be set before the adapter builds its first fragments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupContentView();

        if (savedInstanceState != null) {
            // Falls back to true when the key is absent, matching onRestoreInstanceState.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsEnabled;
        }

        imageCache = ImageCache.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager)findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages; on a 2.0-density screen that is 32
        // px.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            int index = -1;
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                index = bundle.getInt("index_position", -1);
            }

            // -1 means the extra is missing; the jump is made without animation so the chosen page
            // appears directly.
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }

        LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBannerHelper.attach(this, layout, AdSettings.BannerPosition.CONTENT);
    }

    /**
     * Removes the inflated items for disabled features and then adds Share in code, pinned to the
     * action bar with its own icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Fires on every wallpaper change but only acts while wallpaperPending is set, then clears the
     * flag so the toast appears once.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;

        switch (menuItem.getItemId()) {
            case R.id.share:
                startActivity(createShareIntent(pager.getCurrentItem()));
                break;
            case R.id.set_as_wallpaper:
                requestStoragePermission();
                break;
            case R.id.captions:
                // The current page animates its change, other live fragments change without
                // animation, and entries whose fragment has been collected or cleared are skipped;
                // pages created later receive captionsShown through getItem.
                captionsShown = !captionsShown;
                int index = pager.getCurrentItem();
                applyCaptionState(index, captionsShown, true);

                for (int i = 0; i < adapter.getCount(); i++) {
                    WeakReference<Fragment> ref = adapter.fragments.get(i);
                    PhotoViewerFragment fragment = (PhotoViewerFragment) (ref != null ? ref.get() : null);
                    if (i != index && fragment != null) {
                        fragment.setCaptionState(captionsShown, false);
                    }
                }
                break;
            default:
                handled = super.onOptionsItemSelected(menuItem);
        }

        return handled;
    }

    @Override
    public final void onPageScrollStateChanged(int pageScroll) {

    }

    /**
     * While dragging, both partly visible pages (position and position + 1) are kept in the
     * current caption state without animation.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        applyCaptionState(position, captionsShown, false);
        applyCaptionState(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int index) {
        pager.e = null;
        // Applies the current caption state to the newly selected page.
        applyCaptionState(index, captionsShown, false);
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final boolean shouldShowAds() {
        return true;
    }

    /**
     * Items are told apart by group id alone (1 for wallpaper, 3 for share), since every item id
     * is 0.
     */
    @Override
    public void onCreateContextMenu(ContextMenu inputMenu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(inputMenu, view, menuInfo);

        inputMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            inputMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            inputMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Dispatches on the item's group id. Group 2 is consumed with no action, and unknown groups or
     * a pager position of -1 go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        boolean handled = true;

        int index = pager.getCurrentItem();
        if (index != -1) {
            int group = menuItem.getGroupId();

            switch (group) {
                case 1:
                    if (wallpaperEnabled) {
                        requestStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent intent = createShareIntent(index);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(menuItem);
            }
        } else {
            handled = super.onContextItemSelected(menuItem);
        }

        return handled;
    }

    /**
     * The page count follows the length of the photo file array. fragments maps each position to a
     * weak reference, so the caption toggle can reach live pages without keeping destroyed ones in
     * memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Reads the photo, title and caption arrays at the same index, so the title and caption
         * arrays need at least as many entries as the photo array, or an index past their end
         * throws.
         */
        @Override
        public final Fragment getItem(int index) {
            Fragment fragment = null;
            Resources resources = getResources();

            if (resources != null) {
                String[] photos = resources.getStringArray(R.array.Gallery136707_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery136707_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery136707_photo_captions);

                if (photos != null && titles != null && captions != null) {
                    String path = "Gallery136707/gallery_768919_678369_136707/" + photos[index];
                    fragment = PhotoViewerFragment.newInstance(path, titles[index], captions[index], captionsShown, imageCache);
                }
            }

            return fragment;
        }

        /**
         * Clears the reference but keeps the map entry; readers treat a cleared reference as no
         * fragment.
         */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            WeakReference<Fragment> ref = fragments.get(position);
            if (ref != null)
                ref.clear();
        }

        /**
         * Re-reads the string array on each call, so the count always matches what getItem and
         * getPhotoAssetPath index.
         */
        @Override
        public final int getCount() {
            return getResources().getStringArray(R.array.Gallery136707_photo_files).length;
        }

        /**
         * Replaces any older reference for this position, so the map holds at most one live
         * fragment per page.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            final Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                WeakReference<Fragment> ref = fragments.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragments.put(position, new WeakReference<Fragment>((PhotoViewerFragment) fragment));
            }
            return fragment;
        }
    }

    @Override
    protected final boolean isAdsEnabled() {
        return sharedHelper.isEnabled(this, "none");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Pairs with the registration in onCreate; a missed unregister would leak the receiver with
     * the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Saves the caption toggle under "CaptionState", which both onCreate and
     * onRestoreInstanceState read back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        if (state != null) {
            // Defaults to true when the key is missing, the same as onCreate.
            captionsShown = state.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(state);
    }

    /**
     * Code 2 comes from requestStoragePermission. Only a non-empty result with the first entry
     * granted continues to setAsWallpaper for the current page; a denial or a cancelled request
     * does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
