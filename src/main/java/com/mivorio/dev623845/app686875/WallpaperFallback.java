package com.mivorio.dev623845.app686875;

import android.app.Activity;
import android.content.Intent;

/**
 * 设置壁纸的备用方式：系统的壁纸选择器
 **/
public final class WallpaperFallback {
    /** Whether the copy-and-chooser path is taken even where the API level alone would not. */
    private static final boolean USE_CHOOSER = true;

    private WallpaperFallback() {
    }

    public static boolean useChooser() {
        return USE_CHOOSER;
    }

    /**
     * Whether the system has a wallpaper picker to fall back on.
     */
    public static boolean isAvailable() {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void show(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
