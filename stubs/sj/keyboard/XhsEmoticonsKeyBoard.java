// Stands in for XhsEmoticonsKeyboard's XhsEmoticonsKeyBoard (sj.keyboard), in the form this project's code calls it
// (the library as the project had changed it), which no registry serves: an input bar (emoticon button, text
// input, send button) over a panel of emoticons. Show puts the bar up for a reply, dismiss takes it down; the send
// button takes the enabled colour while there is text.
package sj.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import sj.keyboard.adapter.PageSetAdapter;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.EmoticonsFuncView;
import sj.keyboard.widget.FuncLayout;

/**
 * Builds the input bar and the emoticon panel in code, with fixed Chinese labels. The library's
 * keyboard inflates both from its own layout resources instead. Tapping the face button or the
 * input field switches between the soft keyboard and the emoticon panel.
 */
public class XhsEmoticonsKeyBoard extends LinearLayout implements View.OnClickListener {
    protected LinearLayout mKeyLay;
    protected TextView mBtnFace;
    protected EmoticonsEditText mEtChat;
    protected Button mBtnSend;
    protected FuncLayout mLyKvml;
    protected EmoticonsFuncView mEmoticonsFuncView;
    private int mEnableCol = Color.parseColor("#ff5a5f");

    public XhsEmoticonsKeyBoard(Context context) {
        this(context, null);
    }

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mKeyLay = new LinearLayout(context);
        mKeyLay.setGravity(Gravity.CENTER_VERTICAL);
        mKeyLay.setBackgroundColor(Color.WHITE);
        mBtnFace = new TextView(context);
        mBtnFace.setPadding(20, 10, 20, 10);
        mBtnFace.setText("表情");
        mBtnFace.setOnClickListener(this);
        mKeyLay.addView(mBtnFace);
        mEtChat = new EmoticonsEditText(context);
        mEtChat.setHint("点击输入文字");
        mEtChat.setOnClickListener(this);
        mKeyLay.addView(mEtChat, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mBtnSend = new Button(context);
        mBtnSend.setText("发送");
        mKeyLay.addView(mBtnSend);
        addView(mKeyLay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mLyKvml = new FuncLayout(context);
        mEmoticonsFuncView = new EmoticonsFuncView(context);
        mLyKvml.addFuncView(mEmoticonsFuncView);
        addView(mLyKvml, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mEtChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSend();
            }
        });
        updateSend();
    }

    private void updateSend() {
        boolean enable = !TextUtils.isEmpty(mEtChat.getText());
        mBtnSend.setEnabled(enable);
        mBtnSend.setBackgroundColor(enable ? mEnableCol : Color.LTGRAY);
    }

    /**
     * Only the emoticon pages get the adapter. The library's keyboard also adds one tool-bar
     * button per emoticon set, and this stub has no such tool bar.
     */
    public void setAdapter(PageSetAdapter pageSetAdapter) {
        mEmoticonsFuncView.setAdapter(pageSetAdapter);
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener l) {
        mLyKvml.addOnKeyBoardListener(l);
    }

    /** 有文字时发送按钮的颜色 */
    public void setEnableCol(int color) {
        mEnableCol = color;
        updateSend();
    }

    /** 软键盘弹出时把窗口让出来，输入条停在键盘上面 */
    public void Setpad() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /** 弹出输入条回复 user（空时为普通评论），打开软键盘 */
    public void Show(String user) {
        mKeyLay.setVisibility(VISIBLE);
        mEtChat.setHint(TextUtils.isEmpty(user) ? "点击输入文字" : "回复 " + user);
        mLyKvml.hideAllFuncView();
        mBtnFace.setText("表情");
        EmoticonsKeyboardUtils.openSoftKeyboard(mEtChat);
    }

    /** 收起软键盘、表情面板和输入条 */
    public void dismiss() {
        reset();
        mKeyLay.setVisibility(GONE);
    }

    /** 收起软键盘和表情面板 */
    public void reset() {
        EmoticonsKeyboardUtils.closeSoftKeyboard(mEtChat);
        mLyKvml.hideAllFuncView();
        mBtnFace.setText("表情");
    }

    public LinearLayout getKey_lay() {
        return mKeyLay;
    }

    public EmoticonsEditText getEtChat() {
        return mEtChat;
    }

    public Button getBtnSend() {
        return mBtnSend;
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnFace) {
            if (mLyKvml.isFuncShown()) {
                mLyKvml.hideAllFuncView();
                mBtnFace.setText("表情");
                EmoticonsKeyboardUtils.openSoftKeyboard(mEtChat);
            } else {
                EmoticonsKeyboardUtils.closeSoftKeyboard(mEtChat);
                mLyKvml.showFunc();
                mBtnFace.setText("键盘");
            }
        } else if (v == mEtChat && mLyKvml.isFuncShown()) {
            mLyKvml.hideAllFuncView();
            mBtnFace.setText("表情");
        }
    }
}
