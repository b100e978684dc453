/*
 * Callback pair a caller implements to show or hide a dialog.
 */
package com.cyvimex.dalewang.ui.shoot.widget;

import android.content.Context;

public interface OnDialogListener {
    void onShowDialog(Context context);

    void onHideDialog(Context context);
}
