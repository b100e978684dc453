/*
 * Screen for entering the six digit SMS code sent to a phone number passed in the intent. On
 * creation it registers with EventBus and starts a 60 second countdown that keeps the resend
 * button disabled. Submitting sends a request built from phoneSmsType, and the answer comes back
 * through onMsg, which finishes with RESULT_OK on success or shows the error and allows another
 * try. phoneSmsType also picks the check URL, the parser and the SMS type used when resending.
 */
package com.galmeto.meshow.retrievepw;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.event.EventMessage;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.TagCodeParser;
import com.galmeto.kkcommon.server.ErrorCodeMessages;
import com.galmeto.kkcommon.server.ServerTask;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.api.ApiUrlBuilder;
import com.galmeto.meshow.room.api.HttpManager2;
import com.galmeto.meshow.room.parser.RetrievePasswordParser;

/**
 * 找回密码、绑定手机时输入短信验证码，验证通过后返回RESULT_OK
 */
public class VerifyCodeActivity extends FromWhereActivity implements EventBus.Listener {

    private String phone;
    /**
     * Used both to choose the submitted check and as the message type onMsg compares answers with;
     * it is 0 when the intent carries none.
     */
    private int phoneSmsType;
    private EditText codeInput;
    private Button getCodeButton;
    private Button nextButton;
    private CountDownTimer countdown;
    /**
     * Token returned by register, kept so onDestroy can unregister.
     */
    private String listenerToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_user_verify_code);
        phone = getIntent().getStringExtra("phone");
        phoneSmsType = getIntent().getIntExtra("phoneSmsType", 0);
        listenerToken = EventBus.getInstance().register(this);
        initViews();
        // startCountdown uses getCodeButton, so initViews must run first.
        startCountdown();
    }

    private void initViews() {
        initTitleBar(R.string.kk_register_verify_code_title);
        findViewById(R.id.right_bt).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.phone_text)).setText(phone);

        codeInput = (EditText) findViewById(R.id.edt_input);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setHint(R.string.verify_code6);
        // Input is limited to six digits, the same length the next button waits for.
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                nextButton.setEnabled(s.length() == 6);
            }
        });

        ((ImageButton) findViewById(R.id.btn_delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeInput.setText("");
            }
        });

        getCodeButton = (Button) findViewById(R.id.get_code_button);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sends the request; the countdown restarts when onMsg receives a success
                // message.
                HttpManager2.getInstance().requestSendSms(phone, getSmsType());
                PageStatReporter.insertNormalPage(VerifyCodeActivity.this, "26", "2606");
            }
        });

        nextButton = (Button) findViewById(R.id.nextButton);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCode();
            }
        });
    }

    /**
     * 与ForgotPassWordActivity发送验证码时的短信类型一致
     */
    private int getSmsType() {
        return phoneSmsType == 40000010 ? 2 : 20;
    }

    private void startCountdown() {
        // Cancels any running timer so that only one countdown updates the button.
        if (countdown != null) {
            countdown.cancel();
        }
        getCodeButton.setEnabled(false);
        countdown = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded down by integer division; for example, 59999 ms
                // shows 59.
                getCodeButton.setText(getString(R.string.again_verify_code) + "(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                getCodeButton.setText(R.string.get_verify_code_ret);
                getCodeButton.setEnabled(true);
            }
        }.start();
    }

    private void submitCode() {
        String code = codeInput.getText().toString();
        String url;
        JsonParser parser;
        // Each known type has its own URL builder and parser; any other value falls back to the
        // plain code check with TagCodeParser.
        if (phoneSmsType == 40000010) {
            url = ApiUrlBuilder.getPhoneCodeSignUrl(phone, code);
            parser = new RetrievePasswordParser();
        } else if (phoneSmsType == 40000019) {
            url = ApiUrlBuilder.getPhoneSignUrl(phone, code);
            parser = new TagCodeParser();
        } else {
            url = ApiUrlBuilder.getVerifyCodeCheckUrl(phone, code);
            parser = new TagCodeParser();
        }
        // Disabled until the answer arrives, so the code cannot be sent twice.
        nextButton.setEnabled(false);
        // The ServerTask is given phoneSmsType, the same value onMsg compares message types with.
        HttpManager2.getInstance().send(new ServerTask(phoneSmsType), url, parser);
        CommonUtil.hideSoftInput(this, codeInput);
        PageStatReporter.insertNormalPage(this, "26", "2605");
    }

    @Override
    public void onMsg(EventMessage msg) {
        // A type 10001022 message with rc 0 restarts the countdown; any other rc only shows its
        // error text.
        if (msg.getType() == 10001022) {
            if (msg.getRc() == 0) {
                startCountdown();
            } else {
                CommonUtil.showShortToast(this, ErrorCodeMessages.getErrorMessage(msg.getRc()));
            }
        } else if (msg.getType() == phoneSmsType) {
            if (msg.getRc() == 0) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                // Re-enabled only if six digits are still entered, the same rule the text watcher
                // applies.
                nextButton.setEnabled(codeInput.length() == 6);
                CommonUtil.showShortToast(this, ErrorCodeMessages.getErrorMessage(msg.getRc()));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling the timer keep events and ticks from reaching the views of
        // a destroyed screen.
        if (listenerToken != null) {
            EventBus.getInstance().unregister(listenerToken);
            listenerToken = null;
        }
        if (countdown != null) {
            countdown.cancel();
        }
    }
}
