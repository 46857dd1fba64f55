/*
 * Shows the bundled photo assets as a thumbnail grid or list and lets the user open a photo, share
 * it, or set it as wallpaper. onCreate registers a wallpaper-changed receiver, sizes square
 * thumbnails from the display and gives PhotoAdapter the column width and this activity as click
 * listener. Each view holder sends taps to openPhoto and builds a long-press menu whose group id
 * picks the action and whose item id is the adapter position, both read back in
 * onContextItemSelected. The wallpaper action needs WRITE_EXTERNAL_STORAGE, so the position is
 * kept in pendingMenuPosition until onRequestPermissionsResult resumes setAsWallpaper.
 * wallpaperPending ties a direct WallpaperManager write to the receiver's success toast.
 */
package com.mivorio.dev678369.app768919;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery136707 extends MivorioActivity implements OnPhotoClickListener {

    /**
     * Inverse of FeatureGate.isEnabled(), read once at class load. It is static so the static
     * PhotoViewHolder can read it when it decides whether to attach a context menu and which items
     * to add.
     */
    private static boolean wallpaperEnabled = !FeatureGate.isEnabled();
    /**
     * Static for the same reason as wallpaperEnabled. It gates both the share menu item and the
     * share branch of onContextItemSelected.
     */
    private static boolean shareEnabled = true;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    /**
     * -1 means not loaded yet. onCreate asks AppConfig for the value only while it is still -1.
     */
    int configIndex = -1;
    /**
     * Created once in the static initializer and shared by every instance. isAdsEnabled queries
     * it.
     */
    private static MivorioActivity.AdsHelper licenseHelper;

    static {
        licenseHelper = new MivorioActivity.AdsHelper();
    }

    @Override
    protected final boolean shouldShowAds() {
        return false;
    }

    @Override
    public final String[] getClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    private int selectedIndex = -1;

    /**
     * Set to true just before a direct WallpaperManager.setStream and cleared on IOException.
     * WallpaperReceiver shows the success toast only while this flag is true, so a wallpaper
     * change made by another app produces no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * A single final instance, so the object registered in onCreate is the same one unregistered
     * in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Set to setWallpaperPermissionCode before any permission request. Both the rationale dialog
     * callback and the direct request pass it on, and onRequestPermissionsResult matches the value
     * it gets back.
     */
    int permissionRequestCode;
    /**
     * Adapter position chosen in the context menu. It is kept across the asynchronous permission
     * request so the grant callback knows which photo to use.
     */
    private int pendingMenuPosition;

    /**
     * Request code that marks the storage request made for the wallpaper action.
     */
    private static final int setWallpaperPermissionCode = 0x0002;

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.Gallery136707_activity_title);
    }

    @Override
    protected final boolean isAdsEnabled() {
        return licenseHelper.isEnabled(this, "none");
    }

    // Copies the photo asset into the public pictures folder and returns its file URI.
    private Uri copyAssetToPictures(int index, boolean wallpaper) {
        // Asset path relative to the APK assets root: the gallery folder plus the entry from
        // Gallery136707_photo_files.
        final String assetPath = photoPath(index);
        if (assetPath == "") {
            return null;
        }

        Uri assetUri = Uri.parse(assetPath);
        if (assetUri == null) {
            return null;
        }

        String baseName = "image";
        String extension = ".jpg";
        File dstFile = null;
        Uri dstUri = null;
        {
            final String ln = assetUri.getLastPathSegment();
            extension = ln.substring(ln.lastIndexOf("."));
            // A wallpaper copy uses the fixed base name wallpaper, while a plain copy keeps the
            // whole last segment. For segment sunset.jpg, repeated wallpaper copies become
            // wallpaper.jpg, wallpaper1.jpg and so on, and a plain copy starts as sunset.jpg.jpg.
            if (wallpaper) {
                if (!(ln == null || "".equals(ln))) {
                    baseName = "wallpaper";
                    extension = ln.substring(ln.lastIndexOf("."));
                } else {
                    baseName = "wallpaper";
                    extension = ".jpg";
                }
            } else {
                if (!(ln == null || "".equals(ln))) {
                    baseName = ln;
                    extension = ln.substring(ln.lastIndexOf("."));
                } else {
                    baseName = "image";
                    extension = ".jpg";
                }
            }
        }

        File dstDir = null;

        // From FROYO on, the public Pictures directory comes from the platform API. Older builds
        // compose the same Pictures path under the external storage root. Both branches end in the
        // Sample Photo Album folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            dstDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sample Photo Album");
        } else {
            dstDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sample Photo Album");
        }

        // mkdirs failure is not checked; if the folder cannot be made, the copy below throws
        // IOException, which is logged and told to the user, and the URI is still returned.
        if (!dstDir.exists()) {
            dstDir.mkdirs();
        }

        String dstBase = dstDir.getAbsolutePath();
        String actualFileName = null;
        if (dstBase != null) {
            actualFileName = uniqueFileUri(dstBase, baseName, extension);
        }

        if (actualFileName != null) {
            dstUri = Uri.parse(actualFileName);
            if (dstUri != null) {
                dstFile = new File(dstUri.getPath());
            }
        }

        if (dstFile != null) {
            try {
                // openFd needs the asset stored uncompressed in the APK. Otherwise it throws a
                // FileNotFoundException, an IOException that the catch below handles.
                AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                copyStream(afd, dstFile);
                // Asks the media scanner to index the new file. The scan is asynchronous, so
                // setAsWallpaper's MediaStore query may not yet see the file; its insert branch
                // covers that case.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri);
                sendBroadcast(intent);
            } catch (IOException ex) {
                ex.printStackTrace();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        // A failed copy still returns the URI. setAsWallpaper checks f.exists() before inserting a
        // MediaStore row for it.
        return dstUri;
    }

    // Builds a file URI whose name does not collide with an existing file, appending a counter if needed.
    private static String uniqueFileUri(String baseDir, String baseFileName, String extension) {
        File f;
        String fileName = baseFileName + extension;
        f = new File(baseDir, fileName);
        for (int i = 0; f.exists(); i++) {
            fileName = baseFileName + (i + 1) + extension;
            f = new File(baseDir, fileName);
        }
        return "file://" + baseDir + File.separator + fileName;
    }

    /**
     * Copies the asset into dstFile in 8 KB chunks until read returns -1, replacing any existing
     * content. Both streams are closed in finally, input first. Errors are printed and rethrown,
     * so copyAssetToPictures shows its failure toast.
     */
    private static void copyStream(AssetFileDescriptor afd, File dstFile) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dstFile));

            byte[] buffer = new byte[8192];
            int nr = 0;
            while ((nr = in.read(buffer)) != -1) {
                out.write(buffer, 0, nr);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }

    }

    @Override
    protected final void setPageLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set in onCreateContextMenu, and the group id
        // picks the action: 1 sets wallpaper, 2 is consumed with no action, 3 shares. A -1 id or
        // any other group goes to the superclass.
        boolean processed = false;
        int id = item.getItemId();
        if (id != -1) {
            switch (item.getGroupId()) {
                case 1:
                    processed = true;
                    if (wallpaperEnabled) {
                        permissionRequestCode = setWallpaperPermissionCode;
                        pendingMenuPosition = id;
                        // If the permission is already granted, the wallpaper is set at once.
                        // Otherwise a request is made, after a rationale dialog when the system
                        // says one should be shown, and the work resumes in
                        // onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            setAsWallpaper(pendingMenuPosition);
                        } else {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String explanation = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener dlgCallback = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Only the positive button requests the permission.
                                                // Cancel falls through to default, so no wallpaper
                                                // is set.
                                                ActivityCompat.requestPermissions(Gallery136707.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(explanation).setPositiveButton(android.R.string.ok, dlgCallback).setNegativeButton(android.R.string.cancel, dlgCallback).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                            }
                        }
                    }
                    break;
                case 2:
                    processed = true;
                    break;
                case 3:
                    processed = true;
                    if (shareEnabled) {
                        Intent intent = null;
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");
                        String assetPath = photoPath(id);
                        if (assetPath != "") {
                            // No file is copied for sharing. The content URI is the provider
                            // authority with the asset path appended, and the MIME type is
                            // image/jpeg whatever the file extension is.
                            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev678369.app768919.provider.FileAssetProvider/" + assetPath));

                            intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        }

                        if (intent != null) {
                            // When photoPath gives no path, intent stays null and no chooser is
                            // shown.
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    processed = super.onContextItemSelected(item);
                    break;
            }
        } else {
            processed = super.onContextItemSelected(item);
        }
        return processed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the views are built and unregistered in onDestroy, so the receiver
        // lives for the whole activity lifetime.
        registerReceiver(wallpaperReceiver, filter);
        if (configIndex == -1) {
            configIndex = AppConfig.loadIndex(this);
        }
        setupContentView();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int dispWidth = display.getWidth();
            int dispHeight = display.getHeight();
            // Fit at least three thumbnails across the shorter side, then spread the width evenly over the columns.
            columnWidth = Math.min(dispWidth / 3, dispHeight / 3);
            // On a 1080x1920 display: columnWidth = min(360, 640) = 360, spanCount = 3, 3 < 3.0 is
            // false, and the width stays 360. On 1920x1080: columnWidth = 360, 1920/360 = 5 < 5.33
            // so spanCount = 6, and columnWidth becomes 1920/6 = 320.
            spanCount = dispWidth / columnWidth;
            if (spanCount < ((double) dispWidth / columnWidth)) {
                spanCount++;
            }
            columnWidth = dispWidth / spanCount;
            recyclerView.setHasFixedSize(true);

            // layoutMode 1 builds a grid with spanCount columns. 0 or any other value gives a
            // vertical list.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // columnWidth becomes the side of each square thumbnail in PhotoViewHolder.
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutMode == 1) {
                // Spacing of 4.0 between cells is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        AdBannerHelper.attach(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.BannerPosition.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case setWallpaperPermissionCode:
                // Continues only if the first result is a grant. An empty result array, such as
                // from an interrupted request, or a denial ends silently.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingMenuPosition);
                }
                break;
            default:
                // Request codes other than the wallpaper code are left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    public final void openPhoto(int index) {
        Intent intent = null;
        try {
            Class contentClass = Class.forName("com.mivorio.dev678369.app768919.Gallery136707_Content");
            intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.launch(this, intent);

        } catch (ClassNotFoundException cnfe) {
        }
    }

    /**
     * Item count comes from Gallery136707_photo_index_files. Positions given to openPhoto and to
     * the context menu index Gallery136707_photo_files through photoPath, so the two arrays are
     * read by the same positions.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        String[] photoNames;
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        Resources resources;
        int photoIndexResId = R.array.Gallery136707_photo_index_files;
        private int thumbSize;
        private OnPhotoClickListener clickListener;

        public PhotoAdapter(Context context, int thumbSize, OnPhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            // Thumbnails share a single ImageCache from getInstance rather than one per adapter.
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoNames = resources.getStringArray(photoIndexResId);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemView, thumbSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            PhotoViewHolder pvh = (PhotoViewHolder) holder;
            if (pvh == null) {
                return;
            }
            if (pvh.thumbnail == null) {
                return;
            }

            // Same folder prefix as photoPath, but the file name comes from the index array.
            String assetPath = "Gallery136707/gallery_768919_678369_136707/" + photoNames[position];

            ImageLoadTask task = new ImageLoadTask(pvh.thumbnail, assetPath);
            // The tag records which asset this view now expects. It is set before the cache lookup
            // and cleared once a cached drawable has been shown.
            pvh.thumbnail.setTag(assetPath);

            // A cached drawable is shown at once; otherwise the task fills the view later.
            BitmapDrawable draw = imageCache.get(assetPath, task);
            if (draw != null) {
                pvh.thumbnail.setImageDrawable(draw);
                pvh.thumbnail.setTag(null);
            }
        }

        /**
         * Forces the thumbnail to a thumbSize square. A tap forwards the adapter position to the
         * listener, and a context menu listener is attached only when wallpaper or share is
         * enabled.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private OnPhotoClickListener clickListener;

            public PhotoViewHolder(View itemView, int thumbSize, OnPhotoClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;

                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item's
                    // position is not yet known, and that value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.openPhoto(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group 1 and an item id equal to the position match the wallpaper case in
                    // onContextItemSelected.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    // Group 3 routes to the share case. Group 2 is never added here.
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }

            }
        }

    }

    /**
     * Below GINGERBREAD, when WallpaperHelper reports no support, the asset is streamed straight
     * into WallpaperManager. Otherwise it is copied to Pictures, found or registered in
     * MediaStore, and offered through an ACTION_ATTACH_DATA chooser. Direct streaming is the last
     * fallback when no activity handles the chooser and WallpaperHelper has no chooser of its own.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isWallpaperSupported()) {
                String assetPath = photoPath(position);
                if (assetPath != "") {
                    try {
                        // Set before setStream so the WALLPAPER_CHANGED broadcast that follows
                        // finds the flag and shows the success toast.
                        wallpaperPending = true;
                        final InputStream is = getResources().getAssets().open(assetPath);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(is);
                        is.close();
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                String assetPath = photoPath(position);
                if (assetPath != "") {
                    // wallpaperEnabled is true on this path, so the copy is named wallpaper plus
                    // the asset's extension.
                    Uri imageUri = copyAssetToPictures(position, wallpaperEnabled);

                    File f = new File(imageUri.getPath());

                    String filePath = f.getAbsolutePath();
                    Uri uri = null;
                    // Reuse the media store entry of the copied file, or register it.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (f.exists()) {
                        ContentValues values = new ContentValues();

                        values.put(MediaStore.Images.Media.DATA, filePath);

                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (uri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Lets the app picked from the chooser open the MediaStore URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

                        // Needed on the chooser wrapper so it starts in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(intent);

                        } catch (ActivityNotFoundException anfe) {
                            // Reached only when no activity accepts the chooser intent.
                            // WallpaperHelper's chooser is tried before writing the stream
                            // directly.
                            if (WallpaperHelper.hasChooser()) {
                                WallpaperHelper.openChooser(this);
                            } else {
                                try {
                                    if (assetPath != "") {
                                        try {
                                            wallpaperPending = true;
                                            final InputStream _is = getResources().getAssets().open(assetPath);
                                            WallpaperManager manager = WallpaperManager.getInstance(this);
                                            manager.setStream(_is);
                                            _is.close();
                                        } catch (IOException ex) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e) {

                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Reads Gallery136707_photo_files on each call and prefixes the gallery folder. Callers treat
     * an empty result as no photo, and a position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String photoPath(int position) {
        Resources res = getResources();

        String[] photoFiles = res.getStringArray(R.array.Gallery136707_photo_files);

        String path = "";
        if (photoFiles[position] != "") {
            path = "Gallery136707/gallery_768919_678369_136707/" + photoFiles[position];
        }

        return path;
    }

    /**
     * A non-static inner class so it can read and clear the activity's wallpaperPending flag. It
     * reacts only to the WALLPAPER_CHANGED filter registered in onCreate.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }
    /**
     * Computed in onCreate from the display size and 0 until then.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * 1 selects the grid with spacing and 0 a vertical list, as read in onCreate.
     */
    private int layoutMode = 1;


}
