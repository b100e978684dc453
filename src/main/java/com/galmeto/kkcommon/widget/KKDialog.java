/*
 * Builds and shows a themed dialog with a title, a message and two buttons. KKDialogBuilder
 * collects texts, colors, listeners and cancel flags, and create() inflates kk_dialog, hides any
 * part left empty and wires each button through bindButton, whose handler calls the listener and
 * then dismisses. The builder keeps the last dialog it created, so show(), dismiss(), isShowing()
 * and setCancelable() all act on that one instance. prepare() creates it early so cancelability
 * can still be changed before show(), and the left and right setters are aliases for positive and
 * negative.
 */
package com.galmeto.kkcommon.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.kkcommon.R;

/**
 * KK通用对话框：标题、内容和两个按钮，由KKDialogBuilder构建
 */
public class KKDialog extends Dialog {

    public KKDialog(Context context) {
        // Content is not set here; the builder's create() fills it in after construction.
        super(context, R.style.Theme_KKDialog);
    }

    public static class KKDialogBuilder {

        private Context context;
        private CharSequence title;
        private CharSequence message;
        /**
         * Color resource id for the message text; 0 means keep the color from the layout.
         */
        private int messageColor;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Color resource ids for the button texts; 0 leaves the layout's color.
         */
        private int positiveColor;
        private int negativeColor;
        /**
         * All three flags default to true, so the dialog can be dismissed in the usual ways unless
         * the caller turns them off.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean backKeyEnabled = true;
        /**
         * Last dialog built by create(); null until create(), prepare() or show() runs, then
         * reused by show(), dismiss(), isShowing() and setCancelable().
         */
        private KKDialog dialog;

        public KKDialogBuilder(Context context) {
            this.context = context;
        }

        public KKDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public KKDialogBuilder setTitle(int textId) {
            // Resource ids are turned into text at once through the builder's context, not when
            // the dialog is created.
            this.title = context.getString(textId);
            return this;
        }

        public KKDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public KKDialogBuilder setMessage(int textId) {
            this.message = context.getString(textId);
            return this;
        }

        public KKDialogBuilder setMessageColor(int colorId) {
            this.messageColor = colorId;
            return this;
        }

        public KKDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(textId), listener);
        }

        /**
         * An empty or null text hides this button when the dialog is created; with a null listener
         * the button still shows and only dismisses.
         */
        public KKDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public KKDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textId), listener);
        }

        public KKDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public KKDialogBuilder setNegativeButtonText(String text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(text, listener);
        }

        /** 左边按钮即确定按钮 */
        public KKDialogBuilder setLeftButton(String text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(text, listener);
        }

        /** 右边按钮即取消按钮 */
        public KKDialogBuilder setRightButton(String text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(text, listener);
        }

        public KKDialogBuilder setPositiveButtonColor(int colorId) {
            this.positiveColor = colorId;
            return this;
        }

        public KKDialogBuilder setNegativeButtonColor(int colorId) {
            this.negativeColor = colorId;
            return this;
        }

        public KKDialogBuilder setLeftButtonColor(int colorId) {
            return setPositiveButtonColor(colorId);
        }

        public KKDialogBuilder setRightButtonColor(int colorId) {
            return setNegativeButtonColor(colorId);
        }

        /**
         * Unlike the other flag setters, this also updates a dialog already made by prepare() or
         * create(); the rest only take effect on the next create().
         */
        public KKDialogBuilder setCancelable(Boolean cancelable) {
            this.cancelable = cancelable;
            if (dialog != null) {
                dialog.setCancelable(cancelable);
            }
            return this;
        }

        public KKDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        /** 返回键是否可关闭对话框 */
        public KKDialogBuilder setBackKeyEnabled(boolean enabled) {
            // When false, create() installs a key listener that consumes the back key.
            this.backKeyEnabled = enabled;
            return this;
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        /** 先创建对话框，之后可再设置是否可取消，再show() */
        public void prepare() {
            // Replaces any earlier dialog reference; show() then reuses this instance instead of
            // building a new one.
            dialog = create();
        }

        public void show() {
            // Builds only if nothing was built yet; later calls show the same dialog again, so
            // setter changes made after that are not applied, apart from cancelability.
            if (dialog == null) {
                dialog = create();
            }
            dialog.show();
        }

        public KKDialog create() {
            // Stored in the field before the buttons are bound, because bindButton reads this
            // field as the dialog to pass and dismiss.
            dialog = new KKDialog(context);
            // Inflated without a parent; setContentView below attaches it to the dialog.
            View layout = LayoutInflater.from(context).inflate(R.layout.kk_dialog, null);
            TextView titleView = (TextView) layout.findViewById(R.id.title);
            TextView messageView = (TextView) layout.findViewById(R.id.message);
            Button positiveButton = (Button) layout.findViewById(R.id.positive_button);
            Button negativeButton = (Button) layout.findViewById(R.id.negative_button);

            // TextUtils.isEmpty treats null and zero length alike, so an unset title removes the
            // view from the layout rather than leaving a blank gap; the message below follows the
            // same rule.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }
            if (TextUtils.isEmpty(message)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setText(message);
                if (messageColor != 0) {
                    messageView.setTextColor(context.getResources().getColor(messageColor));
                }
            }
            // which is the standard DialogInterface button constant handed back to the listener,
            // so one listener can tell the two buttons apart.
            bindButton(positiveButton, positiveText, positiveColor, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(negativeButton, negativeText, negativeColor, negativeListener, DialogInterface.BUTTON_NEGATIVE);

            // setCanceledOnTouchOutside(true) makes a dialog cancelable again: set it first
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            if (!backKeyEnabled) {
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                        // Returning true for every back key event consumes it before the dialog's
                        // own cancel handling runs; all other keys return false and are handled
                        // normally.
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                });
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Hides the button and adds no click handler when the text is empty; otherwise sets the
         * text, the optional color and a handler that calls the listener with the dialog and
         * which, then dismisses the dialog whatever the listener did.
         */
        private void bindButton(Button button, String text, int colorId, final DialogInterface.OnClickListener listener,
                                final int which) {
            if (TextUtils.isEmpty(text)) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            if (colorId != 0) {
                button.setTextColor(context.getResources().getColor(colorId));
            }
            // Copied into a final local so the handler keeps the dialog built by this create()
            // even if the builder builds another one later.
            final KKDialog target = dialog;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(target, which);
                    }
                    target.dismiss();
                }
            });
        }
    }
}
