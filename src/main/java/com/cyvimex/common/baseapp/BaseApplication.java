/*
 * Keeps a static reference to the running Application so getAppContext and getAppResources work
 * from anywhere. It also registers lifecycle callbacks that add each created activity to
 * AppManager and remove it on destroy. Only those two callbacks do anything.
 */
package com.cyvimex.common.baseapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

/**
 * Application基类: 提供全局的 Context 和 Resources, 并把每个 Activity 记入 AppManager 的栈
 */
public class BaseApplication extends Application {

    private static BaseApplication baseApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getAppContext returns null and getAppResources throws a
        // NullPointerException.
        baseApplication = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Recorded at creation, so an activity stays in the stack from onCreate until
                // onDestroy, including while it is in the background.
                AppManager.getAppManager().addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppManager.getAppManager().removeActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static Context getAppContext() {
        return baseApplication;
    }

    public static Resources getAppResources() {
        return baseApplication.getResources();
    }
}
