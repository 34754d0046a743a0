/*
 * Launches the app's launcher activity under Robolectric and prints the text its screen shows.
 * start() finds the activity class through the package manager and drives it to resumed and
 * visible. It then drains the main looper and passes the window's decor view to print(). print()
 * walks the view tree depth first and skips hidden branches.
 */
package com.mivorio.dev623845.app686875;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/**
 * Starts the app in Robolectric as the launcher does and prints what its screen shows:
 * mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This resolves the manifest's MAIN/LAUNCHER entry. If there is none, the result is null
        // and the next line fails with a NullPointerException.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException unless the class is an Activity. buildActivity
        // needs that bounded type.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent makes getIntent() in the activity return it, as on a real
        // launch.
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        // Runs work the activity posted to the main looper during setup, so text set by posted
        // tasks is printed too.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + type.getSimpleName() + ", titled \"" + activity.getTitle() + "\"; its screen shows:");
        print(activity.getWindow().getDecorView());
    }

    /**
     * A view that is INVISIBLE or GONE stops the walk for its whole subtree. Buttons and edit
     * fields are TextViews, so their text is printed as well. Every line gets the same two-space
     * indent, whatever its depth.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
