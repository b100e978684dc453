/*
 * ListActivity variant that forwards create, destroy, resume, pause, back press and finish to the
 * callback from initCallback, each before the framework method. Subclasses override initCallback
 * to supply a different callback. Activity results are not forwarded.
 */
package com.galmeto.kkcommon.activity;

import android.app.ListActivity;
import android.os.Bundle;

import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;

public class BaseListActivity extends ListActivity {

    /**
     * Assigned during construction, so an overriding initCallback runs before subclass fields are
     * set.
     */
    protected ActivityCallback callback = initCallback();

    protected BaseActivityCallback initCallback() {
        return new BaseActivityCallback(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        callback.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        callback.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        callback.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        callback.onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        callback.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        callback.onFinish();
        super.finish();
    }

}
