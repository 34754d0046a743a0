package com.mivorio.dev623845.app686875;

import android.app.Application;

/**
 * 应用类，保存全局实例
 **/
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
