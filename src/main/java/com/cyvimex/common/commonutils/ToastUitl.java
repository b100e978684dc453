/*
 * Shows short toasts through BaseApplication's application context, so callers need no Activity.
 * showError gives the same short toast.
 */
package com.cyvimex.common.commonutils;

import android.widget.Toast;

import com.cyvimex.common.baseapp.BaseApplication;

/**
 * Toast统一管理类
 */
public class ToastUitl {

    /**
     * 短时间显示Toast
     */
    public static void showShort(String message) {
        Toast.makeText(BaseApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示输入错误等提示
     */
    public static void showError(String message) {
        showShort(message);
    }
}
