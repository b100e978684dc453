/*
 * Base Activity that forwards lifecycle events, back presses, finish() and activity results to a
 * callback object built by initCallback. Each forward runs before the matching platform method. It
 * also writes the target class name into outgoing explicit intents and offers chainable title-bar
 * setup against fixed view ids. Keyboard show and hide events from a lazily created popup window
 * are relayed to registered listeners.
 */
package com.galmeto.kkcommon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.util.KeyboardPopupWindow;
import com.galmeto.kkcommon.widget.KeyboardPopLayout;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {
    public static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Intent extra key whose value is the class name of the activity being started.
     */
    public static final String TAG_TARGET = "target";
    /**
     * Set during construction through a virtual call, so an overriding initCallback runs before
     * the subclass's own fields are initialized and must not read them. The title-bar listeners
     * cast this field to BaseActivityCallback, which initCallback's return type guarantees.
     */
    protected ActivityCallback callback = initCallback();

    @Override
    public void startActivity(Intent intent) {
        // Implicit intents have no component, so getComponent() returns null. The resulting
        // exception is swallowed and the intent still starts, just without the extra.
        try {
            intent.putExtra(TAG_TARGET, intent.getComponent().getClassName());
        } catch (Exception e) {
        }
        super.startActivity(intent);
    }

    protected BaseActivityCallback initCallback() {
        return new BaseActivityCallback(this);
    }

    /**
     * Created on the first addKeyboardListener call and dismissed in onDestroy.
     */
    private KeyboardPopupWindow mkeyboardPop;


    /**
     * Notified in insertion order; addKeyboardListener keeps out duplicates.
     */
    List<KeyboardListener> mKeyboardListeners = new ArrayList<KeyboardListener>();

    public static interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }

    public void removeKeyboardListener(KeyboardListener keyboardListener) {
        mKeyboardListeners.remove(keyboardListener);
    }

    /**
     * Only the first call creates the popup, wires its state listener and anchors it to view.
     * Later calls just register the listener, and their view argument is unused.
     */
    public void addKeyboardListener(final View view, KeyboardListener keyboardListener) {
        if (!mKeyboardListeners.contains(keyboardListener))
            mKeyboardListeners.add(keyboardListener);
        if (mkeyboardPop == null) {
            mkeyboardPop = new KeyboardPopupWindow(this);
            mkeyboardPop.getKeyboardLayout().setListener(new KeyboardPopLayout.OnKeyboardStateListener() {
                // Tracks the last reported state, so hidden is delivered only after a shown. A
                // hide arriving first is dropped. Every show event is delivered, even back-to-back
                // ones.
                private boolean keyboardShown;

                @Override
                public void onKeyboardStateChanged(boolean show, int keyboardHeight) {
                    if (show) {
                        keyboardShown = true;
                        for (int i = 0; i < mKeyboardListeners.size(); i++) {
                            mKeyboardListeners.get(i).onKeyboardShown(keyboardHeight);
                        }
                    } else if (keyboardShown) {
                        keyboardShown = false;
                        for (int i = 0; i < mKeyboardListeners.size(); i++) {
                            mKeyboardListeners.get(i).onKeyboardHidden();
                        }
                    }
                }
            });

            // The show is queued on the view's handler to run 200 ms later rather than
            // immediately.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mkeyboardPop.show(view);
                }
            }, 200);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The callback sees each event before the framework handler; the other overrides keep the
        // same order.
        callback.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        callback.onDestroy();
        // Dismissing the popup and clearing listeners here means no listener is called after
        // destroy.
        if (mkeyboardPop != null) {
            mkeyboardPop.dismiss();
        }
        mKeyboardListeners.clear();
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

    /**
     * 设置标题
     */
    public void initTitleBar(final CharSequence title) {
        // The back button first sets the callback's backPressed flag, then runs the normal back
        // handling. A null right listener leaves the right button untouched.
        initTitleBar(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivityCallback) callback).backPressed.set(true);
                onBackPressed();
            }
        }, null);
    }

    /**
     * title and right return this for chaining, e.g. title("Edit").right("Save").rightListener(l).
     */
    public BaseActivity title(int resId) {
        initTitleBar(resId);
        return this;
    }

    public BaseActivity title(String title) {
        initTitleBar(title);
        return this;
    }

    /**
     * A null or empty string keeps the current label.
     */
    public BaseActivity right(String s) {
        if (!TextUtils.isEmpty(s)) {
            ((TextView) findViewById(R.id.right_bt_text)).setText(s);
        }
        return this;
    }

    /**
     * Both the button and its text view get the listener, so a tap on either triggers it; null is
     * ignored.
     */
    public BaseActivity rightListener(View.OnClickListener listener) {
        if (listener != null) {
            View right_bt = findViewById(R.id.right_bt);
            View right_bt_text = findViewById(R.id.right_bt_text);
            right_bt.setOnClickListener(listener);
            right_bt_text.setOnClickListener(listener);
        }
        return this;
    }

    public void initTitleBar(final int resId) {
        initTitleBar(getString(resId), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivityCallback) callback).backPressed.set(true);
                onBackPressed();
            }
        }, null);
    }

    /**
     * The layout must contain kk_title_text, and also left_bt and right_bt when the matching
     * listener is non-null. A null listener keeps whatever listener the button already has.
     */
    public void initTitleBar(CharSequence titleText,
                             View.OnClickListener leftListerner,
                             View.OnClickListener rightListener) {
        ((TextView) findViewById(R.id.kk_title_text)).setText(titleText);
        if (leftListerner != null) {
            findViewById(R.id.left_bt).setOnClickListener(leftListerner);
        }
        if (rightListener != null) {
            findViewById(R.id.right_bt).setOnClickListener(rightListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        callback.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A resId of 0 or less leaves the label unchanged.
     */
    public BaseActivity right(int resId) {
        if (resId > 0) {
            ((TextView) findViewById(R.id.right_bt_text)).setText(resId);
        }
        return this;
    }
}
