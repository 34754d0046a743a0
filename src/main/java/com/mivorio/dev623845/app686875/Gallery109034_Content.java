/*
 * Shows a fixed set of bundled photo assets in a swipeable pager, one fragment per page, and lets
 * the user toggle captions, share the current photo or set it as wallpaper. Three parallel
 * string-array resources supply the asset file names, titles and captions, and the adapter keeps
 * weak references to live fragments so the shared captionState can be pushed into them on scroll,
 * page selection and menu toggles. Sharing copies the asset into internal storage and hands out a
 * provider Uri. Setting a wallpaper first passes through the storage-permission request, then
 * copies the asset to a public pictures folder, finds or inserts its MediaStore row and opens an
 * "attach data" chooser, falling back to a direct WallpaperManager write. The wallpaper-changed
 * receiver is registered in onCreate and unregistered in onDestroy.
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
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery109034_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one policy object is shared by every instance of this screen; shouldShowAds
     * queries it with the key "none".
     */
    private static MivorioActivity.AdPolicy adPolicy = new MivorioActivity.AdPolicy();
    PhotoPagerAdapter pagerAdapter;
    /**
     * Always true here; it gates the jump to the page index passed in the launching intent.
     */
    private boolean scrollToExtraIndex = true;
    PhotoViewPager pager;
    int currentIndex = -1;
    /**
     * Read once when the activity is constructed; it gates the context-menu entry, the
     * options-menu entry and every wallpaper method below.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Set to true only just before the direct setStream call in setFallbackWallpaper, so the
     * receiver shows its toast only for a wallpaper change this screen made that way, not for the
     * chooser path or for other apps.
     */
    private boolean wallpaperPending = false;
    /**
     * Single caption visibility applied to every page; starts from captionsEnabled, is overwritten
     * from saved state in onCreate and onRestoreInstanceState, and is flipped by the captions menu
     * item.
     */
    private boolean captionState = captionsEnabled;
    private final WallpaperReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Filled in onCreate before the adapter exists, so every fragment built by getItem receives
     * the same cache.
     */
    private ImageCache imageCache = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        // A bundle without the key restores captions as visible, because the default is true.
        if (null != savedInstanceState) {
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionState = captionsEnabled;
        }
        imageCache = ImageCache.getInstance(this);
        // Must stay paired with the unregisterReceiver call in onDestroy; unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16dp to pixels for the gap between pages; at a density of 2.0 this gives 32px,
        // and the cast truncates any fraction.
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin((int) pixels);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        if (scrollToExtraIndex) {
            Bundle extras = getIntent().getExtras();
            int extraIndex = -1;
            if (extras != null) {
                extraIndex = extras.getInt("index_position", -1);
            }
            // -1 stands for a missing extra or missing extras; any other value goes to the pager
            // unchanged, and false makes the jump without animation.
            if (extraIndex != -1) {
                pager.setCurrentItem(extraIndex, false);
            }
        }
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdPlacements.AdPlacement.CONTENT);

    }

    // Page-change callbacks: page scrolled
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, both the page at position and the page to its right are visible, so both
        // get the current state without animation; setFragmentCaptionState drops position + 1 past
        // the end, e.g. with 5 pages and position 4, index 5 is skipped.
        setFragmentCaptionState(position, captionState, false);
        setFragmentCaptionState(position + 1, captionState, false);
    }

    // Page-change callbacks: page selected
    @Override
    public void onPageSelected(int position) {
        pager.e = null;
        setFragmentCaptionState(position, captionState, false);
    }

    // Page-change callbacks: scroll state changed
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * The action is encoded in the group id (1 for wallpaper, 3 for share), not the item id, which
     * is 0 for both entries; onContextItemSelected switches on getGroupId.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = pager.getCurrentItem();
        if (index == -1) {
            return super.onContextItemSelected(item);
        }
        // Group 2 has no menu entry here; it is consumed without action and still reports the item
        // as handled.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // The wallpaper is not set directly; requestStoragePermission calls
                    // setAsWallpaper only once write access to external storage is granted.
                    requestStoragePermission();
                }
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    Intent chooserIntent = createShareChooser(index);
                    if (chooserIntent != null) {
                        startActivity(chooserIntent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * From Gingerbread on, or when WallpaperFallback asks for the chooser, the photo is copied to
     * public storage, a MediaStore content Uri is found or created for the copy, and the system
     * "attach data" chooser is opened; the method returns after that branch. Otherwise the asset
     * is written directly through setFallbackWallpaper.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.useChooser()) {
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(index);
                    if (photoPath != "") {
                        Uri uri = copyToPictures(index, wallpaperEnabled);
                        File file = new File(uri.getPath());
                        String path = file.getAbsolutePath();
                        // Looks up an existing MediaStore row by the copy's absolute path in the
                        // DATA column, so an existing entry's id is reused instead of adding a
                        // second row.
                        Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA+"=? ",new String[]{path}, null );
                        Uri contentUri = null;
                        if( cur != null && cur.moveToFirst() ) {
                            int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
                            // Builds the content Uri from the row id; id 42 gives the images table
                            // Uri with "/42" appended.
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else {
                            // With no existing row, a new one pointing at the file is inserted,
                            // but only if the copy is actually on disk.
                            if( file.exists() ) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, path);
                                contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        if (cur != null) {
                            cur.close();
                        }

                        if(contentUri != null) {
                            // ATTACH_DATA asks other apps to use the image, for example as
                            // wallpaper; the grant flags let the chosen app open the content Uri.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(contentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                     | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                if (WallpaperFallback.isAvailable()) {
                                    WallpaperFallback.show(this);
                                } else {
                                    try {
                                        setFallbackWallpaper(index);
                                    } catch (NullPointerException npe) {
                                        // ignored
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            }
            setFallbackWallpaper(index);
        }
    }

    // Shows a confirmation once a wallpaper set from this screen has been applied.
    private class WallpaperReceiver extends BroadcastReceiver {
        /**
         * Fires for every wallpaper change; wallpaperPending filters it down to changes made by
         * setFallbackWallpaper and is reset so the toast appears once.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void loadAds() {
        super.loadAds();
        // Loads into the same container and placement as onCreate, so a reload replaces the
        // content ad.
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdPlacements.AdPlacement.CONTENT);
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getSectionName() {
        return "Photo";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery109034_activity_title);
    }

    @Override
    protected boolean shouldShowAds() {
        // Delegates to the shared static policy with the fixed key "none".
        return adPolicy.shouldShow(this, "none");
    }

    @Override
    protected void setContentLayout() {
       setContentView(R.layout.photo_main);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Inflated items are removed when their feature is disabled; the share item is added in code
     * with the R.id.share id that onOptionsItemSelected handles and is always shown in the action
     * bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            MenuItem share = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                share.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.captions:
                // Only the current page animates the change; every other live fragment is updated
                // without animation.
                captionState = !captionState;
                int page = pager.getCurrentItem();
                setFragmentCaptionState(page, captionState, true);
                // Visits every index, but only fragments still held by the weak-reference map are
                // updated; cleared or missing references give null and are skipped, and such pages
                // pick up captionState when getItem re-creates them.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        fragment = ref.get();
                    }
                    PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
                    if (i != page && frag != null) {
                        frag.setCaptionsVisible(captionState, false);
                    }
                }
                return true;
            case R.id.share:
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.set_as_wallpaper:
                requestStoragePermission();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Maps the unpinned detail styles to their pinned counterparts; any other theme returned by
     * the superclass is used unchanged.
     */
    @Override
    protected int getThemeResource() {
        int result = super.getThemeResource();
        switch (result) {
            case R.style.DetailOverrides_UnpinnedNoImage:
                result = R.style.DetailOverrides_PinnedNoImage;
                break;
            case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
                result = R.style.DetailOverrides_PinnedWithBackgroundImage;
                break;
        }
        return result;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            // Same key and default as in onCreate, so both restore paths agree.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != outState) {
            // Saves the caption toggle under the key that onCreate and onRestoreInstanceState read
            // back.
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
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

    /**
     * Always set to 2 before use, the same literal that onRequestPermissionsResult matches and
     * that the direct request below passes.
     */
    private int permissionRequestCode;

    /**
     * With write permission already granted, the current page is set as wallpaper at once;
     * otherwise the permission is requested, and onRequestPermissionsResult continues the flow.
     */
    private void requestStoragePermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(pager.getCurrentItem());
        } else {
            // The rationale dialog appears only when the system reports that an explanation should
            // be shown; OK issues the request and Cancel does nothing, so the wallpaper flow
            // simply stops.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery109034_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                            default:
                                break;
                        }
                    }
                };
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                        builder.setMessage(message)
                        .setPositiveButton(android.R.string.ok, permissionListener)
                        .setNegativeButton(android.R.string.cancel, permissionListener);
                builder.create().show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        }
    }

    /**
     * Only one permission is requested, so only the first result is checked; an empty result
     * array, as from an interrupted request, is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Builds the asset-relative path for a page; an out-of-range index or an empty array entry
     * yields "", e.g. entry "a.jpg" gives "Gallery109034/gallery_686875_623845_109034/a.jpg".
     */
    private String getPhotoPath(int index) {
        String[] images = getResources().getStringArray(R.array.Gallery109034_photo_files);
        if (index < 0 || index >= images.length) {
            return "";
        }
        return "".equals(images[index]) ? "" : "Gallery109034" + "/" + "gallery_686875_623845_109034" + "/" + images[index];
    }

    /**
     * Copies the asset into the app's internal files directory under a millisecond-timestamp name
     * that keeps the original extension (".png" gives "<millis>.png"), then attaches a provider
     * Uri with read access as the send stream.
     */
    private Intent createShareIntent(int index) {
        if (!shareEnabled) {
            return null;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        String imageFile = getPhotoPath(index);
        if (imageFile != "") {
            String extension = imageFile.substring(imageFile.lastIndexOf("."));
            String fileName = System.currentTimeMillis() + extension;
            File file = new File(getFilesDir(), fileName);
            // Any failure while copying or building the Uri turns the result into null, which
            // createShareChooser and its callers treat as "nothing to share".
            try {
                InputStream fileStream = getAssets().open(imageFile);
                // Copies in 1 KB chunks; a read returning 0 or -1 ends the loop.
                byte[] buffer = new byte[1024];
                int length = 0;
                FileOutputStream outputStream = new FileOutputStream(file);
                while ((length = fileStream.read(buffer, 0, 1024)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.close();
                fileStream.close();
                // The provider authority is the package name followed by ".provider".
                Uri fileUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            } catch (Exception ex) {
                shareIntent = null;
            }
            return shareIntent;
        }
        return null;
    }

    /**
     * Returns null when sharing is disabled or the share intent could not be built; callers check
     * for null before startActivity.
     */
    private Intent createShareChooser(int index) {
        Intent shareChooser = null;
        if (shareEnabled) {
            Intent chooserIntent = createShareIntent(index);
            if (chooserIntent != null) {
                shareChooser = Intent.createChooser(chooserIntent, getString(R.string.share_using));
            }
        }
        return shareChooser;
    }

    /**
     * Out-of-range indexes are ignored; instantiateItem on a FragmentStatePagerAdapter returns the
     * existing fragment for that position or creates one through getItem, and the override below
     * records it in fragmentRefs.
     */
    private void setFragmentCaptionState(int index, boolean state, boolean animate) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
            if (frag != null) {
                frag.setCaptionsVisible(state, animate);
            }
        }
    }

    /**
     * fragmentRefs maps page position to a weak reference, so the activity can reach live
     * fragments without keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The three arrays are read at the same index, so titles and captions must hold at least
         * as many entries as the file list that getCount uses.
         */
        @Override
        public Fragment getItem(int index) {

            Fragment fragment = null;

            Resources resources = getResources();
            if (resources != null) {
                String[] images = resources.getStringArray(R.array.Gallery109034_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery109034_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery109034_photo_captions);
                if (images != null && titles != null && captions != null) {
                    // The path prefix must match the one getPhotoPath builds, because wallpaper
                    // and share load the same asset by that path.
                    fragment = PhotoViewerFragment.newInstance("Gallery109034/gallery_686875_623845_109034/"+ images[index], titles[index], captions[index], captionState, imageCache);
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Reads the resource array on every call; the page count is the number of file
            // entries.
            return getResources().getStringArray(R.array.Gallery109034_photo_files).length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;

                // Any older reference for this position is cleared before being replaced, so the
                // map holds one reference per position.
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null)
                    ref.clear();

                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The key stays in the map with a cleared reference, so later lookups get null from
            // ref.get() and skip this page.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null)
                ref.clear();
        }

    }

    /**
     * Streams the asset straight into WallpaperManager; wallpaperPending is raised first so the
     * resulting broadcast shows the success toast, and an IOException lowers it again and shows
     * the failure toast. The stream is closed in finally even if setStream throws.
     */
    private void setFallbackWallpaper(int index) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(index);
            if (photoPath != "") {
                try {
                    wallpaperPending = true;
                    InputStream fileStream = this.getResources().getAssets().open(photoPath);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    try {
                        wallpaperManager.setStream(fileStream);
                    } finally {
                        fileStream.close();
                    }
                } catch (IOException ex) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Copies the asset into a subfolder of the public pictures directory under a unique name and
     * asks the media scanner to index it. As wallpaper the base name is "wallpaper" with the
     * asset's extension, e.g. "a.png" gives "wallpaper.png", or "wallpaper1.png" if that exists.
     * The Uri is built before copying, so it is returned whether or not the copy succeeded;
     * setAsWallpaper checks that the file exists before inserting a row.
     */
    private Uri copyToPictures(int index, boolean asWallpaper) {
        String photoPath = getPhotoPath(index);
        if (photoPath == "") {
            return null;
        }
        // Parsing the relative asset path only serves to take its last path segment as the file
        // name.
        Uri uri = Uri.parse(photoPath);
        if (uri == null) {
            return null;
        }
        String pathName = uri.getLastPathSegment();
        String fileExtension = pathName.substring(pathName.lastIndexOf("."));
        File directory;
        String fileName = pathName;
        if (asWallpaper) {
            if (pathName != null && !"".equals(pathName)) {
                fileExtension = pathName.substring(pathName.lastIndexOf("."));
            } else {
                fileExtension = ".jpg";
            }
            fileName = "wallpaper";
        } else if (pathName == null || "".equals(pathName)) {
            fileName = "image";
            fileExtension = ".jpg";
        }
        // Froyo and later use the public pictures directory API; older versions build the same
        // location from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "AMOLED Wallpapers");
        } else {
            directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "AMOLED Wallpapers");
        }
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String filePath = directory.getAbsolutePath();
        if(filePath != null) {
            filePath = uniqueFilePath(filePath, fileName, fileExtension);
        }
        Uri fileUri = null;
        if(filePath != null) {
            fileUri = Uri.parse(filePath); 
        }
        File file = null;
        if(fileUri != null) {
            file = new File(fileUri.getPath());
        }
        if (file != null) {
            try {
                // openFd works only for assets stored uncompressed. For any other asset it throws;
                // on an IOException any partial copy is deleted and the failure toast is shown.
                copyAssetToFile(getResources().getAssets().openFd(photoPath), file);
                // The scan broadcast lets the media store and gallery apps see the new file.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(fileUri);
                this.sendBroadcast(scanIntent);
            } catch (IOException ex) {
                ex.printStackTrace();
                file.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return fileUri;
    }

    /**
     * Copies through 8 KB buffered streams until read returns -1; both streams are closed in
     * finally, and every IOException is logged and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File outputFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] buffer = new byte[8192];
            int length;
            inputStream = new BufferedInputStream(descriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Appends an increasing counter until the name is free; with "wallpaper.jpg" and
     * "wallpaper1.jpg" present, the loop stops at "wallpaper2.jpg".
     */
    private static String uniqueFilePath(String directory, String fileName, String fileExtension) {
        int counter = 0;
        String extendedFileName = fileName + fileExtension;
        File file = new File(directory, extendedFileName);
        while (file.exists()) {
            extendedFileName = fileName + ++counter + fileExtension;
            file = new File(directory, extendedFileName);
        }
        return "file://" + directory + File.separator + extendedFileName;
    }
}
