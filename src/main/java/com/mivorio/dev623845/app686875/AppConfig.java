package com.mivorio.dev623845.app686875;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

/**
 * 应用配置与通用菜单项
 **/
public final class AppConfig {
    /** The source the app was built for; 0 is the app's own build. */
    private static final int SOURCE_ID = 0;

    private AppConfig() {
    }

    public static int getSourceId(Context context) {
        return SOURCE_ID;
    }

    /**
     * Handles the menu items that every screen shares. Returns false for any other item.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() != R.id.about) {
            return false;
        }
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.options_menu_about)
                .setMessage(activity.getString(R.string.about_message, activity.getString(R.string.app_name), version))
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }
}
