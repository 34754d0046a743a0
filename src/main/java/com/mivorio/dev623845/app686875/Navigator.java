package com.mivorio.dev623845.app686875;

import android.app.Activity;
import android.content.Intent;

/**
 * 页面跳转
 **/
public final class Navigator {
    private Navigator() {
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
