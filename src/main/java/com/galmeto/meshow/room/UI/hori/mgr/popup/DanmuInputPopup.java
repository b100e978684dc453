/*
 * Collects text in a popup and hands the trimmed, non-blank input to the
 * EmojiPanel.DanmuSendCallback given at construction. The host calls getView to inflate and wire
 * the views, reads the getters to lay the popup out full width at wrap-content height, and calls
 * release when it closes, which notifies any SendListener set through setListener. A text watcher
 * keeps the send button's enabled state in step with the field's contents.
 */
package com.galmeto.meshow.room.UI.hori.mgr.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

public class DanmuInputPopup implements PopupContent {
    private static final String TAG = DanmuInputPopup.class.getSimpleName();

    protected Context context;
    private View rootView;
    private EmojiPanel.DanmuSendCallback callback;
    private TextView sendButton;
    private EditText inputEdit;
    private SendListener listener;

    public void setListener(SendListener listener) {
        this.listener = listener;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };


    public DanmuInputPopup(Context ctx, EmojiPanel.DanmuSendCallback callback) {
        this.context = ctx;
        this.callback = callback;
    }

    public int getGravity() {
        return Gravity.CENTER_VERTICAL;
    }

    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.kk_horiz_edit_pop, null);
    }

    /**
     * Each call inflates a fresh layout and reassigns rootView, sendButton and inputEdit, so those
     * fields refer to the most recently returned view.
     */
    @Override
    public View getView() {
        rootView = createContentView();
        sendButton = (TextView) rootView.findViewById(R.id.btn_send_top);
        inputEdit = (EditText) rootView.findViewById(R.id.edit_content);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the emptiness check, so a field holding only spaces
                // gets the kk_danma_tip message through CommonUtil.showToastRes instead of being
                // sent, and "  hi " reaches the callback as "hi". A null callback makes such
                // clicks do nothing.
                String input = inputEdit.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    CommonUtil.showToastRes(context, R.string.kk_danma_tip);
                } else {
                    if (callback != null) {
                        callback.onSend(input);
                    }

                }
            }
        });
        CommonUtil.toggleSoftInput(context);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This checks the untrimmed length, so spaces alone still enable the button even
                // though a click then shows the tip. The enabled color comes from a color state
                // list, while the disabled color is one fixed value.
                if (s.length() > 0) {
                    sendButton.setEnabled(true);
                    sendButton.setTextColor(context.getResources().getColorStateList(R.color.kk_new_room_sendbtn_txt_color));
                } else {
                    sendButton.setEnabled(false);
                    sendButton.setTextColor(context.getResources().getColor(R.color.kk_666666));
                }
            }
        });
        // The watcher fires only on edits, so this sets the starting disabled state for an empty
        // field; the text color stays as the layout defines it.
        if (TextUtils.isEmpty(inputEdit.getText())) {
            sendButton.setEnabled(false);
        }
        return rootView;
    }

    /**
     * This reports to SendListener.onSend, not to the send callback, and does nothing if no
     * listener was set.
     */
    @Override
    public void release() {
        if (listener != null) {
            listener.onSend();
        }
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(R.color.transparent);
    }

    @Override
    public boolean isFocusable() {
        return true;
    }

    public interface SendListener{
        void onSend();
    }
}
