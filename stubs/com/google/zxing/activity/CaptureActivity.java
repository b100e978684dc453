// Stand-in for the zxing-based scanner screen (com.google.zxing.activity.CaptureActivity), which no registry
// serves. There is no camera scanner in this build: the screen closes at once, cancelled, with nothing scanned.
package com.google.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
