/*
 * Shared base for the dashboard screens. On creation it either hides the action bar or finds this
 * screen's position in the activity class list. It then loads a content ad when the subclass asks
 * for one and notifies AdLoader. The options menu adds an always-visible share action, which is
 * handled before the app-wide menu handling.
 */
package com.mivorio.dev623845.app686875;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

/**
 * 首页父类
 **/
public abstract class DashboardActivity extends MivorioRecyclerActivity {
	/**
	 * Position of this class among getActivityClasses(). It stays -1 when the action bar is hidden
	 * or the class is not listed.
	 */
	int dashboardIndex = -1;
	protected abstract boolean shouldShowContentAd();
	protected abstract boolean shouldHideActionBar();

	@Override
    public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

		if (shouldHideActionBar()) {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		} else {
			if (this.dashboardIndex == -1) {
                // Entries are class names relative to the package, so each one is matched after
                // prefixing the package name and a dot.
                String[] dashboard = getActivityClasses();
                String className = getClass().getName();
				String namePrefix = getPackageName() + ".";

				int dashboardIndex = -1;
				for (int i = 0, len = dashboard.length; i < len; i++) {
					if (className.equals(namePrefix + dashboard[i])) {
						dashboardIndex = i;
						break;
					}
				}
				this.dashboardIndex = dashboardIndex;
			}
		}

		// 加载内容广告
		if (shouldShowContentAd()) {
			AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout));
		}

		AdLoader.onDashboardCreated();
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
		}

        MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
		if (menuItem != null) {
            // Share always sits in the action bar.
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }
	
	private ImageView bannerImage;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(bannerImage != null) {
			bannerImage.setImageDrawable(null);
			bannerImage.setBackgroundDrawable(null);
			bannerImage = null;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Share is handled here first. Other items go to AppConfig and then to the superclass, and
		// false is returned when none of them consumes the item.
		if (item.getItemId() == R.id.share) {
			startActivity(FeatureFlags.createShareIntent(this));
			return true;
		}
		
		if (AppConfig.handleMenuItem(this, item)) return true;

		if (super.onOptionsItemSelected(item)) {
			return true;
		}

        return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
