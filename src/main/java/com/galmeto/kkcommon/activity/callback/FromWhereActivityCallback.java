/*
 * Adds the source page to open reports: onCreate resolves a page name once, and each onResume
 * sends a second "99" record, after the base open event, with remark from set to that name.
 */
package com.galmeto.kkcommon.activity.callback;

import android.app.Activity;
import android.os.Bundle;

import com.galmeto.kkcommon.util.PageStatReporter;

import java.util.HashMap;

/**
 * 记录从哪个页面进入，页面打开时一并上报
 */
public class FromWhereActivityCallback extends BaseActivityCallback {
    private String fromPageId;

    public FromWhereActivityCallback(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromPageId = PageStatReporter.resolvePageName(null);
    }

    @Override
    public void onResume() {
        // super must run first, since it fills the pageId that the check below reads.
        super.onResume();
        if (pageId != null && fromPageId != null) {
            HashMap<String, Object> remark = new HashMap<String, Object>();
            remark.put("from", fromPageId);
            PageStatReporter.insertNormalRemark(pageId, "99", remark);
        }
    }
}
