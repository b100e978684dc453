/*
 * FragmentActivity counterpart of BaseActivity. It uses the same initCallback hook and the same
 * keyboard-popup relay, sharing BaseActivity.KeyboardListener. It does not tag intents, forward
 * onPause or offer title-bar helpers. On destroy it tears down the keyboard popup before notifying
 * the callback.
 */
package com.galmeto.kkcommon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.util.KeyboardPopupWindow;
import com.galmeto.kkcommon.widget.KeyboardPopLayout;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentActivity extends FragmentActivity {
    public static final String TAG = BaseFragmentActivity.class.getSimpleName();
    /**
     * Built during construction, before subclass fields exist, so overrides of initCallback must
     * not use them.
     */
    ActivityCallback callback = initCallback();
    private KeyboardPopupWindow keyboardPop;
    List<BaseActivity.KeyboardListener> keyboardListeners = new ArrayList<BaseActivity.KeyboardListener>();

    protected BaseActivityCallback initCallback() {
        return new BaseActivityCallback(this);
    }

    public void removeKeyboardListener(BaseActivity.KeyboardListener keyboardListener) {
        keyboardListeners.remove(keyboardListener);
    }

    /**
     * The first call creates and wires the popup; later calls only add the listener. Duplicate
     * listeners are ignored.
     */
    public void addKeyboardListener(final View view, BaseActivity.KeyboardListener keyboardListener) {
        if (!keyboardListeners.contains(keyboardListener))
            keyboardListeners.add(keyboardListener);
        if (keyboardPop == null) {
            keyboardPop = new KeyboardPopupWindow(this);
            keyboardPop.getKeyboardLayout().setListener(new KeyboardPopLayout.OnKeyboardStateListener() {
                // Hidden is reported only after a shown has been delivered; every show is
                // reported.
                private boolean keyboardShown;

                @Override
                public void onKeyboardStateChanged(boolean show, int keyboardHeight) {
                    if (show) {
                        keyboardShown = true;
                        for (int i = 0; i < keyboardListeners.size(); i++) {
                            keyboardListeners.get(i).onKeyboardShown(keyboardHeight);
                        }
                    } else if (keyboardShown) {
                        keyboardShown = false;
                        for (int i = 0; i < keyboardListeners.size(); i++) {
                            keyboardListeners.get(i).onKeyboardHidden();
                        }
                    }
                }
            });

            // Posted without delay. If show throws, the exception is swallowed and the listeners
            // stay registered.
            view.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        keyboardPop.show(view);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        callback.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Listeners are cleared and the popup dismissed before callback.onDestroy, the reverse of
        // BaseActivity's order.
        keyboardListeners.clear();
        if (keyboardPop != null) {
            keyboardPop.dismiss();
        }

        callback.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        callback.onResume();
        super.onResume();
    }

    @Override
    public void finish() {
        callback.onFinish();
        super.finish();
    }

    @Override
    protected void onPause() {
        // Unlike the other base classes, pause is not forwarded to the callback.
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        callback.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        callback.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
