/*
 * Chat EditText that can insert an @name mention at the cursor and returns trimmed text for
 * sending.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 房间聊天输入框，可在光标处插入@某人
 */
public class KKChatEditText extends EditText {

    public KKChatEditText(Context context) {
        super(context);
    }

    public KKChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKChatEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 在光标处插入“@昵称 ” */
    public void insertAt(String name, long userId) {
        String at = "@" + name + " ";
        // getSelectionStart is -1 when there is no cursor, so insertion falls back to the start.
        int start = Math.max(getSelectionStart(), 0);
        getText().insert(start, at);
        // Places the cursor right after the inserted mention and its trailing space.
        setSelection(start + at.length());
    }

    /** 要发送的文字 */
    public String getResultString() {
        return getText().toString().trim();
    }
}
