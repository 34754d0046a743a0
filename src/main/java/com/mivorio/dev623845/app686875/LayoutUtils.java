package com.mivorio.dev623845.app686875;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 布局工具
 **/
public final class LayoutUtils {
    private LayoutUtils() {
    }

    public static boolean isAdaptiveColumnsEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.adaptive_columns);
    }

    /**
     * The width that a grid's requested columns are sized for: the display's portrait width.
     */
    public static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
