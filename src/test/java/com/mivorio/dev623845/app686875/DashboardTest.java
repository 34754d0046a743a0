package com.mivorio.dev623845.app686875;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends AppTestSupport {

    private static DashboardActivity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mivorio.dev623845.app686875");
        Class<?> type = Class.forName(launcher.getComponent().getClassName());
        return (DashboardActivity) Robolectric.buildActivity(type.asSubclass(DashboardActivity.class), launcher).setup().get();
    }

    private static RecyclerView grid(DashboardActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recycler);
    }

    @Test
    public void launcherShowsEachScreenTitledAndATapOpensIt() throws Exception {
        DashboardActivity activity = launch();
        RecyclerView recycler = grid(activity);
        assertEquals(1, recycler.getChildCount());
        TextView entry = (TextView) recycler.getChildAt(0);
        assertEquals("Photo Gallery", entry.getText().toString());

        entry.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery109034.class.getName(), started.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port")
    public void portraitGridHasTheRequestedColumns() throws Exception {
        assertEquals(2, ((GridLayoutManager) grid(launch()).getLayoutManager()).getSpanCount());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void landscapeGridHasMoreColumnsAndKeepsThemWhenReattached() throws Exception {
        RecyclerView recycler = grid(launch());
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());

        ViewGroup parent = (ViewGroup) recycler.getParent();
        parent.removeView(recycler);
        parent.addView(recycler);
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    }

    @Test
    public void shareSharesTheAppAndAboutShowsNameAndVersion() throws Exception {
        DashboardActivity activity = launch();
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Have a look at Gallery: https://play.google.com/store/apps/details?id=com.mivorio.dev623845.app686875",
                send.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.about)));
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Gallery, version 1.0", message.getText().toString());
        assertEquals(false, activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
    }
}
