/*
 * Reports one activity's page views through PageStatReporter. onResume takes the page id once from
 * the static handoff and records an open with action "99" on each resume. onBackPressed and
 * onFinish record a close with "98" or "97", and closedByUser lets only the first close report
 * through for this instance.
 */
package com.galmeto.kkcommon.activity.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galmeto.kkcommon.activity.ActivityCallback;
import com.galmeto.kkcommon.util.PageStatReporter;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 页面生命周期回调：上报页面打开和返回
 */
public class BaseActivityCallback implements ActivityCallback {
    /** 页面在 super.onResume() 之前设置自己的页面id */
    public static String currentPageId;

    protected Activity activity;
    protected String pageId;
    /** 标题栏返回 */
    public final AtomicBoolean backPressed = new AtomicBoolean(false);
    /** 页面关闭已由页面自己上报 */
    public final AtomicBoolean closedByUser = new AtomicBoolean(false);
    /** 页面由界面按钮关闭 */
    public final AtomicBoolean finished = new AtomicBoolean(false);

    public BaseActivityCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        // Reading and then clearing the handoff means each value is claimed by a single page; the
        // id stays for later resumes.
        if (currentPageId != null) {
            pageId = currentPageId;
            currentPageId = null;
        }
        if (pageId != null) {
            PageStatReporter.insertNormalPage(activity, pageId, "99");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        activity = null;
    }

    @Override
    public void onBackPressed() {
        // "98" when either flag was set before the back press, "97" otherwise.
        reportClose(backPressed.get() || finished.get() ? "98" : "97");
    }

    @Override
    public void onFinish() {
        if (backPressed.get() || finished.get()) {
            reportClose("98");
        }
    }

    private void reportClose(String action) {
        // getAndSet runs only when pageId is set, so a page with no id never uses up the single
        // close report.
        if (pageId != null && !closedByUser.getAndSet(true)) {
            PageStatReporter.insertNormalPage(activity, pageId, action);
        }
    }
}
