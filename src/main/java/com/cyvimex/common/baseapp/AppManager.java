/*
 * Keeps a static stack of live activities that BaseApplication fills on creation and empties on
 * destruction, so lookups and finishing work across the whole app. The singleton object itself
 * carries no state.
 */
package com.cyvimex.common.baseapp;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * activity管理: 打开的 Activity 的栈 (由 BaseApplication 记入和移出)
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        // Loops over a copy so that removals from the stack during finishing cannot break the
        // loop. Matching uses exact class equality, so subclasses of cls are left open.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /**
     * 指定类名的Activity是否打开着
     */
    public boolean isOpenActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 退出应用程序: 结束所有Activity, isBackground 为 false 时结束进程
     */
    public void AppExit(Context context, boolean isBackground) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        // Empties the stack at once instead of waiting for the destroy callbacks. When
        // isBackground is false, the process then exits with status 0.
        activityStack.clear();
        if (!isBackground) {
            System.exit(0);
        }
    }
}
