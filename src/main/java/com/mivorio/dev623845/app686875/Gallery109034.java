/*
 * Shows the bundled gallery photos as a grid of square thumbnails sized from the screen, opens a
 * content screen for a tapped position, and offers a long-press menu to set a photo as wallpaper
 * or share it. The adapter's holders report taps to onItemClick, and for the menu they put the
 * adapter position in the item id and the action in the group id, which onContextItemSelected
 * reads back. Setting a wallpaper first checks storage permission, keeping the position in
 * pendingItemId until onRequestPermissionsResult. It then either writes the asset straight through
 * WallpaperManager, or copies it to public pictures storage and hands a MediaStore content URI to
 * the system chooser. Direct writes set wallpaperPending, which the receiver registered in
 * onCreate and unregistered in onDestroy turns into a success toast on the next wallpaper change;
 * sharing sends a content URI onto the asset without copying it.
 */
package com.mivorio.dev623845.app686875;

import android.Manifest;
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
import java.io.OutputStream;

/**
 * Implements PhotoClickListener so the adapter's holders can report taps back to this activity
 * through onItemClick.
 */
public class Gallery109034 extends MivorioActivity implements PhotoClickListener {

    /**
     * Static switches read both by the activity and by the static nested ThumbnailHolder, which
     * uses them to decide whether a long-press menu is attached at all.
     */
    private static boolean shareEnabled = true;
    /**
     * Evaluated once when the class is loaded, so later changes to the feature flag do not reach
     * an already loaded class.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * One ad policy instance shared by every instance of this screen and consulted by
     * shouldShowAds.
     */
    private static MivorioActivity.AdPolicy adPolicy = new MivorioActivity.AdPolicy();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoGridAdapter adapter;

    /**
     * -1 means no source has been chosen; onCreate fills it from AppConfig only while it still
     * holds -1.
     */
    int sourceId = -1;

    private int selectedIndex = -1;
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or by the receiver,
     * so the success toast appears only for a set that this screen started.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
     * because unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * These two fields carry the requested action and adapter position across the asynchronous
     * permission request, because onRequestPermissionsResult only receives the request code.
     */
    int pendingRequestCode;
    private int pendingItemId;

    /**
     * Square thumbnail edge in pixels and grid column count, both derived from the display in
     * onCreate; they stay zero when the layout has no recycler.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 0 selects a single-column list and 1 a spaced grid; any other value falls back to the list.
     */
    private int layoutMode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        // Android requires the superclass onCreate to run before the activity does its own setup.
        super.onCreate(savedInstanceState);

        // Listen for wallpaper changes to confirm a pending wallpaper set
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (sourceId == -1){
            sourceId = AppConfig.getSourceId(this);
        }
        setupActivity();

        recyclerView = findViewById(R.id.recycler);
        // A layout without the recycler skips the whole grid setup, and only the ad container is
        // filled.
        if (recyclerView != null){

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Starts from a third of the shorter screen side, which is then adjusted to fit the
            // width.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Round the column count up so thumbnails never exceed the initial size
            spanCount = display.getWidth() / thumbnailSize;
            // Example: a 1000x1920 display gives min(333, 640) = 333 and 1000 / 333 = 3 columns;
            // since 3 < 3.003, the count becomes 4.
            if (spanCount < (double) display.getWidth() / thumbnailSize) {
                spanCount++;
            }
            // Recomputes the edge so the columns fill the width exactly: 1000 / 4 = 250 pixels,
            // while a 1080x1920 display keeps 3 columns of 360.
            thumbnailSize = display.getWidth() / spanCount;

            // Item sizes do not depend on the adapter contents, so RecyclerView can skip measuring
            // itself again when items change.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode){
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

            // The activity passes itself as the click listener, so taps on a thumbnail end in
            // onItemClick.
            adapter = new PhotoGridAdapter(this, thumbnailSize, this);

            // Spacing is added only in grid mode; the 4.0 value goes unchanged to
            // GridSpacingDecoration.
            if (layoutMode == 1){
                float spacing = 4.0F;
                recyclerView.addItemDecoration(
                    new GridSpacingDecoration(this, spacing)
                );
            }

            recyclerView.setAdapter(adapter);
        }

        // The ad container is filled whether or not the grid was built.
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void loadAds() {
        // Runs the base class ad load first and then fills this screen's own ad container.
        super.loadAds();
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // The item id is the adapter position set in onCreateContextMenu. RecyclerView.NO_POSITION
        // is returned when the holder is not bound, so there is no photo to act on.
        if (itemId != RecyclerView.NO_POSITION) {
            // The group id set in ThumbnailHolder.onCreateContextMenu selects the action: 1 sets
            // the wallpaper and 3 shares; any other group goes to the superclass.
            switch(item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled){
                        // Request code 2 is the one onRequestPermissionsResult routes back to
                        // setAsWallpaper, and the position is stored because the permission result
                        // arrives later without it.
                        pendingRequestCode = 2;
                        pendingItemId = itemId;
                        // With storage permission already granted the wallpaper is set at once;
                        // otherwise the same work resumes in onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            setAsWallpaper(pendingItemId);
                        } else {
                            // When Android reports that the user declined before, the app explains
                            // why it needs storage access and asks again only if the user
                            // confirms.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                final String message = this.getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which){
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // pendingRequestCode holds 2 here, so the result is
                                                // routed to the wallpaper case.
                                                ActivityCompat.requestPermissions(Gallery109034.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                                break;
                                            // Cancel starts no request, so nothing further happens
                                            // for this position.
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };

                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                                android.support.v7.app.AlertDialog dialog = builder.setMessage(message)
                                        .setPositiveButton(android.R.string.ok, onClickListener)
                                        .setNegativeButton(android.R.string.cancel, onClickListener)
                                        .create();

                                dialog.show();
                            } else {
                                // When no explanation is needed, the permission is requested
                                // directly with the same code 2.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        }
                    }
                    break;
                case 2: // shouldn't happen
                    break;
                case 3:
                    // Sharing needs no storage permission, because the image is offered through a
                    // content URI onto the asset rather than a copied file.
                    if (shareEnabled){
                        Intent chooserIntent = getShareIntent(itemId);
                        // getShareIntent returns null when the position has no file name, and in
                        // that case no activity is started.
                        if (chooserIntent != null) {
                            startActivity(chooserIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            // Both handled groups consume the event, even when their feature is turned off.
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public final void onItemClick(int position) {
        Class<?> intentClass;
        try {
            // The content screen class is looked up by name at run time; if it cannot be found,
            // the tap is ignored without any message.
            intentClass = Class.forName("com.mivorio.dev623845.app686875.Gallery109034_Content");

            Intent intent = new Intent(this, intentClass);

            // Clear activities above an existing instance instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Pass the selected position to the content screen.
            intent.putExtra("index_position", position);

            // Start the intent via our helper
            Navigator.startActivity(this, intent);
        }
        catch(ClassNotFoundException e) { }
    }

    /**
     * Only code 2 belongs to this screen. A grant resumes the wallpaper flow for the position
     * saved in pendingItemId, while a denial or an empty result from a cancelled request does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected final boolean hasActionBar(){
        // This screen runs without an action bar.
        return false;
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected final void setContentLayout() {
        // Inflates the layout that holds the recycler and the content ad container looked up in
        // onCreate.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getSectionName() {
        // A fixed section label that is not taken from string resources.
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery109034_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        // Leaves the decision to the shared AdPolicy, queried with the key "none".
        return adPolicy.shouldShow(this, "none");
    }

    /**
     * Maps an adapter position to an asset path by indexing the full-size photo array, a different
     * array from the thumbnail list the adapter reads. An empty entry yields an empty string,
     * which callers treat as no photo, and an index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int index) {
        String assetPath;
        String[] photoFiles = getResources().getStringArray(R.array.Gallery109034_photo_files);
        // Example: the entry "sunset.jpg" becomes the fixed gallery folder prefix followed by
        // "sunset.jpg".
        if (!"".equals(photoFiles[index])) {
            assetPath = "Gallery109034/gallery_686875_623845_109034/" + photoFiles[index];
        }
        else {
            assetPath = "";
        }
        return assetPath;
    }

    private Uri saveImageToGallery(int index, boolean isWallpaper){
        File destFile = null;
        Uri result;
        String assetPath = getAssetPath(index);
        if (assetPath != ""){
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null){

                // The last path segment is the bare file name, e.g. "sunset.png", and the
                // extension keeps its dot: ".png".
                String baseName = assetUri.getLastPathSegment();
                String fileNameExtension = baseName.substring(baseName.lastIndexOf("."));

                // Wallpaper copies keep the extension but are named "wallpaper" plus any counter
                // added by uniqueFilePath, e.g. wallpaper.png, then wallpaper1.png.
                if (isWallpaper){
                    if (baseName != null && !"".equals(baseName)){
                        fileNameExtension = baseName.substring(baseName.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        baseName = "wallpaper";
                        fileNameExtension = ".jpg";
                    }
                } else {
                    if (baseName == null || "".equals(baseName)){
                        baseName = "image";
                        fileNameExtension = ".jpg";
                    }
                }

                File savePath;
                // Froyo and newer use the system's public Pictures directory; older versions build
                // the same Pictures path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    savePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "AMOLED Wallpapers");
                }
                else {
                    savePath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "AMOLED Wallpapers");
                }
                // mkdirs also creates any missing parent folders; its result is not checked, so a
                // failure shows up later as an IOException while opening the output file.
                if (!savePath.exists()){
                    savePath.mkdirs();
                }

                String fullPath = savePath.getAbsolutePath();
                if (fullPath != null){
                    fullPath = uniqueFilePath(fullPath, baseName, fileNameExtension);
                }

                if (fullPath != null){
                    result = Uri.parse(fullPath);
                    if (result != null){
                        destFile = new File(result.getPath());
                    }
                }
                else{
                    result = null;
                }

                if (destFile != null){
                    // Write the file to external storage and initiate media scan
                    try {
                        // openFd needs the asset to be stored uncompressed in the package and
                        // throws an IOException otherwise; that exception lands in the catch
                        // below.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), destFile);
                        // The scan broadcast lets the media store pick up the new file;
                        // setAsWallpaper does not wait for it and inserts the row itself when its
                        // query finds none.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    }
                    catch(IOException e)
                    {
                        e.printStackTrace();
                        // Removes the partly written file so a broken copy does not stay in the
                        // pictures folder.
                        destFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }

                }
            }
            else{
                result = null;
            }
        }
        else{
            result = null;
        }
        return result;
    }

    private static String uniqueFilePath(String baseFolder, String baseName, String extension){
        String fileName = baseName + extension;
        File file = new File(baseFolder, fileName);
        int index = 0;
        while (file.exists()) {
            index++;
            fileName = baseName + index + extension;
            file = new File(baseFolder, fileName);
        }
        return "file://" + baseFolder + File.separator + fileName;
    }

    /**
     * Streams the asset into destFile in 8 KB chunks through buffered streams; any read, write or
     * close error is printed and rethrown so the caller can delete the file and report failure.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destFile) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;

        try
        {
            byte[] buffer = new byte[8192];
            int bytesRead;

            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            // read returns -1 at the end of the stream, and only the bytes actually read are
            // written, so a final partial chunk is copied exactly.
            while ((bytesRead = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, bytesRead);
            }
        }
        catch(IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            // Closing the buffered output also flushes its remaining bytes, so an error at this
            // point still counts as a failed copy and is rethrown.
            try{
                if (in != null){
                    in.close();
                }
                if (out != null){
                    out.close();
                }
            }
            catch(IOException ioe){
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Takes one of two routes. Before Gingerbread, unless WallpaperFallback.useChooser() is true,
     * the asset stream goes straight to WallpaperManager. Otherwise the photo is copied to shared
     * storage, a MediaStore content URI is found or created for it, and the system "set as"
     * chooser opens with that URI; a direct write is used again only when no activity can take the
     * chooser and no fallback dialog is available.
     */
    private void setAsWallpaper(int index) {

        if (wallpaperEnabled){
            final int sdkVersion = Build.VERSION.SDK_INT;
            String assetPath;

            if (sdkVersion < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.useChooser()) {
                assetPath = getAssetPath(index);
                if (assetPath != "") {
                    try
                    {
                        // Set before writing so the wallpaper-changed broadcast that setStream
                        // triggers shows the success toast; reset on failure so a later, unrelated
                        // change does not show it.
                        wallpaperPending = true;
                        InputStream fs = getResources().getAssets().open(assetPath);
                        WallpaperManager manager = WallpaperManager.getInstance(Gallery109034.this);
                        try {
                            manager.setStream(fs);
                        } finally {
                            fs.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            if (wallpaperEnabled){
                assetPath = getAssetPath(index);
                if (assetPath != "") {
                    // Passes wallpaperEnabled, which is true in this branch, so the copy is named
                    // "wallpaper".
                    Uri imageUri = saveImageToGallery(index, wallpaperEnabled);
                    File destFile = new File(imageUri.getPath());
                    Uri imageContentUri = null;
                    if (destFile != null){
                        String filePath = destFile.getAbsolutePath();
                        // Looks up an existing MediaStore row by file path, because the
                        // ACTION_ATTACH_DATA intent below carries a content URI rather than a file
                        // path.
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[] { MediaStore.Images.Media._ID }
                                , MediaStore.Images.Media.DATA + "=? ",
                                new String[] { filePath }
                                , null
                        );
                        if (cursor != null && cursor.moveToFirst()) {
                            // Appending the row id to the images collection URI gives the content
                            // URI; for example, id 42 becomes the collection URI followed by /42.
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            imageContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else {
                            // If the media scan has not indexed the file yet, a row holding only
                            // its path is inserted, and the insert returns the new content URI.
                            if (destFile.exists()) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put(MediaStore.MediaColumns.DATA, filePath);
                                imageContentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                            } else {
                                imageContentUri = null;
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    if (imageContentUri != null) {
                        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(imageContentUri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        // Lets the app chosen in the chooser open the content URI, which it could
                        // not otherwise access.
                        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        attachIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        String title = getString(R.string.set_as_chooser_title);
                        Intent chooserIntent = Intent.createChooser(attachIntent, title);

                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            if (WallpaperFallback.isAvailable()) {
                                WallpaperFallback.show(this);
                            } else {
                                try {
                                    if (assetPath != "") {
                                        try
                                        {
                                            wallpaperPending = true;
                                            InputStream fs = getResources().getAssets().open(assetPath);
                                            WallpaperManager manager = WallpaperManager.getInstance(Gallery109034.this);
                                            try {
                                                manager.setStream(fs);
                                            } finally {
                                                fs.close();
                                            }
                                        } catch (IOException ioe) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                catch(NullPointerException npe) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hears every wallpaper change broadcast while the activity exists, including changes made by
     * other apps; the pending flag filters those out.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only report success for a wallpaper set started from this screen
            if (wallpaperPending){
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared so that one direct set produces exactly one toast.
                wallpaperPending = false;
            }
        }
    }

    /**
     * Builds an ACTION_SEND chooser whose stream is a content URI made of the app's file asset
     * provider authority and the asset path, so the receiving app reads the image directly from
     * the package assets. Returns null when sharing is off or the position has no file.
     */
    private Intent getShareIntent(int index) {
        if (shareEnabled){
            String assetPath;
            Intent result = new Intent(Intent.ACTION_SEND);
            result.setType("image/jpeg");
            assetPath = getAssetPath(index);
            if (assetPath != "") {
                result.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623845.app686875.provider.FileAssetProvider/" + assetPath));
                return Intent.createChooser(result, getString(R.string.share_using));
            }
            else
            {
                return null;
            }
        }
        return null;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Adapter for the photo thumbnail grid
    ///////////////////////////////////////////////////////////////////////////////////////////
    public static final class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.ThumbnailHolder> {

        private final LayoutInflater inflater;
        /**
         * Thumbnail file names come from this array, while getAssetPath reads the full-size array;
         * both must list photos in the same order so that a grid position names the same photo.
         */
        int photoFilesArrayId = R.array.Gallery109034_photo_index_files;
        String[] fileNames;
        Resources resources;
        /**
         * loadDrawable either returns a drawable that onBindViewHolder shows at once, or null, in
         * which case the ImageLoadCallback built for the same view and path is handed along.
         */
        private ImageCache imageCache = null;
        private int thumbnailSize;
        private PhotoClickListener clickListener;

        /**
         * The thumbnail list is read once here, so the item count stays fixed for the life of the
         * adapter.
         */
        public PhotoGridAdapter(final Context context, int thumbnailSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            fileNames = resources.getStringArray(photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(ThumbnailHolder holder, int position) {
            if (holder != null) {
                if (holder.thumbnail != null) {
                    String fileName = "Gallery109034/gallery_686875_623845_109034/" + fileNames[position];
                    ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, fileName);
                    // The view carries the requested path as its tag while a load may still be
                    // pending; the tag is cleared at once when the cache already holds the
                    // drawable.
                    holder.thumbnail.setTag(fileName);
                    BitmapDrawable cachedDrawable = imageCache.loadDrawable(fileName, callback);
                    if (cachedDrawable != null) {
                        holder.thumbnail.setImageDrawable(cachedDrawable);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbnailSize, clickListener);
        }

        /**
         * Forwards taps to the listener with the current adapter position, and builds the
         * long-press menu whose group and item ids onContextItemSelected decodes.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener itemClickListener;

            public ThumbnailHolder(View view, int thumbnailSize, PhotoClickListener listener){
                super(view);
                itemClickListener = listener;
                view.setOnClickListener(this);
                // The menu listener is attached only when at least one action is enabled, so
                // otherwise a long-press shows no menu.
                if (wallpaperEnabled || shareEnabled){
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null){
                    // Forces a square of the edge computed in onCreate; LinearLayout params match
                    // only if the entry layout's thumbnail sits in a LinearLayout.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (itemClickListener != null){
                    // getAdapterPosition gives the current position, which can differ from the one
                    // at bind time after items move.
                    int position = getAdapterPosition();
                    itemClickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(
                    ContextMenu contextMenu,
                    View view,
                    ContextMenu.ContextMenuInfo contextMenuInfo) {

                // The position goes in the item id and the action in the group id (1 wallpaper, 3
                // share); a NO_POSITION value passes through and is filtered in
                // onContextItemSelected.
                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
