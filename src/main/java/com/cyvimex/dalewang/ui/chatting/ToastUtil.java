/*
 * Shows short toasts through one shared Toast built on the application context, so a new message
 * replaces the shown text instead of queueing another toast. Creating a Toast needs a thread with
 * a Looper.
 */
package com.cyvimex.dalewang.ui.chatting;

import android.widget.Toast;

import com.cyvimex.dalewang.app.AppApplication;

/**
 * 提示，连续提示时复用同一个 Toast
 */
public class ToastUtil {

    private static Toast toast;

    public static void showMessage(String msg) {
        if (toast == null) {
            toast = Toast.makeText(AppApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
