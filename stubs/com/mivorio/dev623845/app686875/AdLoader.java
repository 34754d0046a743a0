/*
 * Stand-in for the ad service, which is not rebuilt here: it serves no ad and leaves each ad
 * container hidden, so the screens that call it run without ads.
 */
package com.mivorio.dev623845.app686875;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    public static void load(Activity activity, LinearLayout container) {
        load(activity, container, AdPlacements.AdPlacement.CONTENT);
    }

    public static void load(Activity activity, LinearLayout container, AdPlacements.AdPlacement placement) {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public static void loadContentAd(Activity activity, LinearLayout container) {
        load(activity, container, AdPlacements.AdPlacement.CONTENT);
    }

    public static void onDashboardCreated() {
    }
}
