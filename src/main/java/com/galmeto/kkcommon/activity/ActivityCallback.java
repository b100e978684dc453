/*
 * Hooks for lifecycle events, back presses and finish() that the base activities forward to before
 * the platform's own handler runs.
 */
package com.galmeto.kkcommon.activity;

import android.content.Intent;
import android.os.Bundle;

public interface ActivityCallback {
    void onResume();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate(Bundle savedInstanceState);

    void onPause();

    void onDestroy();

    void onBackPressed();

    void onFinish();
}
