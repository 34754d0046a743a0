package com.mivorio.dev623845.app686875;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest extends AppTestSupport {

    static ActivityController<Gallery109034_Content> viewerAt(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery109034_Content.class)
                .putExtra("index_position", index);
        ActivityController<Gallery109034_Content> controller = Robolectric.buildActivity(Gallery109034_Content.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The live pages: each page's title, mapped to its caption's text when shown, or "hidden". */
    private static Map<String, String> pages(Gallery109034_Content activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Map<String, String> pages = new TreeMap<>();
        ViewGroup pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            String title = ((TextView) page.findViewById(R.id.title)).getText().toString();
            boolean shown = page.findViewById(R.id.captions).getVisibility() == View.VISIBLE;
            pages.put(title, shown ? ((TextView) page.findViewById(R.id.caption)).getText().toString() : "hidden");
        }
        return pages;
    }

    private static String current(Gallery109034_Content activity) {
        View page = ((PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.pager, activity.pager.getCurrentItem())).getView();
        return ((TextView) page.findViewById(R.id.title)).getText() + ": " + ((TextView) page.findViewById(R.id.caption)).getText();
    }

    @Test
    public void opensAtTheTappedPhotoAndSwipesToTheNext() {
        Gallery109034_Content activity = viewerAt(1).get();
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals("Green Square: A green square on a dark ground.", current(activity));

        activity.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Blue Triangle: A blue triangle on a dark ground.", current(activity));
    }

    @Test
    public void captionsToggleOnEveryPageAndSurviveRecreation() {
        ActivityController<Gallery109034_Content> controller = viewerAt(1);
        Gallery109034_Content activity = controller.get();
        assertEquals("A red circle on a dark ground.", pages(activity).get("Red Circle"));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals("{Blue Triangle=hidden, Green Square=hidden, Red Circle=hidden}", pages(activity).toString());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(3, pages(activity).size());
        assertEquals("A blue triangle on a dark ground.", pages(activity).get("Blue Triangle"));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{Blue Triangle=hidden, Green Square=hidden, Red Circle=hidden}", pages(controller.get()).toString());
    }
}
