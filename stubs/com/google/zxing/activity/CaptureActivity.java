// Stand-in for the zxing-based scanner screen (com.google.zxing.activity.CaptureActivity), which no registry
// serves. There is no camera scanner in this build: the screen closes at once. The text the camera would have
// decoded may come in the extra DECODED (only a test sets it); the card shop's scan (extra "isfive") hands it on as
// the app's scan event (AppConstant.SCAN_FIVECODE), as the scanner did. Without it the scan is cancelled.
package com.google.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

import com.cyvimex.common.baserx.RxManager;
import com.cyvimex.dalewang.api.AppConstant;

public class CaptureActivity extends Activity {
    /** the text the camera decoded (stands in for the camera) */
    public static final String DECODED = "com.google.zxing.activity.DECODED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String decoded = getIntent().getStringExtra(DECODED);
        if (decoded != null && getIntent().getBooleanExtra("isfive", false)) {
            new RxManager().post(AppConstant.SCAN_FIVECODE, decoded);
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
