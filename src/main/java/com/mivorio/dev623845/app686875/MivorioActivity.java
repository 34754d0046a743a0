package com.mivorio.dev623845.app686875;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * 页面父类：主题、布局、标题、ActionBar与广告
 **/
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Decides whether ads are shown for an ad network. The network "none" never shows ads.
     */
    public static class AdPolicy {
        public boolean shouldShow(Context context, String network) {
            return !"none".equals(network);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is made.
        setTheme(getThemeResource());
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the content, the title and the action bar, and loads ads when the screen shows them.
     */
    protected void setupActivity() {
        setContentLayout();
        setTitle(getActivityTitle());
        if (!hasActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        if (shouldShowAds()) {
            loadAds();
        }
    }

    protected abstract void setContentLayout();

    public void loadAds() {
    }

    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected int getThemeResource() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected boolean hasActionBar() {
        return true;
    }

    protected String getSectionName() {
        return getClass().getSimpleName();
    }

    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    protected boolean shouldShowAds() {
        return false;
    }
}
