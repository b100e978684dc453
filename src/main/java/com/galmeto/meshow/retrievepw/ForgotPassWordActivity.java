/*
 * Lets a user enter a phone number and asks the server to send it an SMS code, then opens
 * VerifyCodeActivity to enter that code. As digits are typed, the text watcher groups them as
 * 3-4-4 with spaces, and the next button is enabled only at the full 13 characters. submitPhone
 * strips the spaces and sends the request through HttpManager2. The reply comes back as an
 * EventMessage to onMsg, which either opens the verify page or shows an error. onMsg is registered
 * with EventBus only between onResume and onPause, and RequestManager results reach onResult for
 * the whole life of the activity.
 */
package com.galmeto.meshow.retrievepw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.event.EventMessage;
import com.galmeto.kkcommon.server.ErrorCodeMessages;
import com.galmeto.kkcommon.http.RequestManager;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.kkcommon.widget.KKDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.api.HttpManager2;
import com.galmeto.meshow.room.api.ReportQueue;
import com.galmeto.meshow.room.util.RoomDialogUtils;

import java.lang.ref.WeakReference;

public class ForgotPassWordActivity  extends FromWhereActivity implements EventBus.Listener, ResultCallback<JsonParser> {

    /**
     * Passed to startActivityForResult when opening the verify page, and matched by case 5 in
     * onActivityResult.
     */
    private final int requestCode = 5;

    private TextView titleView;
    private ImageButton clearButton;
    private EditText phoneEditText;
    private View songServiceView;
    private View wechatServiceView;
    private View qqServiceView;
    private View phoneServiceView;
    private Button nextButton;
    private TextView tipView;

    private String from;

    /**
     * Token from RequestManager.register in onCreate, which routes results to onResult; onDestroy
     * passes it back to unregister.
     */
    String subscription;
    /**
     * EventBus registration token, null while not registered; onResume, onPause and the handler's
     * message 2 read and reset it so that registration and unregistration stay paired.
     */
    private String listenerToken;
    private TextView rightTextView;
    private TextView helpView;

    private ReportQueue controller = new ReportQueue();
    private LoadingDialog loadingDialog;

    /**
     * Digits-only copy of the input saved by submitPhone, later forwarded to the verify page as
     * phoneNum.
     */
    private String phoneNumber;
    /**
     * Read from the intent (default 0); it selects the SMS request code in submitPhone and the
     * dialog wording for result 1220009.
     */
    private int phoneSmsType;
    private boolean isPhoneBind;

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a finished
     * activity alive; if the activity has been collected, the message is dropped.
     */
    private static class ActivityHandler extends Handler {

        private WeakReference<ForgotPassWordActivity> activityRef;

        public ActivityHandler(ForgotPassWordActivity activity) {
            activityRef = new WeakReference<ForgotPassWordActivity>(activity);
        }

        @Override
        public void dispatchMessage(Message message) {
            ForgotPassWordActivity activity = activityRef.get();

            if (null != activity) {
                switch (message.what) {
                    // Sent from onMsg via sendMessage, so the unregister runs from the message
                    // queue after onMsg has returned rather than inside the EventBus callback.
                    case 2:
                        // stop listening for events once the verify page has been opened
                        if (null != activity.listenerToken) {
                            EventBus.getInstance().unregister(activity.listenerToken);
                            activity.listenerToken = null;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private ActivityHandler handler = new ActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_user_forgetpw);
        // isPhoneBind falls back to its own field value, which is false at this point.
        phoneSmsType = getIntent().getIntExtra("phoneSmsType", 0);
        isPhoneBind = getIntent().getBooleanExtra("isPhoneBind" , isPhoneBind);
        // Registration happens before any request can be made, so early results still reach
        // onResult.
        subscription = RequestManager.getInstance().register(this);

        from = getIntent().getStringExtra("from");
        initViews();
        showIdentifyTitle();
    }

    private void showIdentifyTitle() {
        tipView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.kk_phone_identify);
    }

    @SuppressLint("WrongViewCast")
    private void initViews() {
        titleView = (TextView)findViewById(R.id.kk_title_text);
        helpView = (TextView)findViewById(R.id.forgetHelpView);
        songServiceView = findViewById(R.id.song_service);
        tipView = (TextView)findViewById(R.id.kk_user_forget_tip);
        rightTextView = (TextView) findViewById(R.id.right_bt_text);
        ((ImageView) findViewById(R.id.left_bt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivityCallback)callback).closedByUser.set(true);
                finish();
                PageStatReporter.report(ForgotPassWordActivity.this, "26", "98");
            }
        });

        findViewById(R.id.right_bt).setVisibility(View.GONE);

        nextButton = (Button)findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPhone();
            }
        });

        phoneEditText = (EditText) findViewById(R.id.kk_user_forget_et);
        phoneEditText.setInputType(EditorInfo.TYPE_CLASS_PHONE);
        // 13 characters is 11 digits plus the two grouping spaces.
        phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});

        clearButton = (ImageButton) findViewById(R.id.kk_user_forget_del);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEditText.setText("");
            }
        });

        phoneEditText.addTextChangedListener(new TextWatcher() {

            // keeps the number shown in groups of 3-4-4 digits separated by spaces
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int getLength = s.toString().length();
                if (count == 1) {
                    if (getLength == 3 || getLength == 8) {
                        phoneEditText.setText(s + " ");
                        phoneEditText.setSelection(phoneEditText.getText().toString().length());
                    }
                    if (start == 3) {
                        phoneEditText.setText(s.subSequence(0, 3) + " " + s.toString().substring(3).trim());
                        phoneEditText.setSelection(phoneEditText.getText().toString().length());
                    }
                    if (start == 8) {
                        phoneEditText.setText(s.subSequence(0, 8) + " " + s.toString().substring(8).trim());
                        phoneEditText.setSelection(phoneEditText.getText().toString().length());
                    }
                } else {
                    // Deletion branch (count != 1): backspacing the first digit of a group removes
                    // the space with it. For "138 0", deleting at start 4 leaves "138 ", which is
                    // trimmed to "138"; start 9 does the same for the second group.
                    if (start == 9) {
                        phoneEditText.setText(phoneEditText.getText().toString().trim());
                        phoneEditText.setSelection(phoneEditText.getText().toString().length());
                    }
                    if (start == 4) {
                        phoneEditText.setText(phoneEditText.getText().toString().trim());
                        phoneEditText.setSelection(phoneEditText.getText().toString().length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are stripped only for the reported value; the length checks still count
                // the spaces.
                String phone = s.toString().replaceAll(" +", "");
                updateNextButtonState();
                if (phoneEditText.getText().length() == 13) {
                    PageStatReporter.reportValue("26", "2602", phone);
                }
                if (phoneEditText.getText().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        qqServiceView = findViewById(R.id.qq_service);
        qqServiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQqChat();
            }
        });

        wechatServiceView = findViewById(R.id.wechat_service);
        wechatServiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWechatService();
            }
        });

        phoneServiceView = findViewById(R.id.phone_service);
        phoneServiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialPhoneService();
            }
        });

        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

    private void updateNextButtonState()
    {
        int phoneInputLength = phoneEditText.getText().length();

        // Enabled only when the input holds 13 characters, i.e. 11 digits and both spaces.
        if (phoneInputLength == 13)
            nextButton.setEnabled(true);
        else nextButton.setEnabled(false);
    }

    protected void submitPhone()
    {
        // The " +" pattern removes every run of spaces, so the request sees digits only.
        phoneNumber = phoneEditText.getText().toString().replaceAll(" +", "");
        showLoading(getString(R.string.verify_code_submit));
        // 10001018 and 40000019 send the request with 20, 40000010 sends it with 2, and for any
        // other phoneSmsType no request is made.
        if(phoneSmsType == 10001018 || phoneSmsType == 40000019) {
            HttpManager2.getInstance().requestSendSms(phoneNumber, 20);
        } else if(phoneSmsType == 40000010){
            HttpManager2.getInstance().requestSendSms(phoneNumber, 2);
        }
        CommonUtil.hideSoftInput(this, phoneEditText);
        PageStatReporter.report(null, "26","2603" );
    }

    /**
     * The positive button only dismisses the dialog; the negative button clears the input and
     * toggles the soft keyboard so the user can type a different number. setCancelable(false)
     * forces a choice between the two buttons.
     */
    private void showConfirmDialog(Context context, int msg, int posBtn, int negBtn) {
        KKDialog.KKDialogBuilder builder = new KKDialog.KKDialogBuilder(context);
        builder.setMessage(msg);
        builder.setPositiveButton(posBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(negBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                phoneEditText.setText("");
                dialog.dismiss();
                CommonUtil.toggleSoftInput(ForgotPassWordActivity.this);
            }
        });
        builder.setCancelable(false);

        Dialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.flush();
        RequestManager.getInstance().unregister(subscription);
        RequestManager.getInstance().unregister(subscription);
    }

    /**
     * Unregistering here means SMS results arriving while the page is in the background are not
     * delivered to onMsg.
     */
    @Override
    protected void onPause() {
        if (null != listenerToken) {
            EventBus.getInstance().unregister(listenerToken);
            listenerToken = null;
        }

        super.onPause();
    }
    @Override
    protected void onResume() {
        // The page id is set before super.onResume, so anything in the superclass resume path
        // already sees "26".
        BaseActivityCallback.currentPageId = "26";
        super.onResume();

        // Registers only when no token is held, so repeated resumes do not create duplicate
        // registrations.
        if (null == listenerToken) {
            listenerToken = EventBus.getInstance().register(this);
        }
        PageStatReporter.report(this, "26", "99");
    }

    @Override
    public void onMsg(EventMessage event) {
        // The loading dialog is dismissed for every event type, before the type is checked.
        hideLoading();
        switch(event.getType()) {
            case 10001022:
                int extra = event.getResultCode();
                // Result 0 means the code was sent: the page forwards the phone, the SMS type, and
                // the caller's roomId, backclass and applyStatus extras to the verify page. It
                // then queues message 2 so this page stops listening for events.
                if (extra == 0) {
                    Intent intent = new Intent(this, VerifyCodeActivity.class);
                    intent.putExtra("phone", event.getContent());
                    intent.putExtra("phoneSmsType", phoneSmsType);
                    intent.putExtra("roomId" , getIntent().getLongExtra("roomId" , -1L));
                    intent.putExtra("backclass" , getIntent().getStringExtra("backclass"));
                    intent.putExtra("applyStatus" , getIntent().getIntExtra("applyStatus" , 0));
                    intent.putExtra("phoneNum", phoneNumber);
                    intent.putExtra("ForgotPassWordActivity", ForgotPassWordActivity.class.getSimpleName());
                    intent.putExtra("forto", from);
                    startActivityForResult(intent, requestCode);
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                } else if (extra == 1220009) {
                    // The dialog wording depends on phoneSmsType: 40000010 gets the forget-phone
                    // strings, and every other type gets the identify strings.
                    KKDialog.KKDialogBuilder builder = new KKDialog.KKDialogBuilder(ForgotPassWordActivity.this);
                    builder.setCanceledOnTouchOutside(false);
                    if(phoneSmsType == 40000010) {
                        builder.setTitle(R.string.forget_phone_failed);
                        builder.setMessage(R.string.forget_phone_count_limit);
                    } else {
                        builder.setTitle(R.string.kk_phone_identify_failed);
                        builder.setMessage(R.string.identify_phone_count_limit);
                    }
                    builder.setPositiveButton(R.string.kk_know, new Dialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.create().show();
                } else if (extra == 1220011) {
                    // this result code needs no feedback
                } else if (extra == 1440004) {
                    // 1440004 and 1220015 both show the same confirm dialog, which lets the user
                    // keep the number or clear it and type another.
                    showConfirmDialog(ForgotPassWordActivity.this, R.string.kk_forget_pwd_word_phone_same_none,
                            R.string.kk_forget_pwd_word_phone_same_know, R.string.kk_forget_pwd_word_phone_same_change);
                } else if(extra == 1440005){
                    // 1440005 shows the server's mapped message in a simple dialog, while codes
                    // not matched above show it as a short toast.
                    CommonUtil.showSimpleDialog(ForgotPassWordActivity.this, (CharSequence) ErrorCodeMessages.getErrorMessage(extra));
                } else if (extra == 1220015) {
                    showConfirmDialog(ForgotPassWordActivity.this, R.string.kk_forget_pwd_word_phone_same_none,
                            R.string.kk_forget_pwd_word_phone_same_know, R.string.kk_forget_pwd_word_phone_same_change);
                } else {
                    CommonUtil.showShortToast(this, ErrorCodeMessages.getErrorMessage(extra));
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the verify page closes this page; the activity finishes whether
        // or not backclass is ApplyLiveHelper.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 5:
                    String backToWhere = getIntent().getStringExtra("backclass");
                    if (!TextUtils.isEmpty(backToWhere) && TextUtils.equals(backToWhere, "ApplyLiveHelper")) {
                        finish();
                    } else {
                        finish();
                    }
                    break;
            }
        }
    }

    public void dialPhoneService() {
        // Opens the service number from AppConfig with ACTION_VIEW on a tel: URI, so the user
        // still has to place the call.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + AppConfig.servicePhone));
        startActivity(intent);
    }

    public void openQqChat() {
        // If the package check fails, a toast is shown instead of starting the intent.
        if (RoomDialogUtils.isPackageInstalled(this, "com.tencent.mobileqq")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=crm&uin=123456789&version=1&src_type=web&web_src=http:://www.live-service.example"));
            startActivity(intent);
        } else {
            CommonUtil.showToastRes(this, R.string.kk_qq_not_install);
        }
    }

    public void openWechatService() {

    }

    /**
     * The label takes effect only when the dialog is first created, because later calls reuse the
     * existing dialog.
     */
    public void showLoading(String label) {
        ensureLoadingDialog(label);
        loadingDialog.show();
    }

    public void hideLoading() {
        // Safe to call when no loading dialog was ever created or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void ensureLoadingDialog(String message) {
        if (loadingDialog == null) {
            // Created lazily and kept for the activity's lifetime; touching outside does not
            // dismiss it.
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(message);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onResult(JsonParser json) {
        // Only extra code -65528 is acted on: it closes the page. All other RequestManager results
        // are ignored here.
        switch(json.getExtraCode()) {
            case -65528:
                finish();
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // The stat event is reported after super has started finishing the page.
        super.onBackPressed();
        PageStatReporter.report(this, "26", "97");
    }
}
