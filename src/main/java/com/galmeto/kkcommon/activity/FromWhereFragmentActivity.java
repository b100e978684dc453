/*
 * Fragment activity whose lifecycle callback is a FromWhereActivityCallback, supplied through the
 * initCallback hook instead of the base callback.
 */
package com.galmeto.kkcommon.activity;

import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.activity.callback.FromWhereActivityCallback;

public class FromWhereFragmentActivity extends BaseFragmentActivity {
    @Override
    protected BaseActivityCallback initCallback() {
        return new FromWhereActivityCallback(this);
    }
}
