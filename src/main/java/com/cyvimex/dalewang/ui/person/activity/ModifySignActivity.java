/*
 * Edits a signature of up to 70 characters and returns it to the caller as an activity result.
 * initView sets the title bar and its save action, then initData reads the starting text and the
 * caller's "from" extra and attaches a text watcher that updates the counter and trims input past
 * the limit. The returned extra is keyed "signature" when from is "near" and DEFAULT_SIGN
 * otherwise.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseActivity;

/**
 * 页面为附近的人修改签名   以及  我的-修改个性签名
 */

public class ModifySignActivity extends BaseActivity {
    @Bind(R.id.edt_input_sign)
    EditText edt_input_sign;
    @Bind(R.id.txt_count)
    TextView txt_count;
    private int editStart;//输入框中光标开始位置
    private int editEnd;//输入框中光标结束位置
    private CharSequence temp;//输入框中改变的字符串文本
    /**
     * The watcher enforces this limit, while the counter text writes the same 70 literally.
     */
    private final int charMaxNum = 70;
    private String strFrom;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_sign;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        commonTitleBar.setTitle("修改签名");
        // Both branches return RESULT_OK with the trimmed text, even when it is empty.
        commonTitleBar.setRightText1("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("near".equals(strFrom)) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("signature", edt_input_sign.getText().toString().trim());
                    setResult(Activity.RESULT_OK, mIntent);
                } else {
                    setResult(Activity.RESULT_OK, new Intent().putExtra("DEFAULT_SIGN", edt_input_sign.getText().toString().trim()));
                }
                finish();
            }
        });
        initData();
    }

    public void initData() {

        String strSign = getIntent().getStringExtra("DEFAULT_SIGN");

        strFrom = getIntent().getStringExtra("from");
        // The watcher is attached before the preset text is set, so the setText below also runs it
        // and fills in the counter.
        initEvent();
        if (!TextUtils.isEmpty(strSign)) {
            edt_input_sign.setText(strSign);
            edt_input_sign.setSelection(strSign.length());
        }

    }

    public void initEvent() {
        edt_input_sign.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // temp keeps the sequence handed to beforeTextChanged, and afterTextChanged tests
                // its length against the limit.
                temp = s;
                txt_count.setText(edt_input_sign.getText().length() + "/70");

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {

                // The counter is refreshed first and reset to font_1, and the limit check below
                // may switch it to bg_4.
                txt_count.setText(edt_input_sign.getText().length() + "/70");
                txt_count.setTextColor(getResources().getColor(R.color.font_1));

                editStart = edt_input_sign.getSelectionStart();
                editEnd = edt_input_sign.getSelectionEnd();

                // When temp is longer than 70, the character just before the cursor is removed and
                // the text and cursor are put back; for example, with the cursor at 71, delete(70,
                // 71) drops the character at index 70 and leaves the cursor at 71.
                if (temp.length() > charMaxNum) {
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    edt_input_sign.setText(s);
                    edt_input_sign.setSelection(tempSelection);
                    txt_count.setTextColor(getResources().getColor(R.color.bg_4));

                }
            }
        });

    }
}
