/*
 * Checks the three ways a photo becomes the wallpaper: a long press in the gallery list, a long
 * press in the photo viewer, and the viewer's menu item after a storage-permission rationale.
 * Before each test, a recording media-store provider replaces Robolectric's own.
 * assertSavedAndOffered compares the saved file byte for byte with the bundled asset. It also
 * checks that the started chooser wraps an ATTACH_DATA intent whose Uri and path match the
 * provider's latest insert. The asset, readAll, PHOTOS and longPressItem helpers come from
 * AppTestSupport.
 */
package com.mivorio.dev623845.app686875;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest extends AppTestSupport {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * This is where the app is expected to write a saved photo, so tests can read its bytes and
     * compare its absolute path.
     */
    private static File saved(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AMOLED Wallpapers/" + name);
    }

    /**
     * The device's media store, which takes a saved file's path (Robolectric's own refuses the
     * _data column from an app) and makes it a row.
     */
    public static final class DeviceMediaStore extends ContentProvider {
        /**
         * Holds the paths in insert order. The path at index i was answered with id i + 1.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // If the values carry no DATA column, a null is recorded.
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            // The id is the count after adding, so the first insert returns …/1 and the second
            // …/2. assertSavedAndOffered relies on this numbering.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Queries, type lookups, deletes and updates all answer nothing. Only inserts are
            // recorded.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * JUnit creates a new test instance for every test, so paths start empty each time.
     */
    private final DeviceMediaStore mediaStore = new DeviceMediaStore();

    @Before
    public void useDeviceMediaStore() {
        // Registering under MediaStore.AUTHORITY sends the app's inserts here instead of to
        // Robolectric's provider, which would refuse the DATA column.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
    }

    /** Checks that the photo was saved under the name and offered to an ATTACH_DATA chooser. */
    private void assertSavedAndOffered(Activity activity, String name, String photo) throws Exception {
        assertArrayEquals(asset(PHOTOS + photo), readAll(new FileInputStream(saved(name))));
        // Each call takes the oldest started intent that has not been taken yet. Two saves in a
        // row are therefore checked against their own chooser intents, in order.
        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The Uri must be the one the latest insert returned. For example, after two saves it ends
        // in /2.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaStore.paths.size()), attach.getData());
        assertEquals(saved(name).getAbsolutePath(), mediaStore.paths.get(mediaStore.paths.size() - 1));
    }

    @Test
    public void indexLongPressSavesThePhotoAndOffersIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Gallery109034 activity = Robolectric.buildActivity(Gallery109034.class).setup().get();
        // Idling lets the RecyclerView lay out its children, so getChildAt can return them.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = activity.findViewById(R.id.recycler);

        // Child 2 is the third photo, so photo_3.jpg is expected.
        activity.onContextItemSelected(longPressItem(recycler.getChildAt(2), R.string.photo_context_menu_wallpaper));
        assertSavedAndOffered(activity, "wallpaper.jpg", "photo_3.jpg");
        // The second save must not overwrite the first. wallpaper.jpg already exists, so the file
        // is named wallpaper1.jpg, and it is the second insert, with id 2.
        activity.onContextItemSelected(longPressItem(recycler.getChildAt(0), R.string.photo_context_menu_wallpaper));
        assertSavedAndOffered(activity, "wallpaper1.jpg", "photo_1.jpg");
    }

    @Test
    public void viewerSetsTheWallpaperDirectlyWhenNothingTakesTheChooser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(STORAGE, Manifest.permission.SET_WALLPAPER);
        // Viewer position 1 is the second photo; the permission test expects photo_2.jpg from the
        // same position.
        Gallery109034_Content activity = PhotoViewerTest.viewerAt(1).get();
        // With this set, starting an intent that no activity resolves throws instead of being
        // recorded. No app can take the chooser, and the test then expects the wallpaper to be set
        // through WallpaperManager.
        shadowOf(app).checkActivities(true);

        activity.onContextItemSelected(longPressItem(activity.findViewById(R.id.photo), R.string.photo_context_menu_wallpaper));
        // Only the width of the system wallpaper bitmap is checked.
        assertEquals(480, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // The broadcast is sent twice, yet exactly one toast must appear, so a repeated change
        // notice shows no second toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storagePermissionIsAskedWithItsReasonThenTheWallpaperIsSet() throws Exception {
        Gallery109034_Content activity = PhotoViewerTest.viewerAt(1).get();
        // With a rationale required, the menu item shows an explanation dialog first, instead of
        // requesting the permission or saving.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        assertFalse(saved("wallpaper.jpg").exists());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling delivers the work the positive button posted, so the permission request is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same request code is handed back in onRequestPermissionsResult below.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Robolectric does not answer a permission request by itself, so the test delivers the
        // granted result with the same code and permissions.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertSavedAndOffered(activity, "wallpaper.jpg", "photo_2.jpg");
    }
}
