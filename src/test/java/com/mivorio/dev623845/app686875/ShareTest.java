package com.mivorio.dev623845.app686875;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AppTestSupport {

    private static Uri sharedStream(Intent chooser) {
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void viewerSharesACopyThroughFileProviderWrapper() throws Exception {
        Gallery109034_Content activity = PhotoViewerTest.viewerAt(2).get();
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        Uri stream = sharedStream(shadowOf(activity).getNextStartedActivity());
        assertTrue(stream.toString().startsWith("content://com.mivorio.dev623845.app686875.provider/"));
        assertArrayEquals(asset(PHOTOS + "photo_3.jpg"), readAll(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void indexLongPressSharesTheAssetThroughFileAssetProvider() throws Exception {
        Gallery109034 activity = Robolectric.buildActivity(Gallery109034.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        assertTrue(activity.onContextItemSelected(longPressItem(recycler.getChildAt(1), R.string.photo_context_menu_share)));

        Uri stream = sharedStream(shadowOf(activity).getNextStartedActivity());
        assertEquals("content://com.mivorio.dev623845.app686875.provider.FileAssetProvider/" + PHOTOS + "photo_2.jpg", stream.toString());
        ContentResolver resolver = activity.getContentResolver();
        byte[] photo = asset(PHOTOS + "photo_2.jpg");
        assertArrayEquals(photo, readAll(resolver.openInputStream(stream)));
        assertEquals("image/jpeg", resolver.getType(stream));
        Cursor cursor = resolver.query(stream, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
        assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex("_size")));
    }

    @Test
    public void assetProviderReportsAPathThatIsNoAsset() throws Exception {
        Uri missing = Uri.parse("content://com.mivorio.dev623845.app686875.provider.FileAssetProvider/" + PHOTOS + "none.jpg");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
        Cursor cursor = resolver.query(missing, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals(-1, cursor.getColumnIndex("_size"));
    }
}
