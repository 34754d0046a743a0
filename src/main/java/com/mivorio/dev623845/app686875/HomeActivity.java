package com.mivorio.dev623845.app686875;

/**
 * 首页：应用的启动页面
 **/
public class HomeActivity extends DashboardActivity {
    @Override
    protected boolean shouldShowContentAd() {
        return shouldShowAds();
    }

    @Override
    protected boolean shouldHideActionBar() {
        return !hasActionBar();
    }
}
