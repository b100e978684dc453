/*
 * A plain ProgressDialog under its own type, adding no behavior of its own.
 */
package com.galmeto.kkcommon.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
