package com.mivorio.dev623845.app686875;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest extends AppTestSupport {

    private static RecyclerView openIndex() {
        Gallery109034 activity = Robolectric.buildActivity(Gallery109034.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recycler);
    }

    /** Waits for the thumbnail's photo and returns its bitmap. */
    private static Bitmap thumbnailBitmap(final RecyclerView recycler, final int position) throws Exception {
        final ImageView thumbnail = recycler.getChildAt(position).findViewById(R.id.thumbnail);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return thumbnail.getDrawable() != null;
            }
        });
        assertNull(thumbnail.getTag());
        return ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
    }

    @Test
    public void gridShowsEveryPhotoDecodedAsArgb8888() throws Exception {
        RecyclerView recycler = openIndex();
        assertEquals(3, recycler.getChildCount());
        for (int i = 0; i < 3; i++) {
            Bitmap bitmap = thumbnailBitmap(recycler, i);
            assertEquals(480, bitmap.getWidth());
            assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
        }
    }

    @Test
    public void withoutGlideConfigurationPhotosDecodeAsRgb565() throws Exception {
        // resetSingletons turns the modules on again
        Glide.setModulesEnabled(false);
        assertEquals(Bitmap.Config.RGB_565, thumbnailBitmap(openIndex(), 0).getConfig());
    }

    @Test
    public void tapOnSecondThumbnailOpensTheViewerAtIt() {
        RecyclerView recycler = openIndex();
        recycler.getChildAt(1).performClick();
        Intent started = shadowOf((Gallery109034) recycler.getContext()).getNextStartedActivity();
        assertEquals(Gallery109034_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
    }
}
