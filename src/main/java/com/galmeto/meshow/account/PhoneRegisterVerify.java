/*
 * Runs the screen where the user enters a six-digit SMS code for the phone number passed in the
 * launching intent. onCreate registers with EventBus, builds the views, reads the intent extras
 * and starts a 60-second countdown on a daemon Timer. The Timer thread posts each tick to the
 * handler, which relabels and disables the get-code button on the UI thread and re-enables it at
 * zero. Button clicks send requests through HttpManager2 and queue them in verifyRequest. Replies
 * arrive through onMsg, which closes the loading dialog and then restarts the countdown or shows
 * an error. onDestroy unregisters, cancels the timer and flushes the queue.
 */
package com.galmeto.meshow.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.event.EventMessage;
import com.galmeto.kkcommon.server.ErrorCodeMessages;
import com.galmeto.kkcommon.server.ServerTask;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.api.HttpManager2;
import com.galmeto.meshow.room.api.ReportQueue;

import java.util.Timer;
import java.util.TimerTask;

@Deprecated
public class PhoneRegisterVerify extends BaseActivity
		implements EventBus.Listener {
	private static final String TAG = PhoneRegisterVerify.class.getSimpleName();

	private String phoneNumber;
	private Button getCodeButton;
	private EditText codeInput;
	private boolean fromRegister;
	private boolean fromForget;
	private Button nextButton;
	private ImageButton btnDelete;
	/**
	 * Collects every ServerTask this screen starts; onDestroy flushes it.
	 */
	private ReportQueue verifyRequest = new ReportQueue();
	private LoadingDialog loadingDialog;

	private String listenerKey;
	private EditInputLayout verifyCodeLayout;
	/**
	 * Seconds left. The Timer thread changes it, and each tick copies its value into a message so
	 * the handler never reads this field.
	 */
	private int countdown;
	
	private Timer countdownTimer;
	private TimerTask countdownTask;
	/**
	 * Built lazily the first time the request-limit reply arrives, then reused.
	 */
	private Dialog limitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_register_phone_number_verify);

		listenerKey = EventBus.getInstance().register(this);

		initViews();

		// Extras are read after initViews; this is safe because the listeners read them only when
		// clicked.
		phoneNumber = getIntent().getStringExtra(KEY_PHONE_NUM);
		fromForget = getIntent().getBooleanExtra(KEY_FROM_FORGET, false);
		fromRegister = getIntent().getBooleanExtra(KEY_FROM_REGISTE, false);

		// The first tick runs at once, so the button shows the "59" countdown almost immediately
		// instead of waiting a second.
		startCountdown(60);
	}

	/**
	 * Example with seconds = 60: the first run, at delay 0, leaves 59 and posts "59"; run 59 posts
	 * "1"; run 60 reaches 0 and posts COUNTDOWN_END about 59 seconds after the start.
	 */
	private void startCountdown(int seconds) {
		countdown = seconds;
		countdownTimer = new Timer(true);
		countdownTimer.schedule(createCountdownTask(), 0, 1000);
	}

	private TimerTask createCountdownTask() {
		// Cancelling the old task stops it firing on whichever Timer had scheduled it, so only the
		// newest task keeps counting.
		if (countdownTask != null) {
			countdownTask.cancel();
		}
		countdownTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread, so UI changes go through the handler instead of
				// touching the views here.
				countdown--;
				if (countdown == 0) {
					handler.sendEmptyMessage(COUNTDOWN_END);
				} else {
					Message message = handler.obtainMessage();
					message.what = COUNTDOWN_VERIFY_CODE;
					// Sent as a String because handleMessage casts obj to String.
					message.obj = countdown + "";
					handler.sendMessage(message);
				}
			}
		};
		return countdownTask;
	}

	@SuppressLint("WrongViewCast")
	private void initViews() {
		((TextView) findViewById(R.id.kk_title_text))
				.setText(R.string.kk_register_verify_code_title);
		((ImageView) findViewById(R.id.left_bt))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonUtil.hideSoftInput(PhoneRegisterVerify.this,
								codeInput);
						finish();
					}
				});
		findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);

		nextButton = (Button) findViewById(R.id.nextButton);
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitVerifyCode();
			}
		});
		codeInput = (EditText) findViewById(R.id.edt_input);
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeInput.setHint(R.string.verify_code6);
		// The six-character limit matches the length check in afterTextChanged, so the next button
		// turns on only when the field is full.
		InputFilter[] filters = { new InputFilter.LengthFilter(6) };
		codeInput.setFilters(filters);

		btnDelete = (ImageButton) this.findViewById(R.id.btn_delete);
		btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged, which disables the next button again.
				codeInput.setText("");
			}
		});

		codeInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The stat is reported each time an edit leaves exactly six digits, so deleting
				// and retyping a digit reports it again.
				if (s.length() == 6) {
					nextButton.setEnabled(true);

					if (fromRegister) {
						PageStatReporter.insertNormalPage((Context) null,
								"25", "2504");
					}
					if (fromForget) {
						PageStatReporter.insertNormalPage((Context) null,
								"26", "2604");
					}

				} else {
					nextButton.setEnabled(false);
				}
			}
		});

		getCodeButton = (Button) findViewById(R.id.get_code_button);

		getCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestVerifyCode();

			}
		});

		verifyCodeLayout = (EditInputLayout) findViewById(R.id.verify_code_in);
		verifyCodeLayout.setFocusable(true);

		codeInput.setFocusable(true);
		codeInput.requestFocus();
	}

	private void requestVerifyCode() {
		// Reassigns loadingDialog; dismissLoadingDialog in onMsg closes only the most recent
		// dialog.
		loadingDialog = CommonUtil.createProgressDialog(PhoneRegisterVerify.this, null, getString(R.string.kk_phone_registering), false, true);
		
		ServerTask request = HttpManager2.getInstance().requestSendSms(
				phoneNumber, 8);

		// A null task is not queued; the stat reports below still run.
		if (request != null) {
			verifyRequest.add(request);
		}

		if (fromRegister) {
			PageStatReporter.insertNormalPage((Context) null,
					"25", "2506");
		}
		if (fromForget) {
			PageStatReporter.insertNormalPage((Context) null,
					"26", "2606");
		}
	}

	/**
	 * Sends the phone number with the text typed into codeInput. The six-digit rule is enforced
	 * only by the enabled state of nextButton.
	 */
	private void submitVerifyCode() {
		loadingDialog = CommonUtil.createProgressDialog(PhoneRegisterVerify.this, null, getString(R.string.kk_phone_registering), false, true);
		
		ServerTask request = HttpManager2.getInstance()
				.requestVerifyRegisterCode(phoneNumber,
						codeInput.getText().toString());
		if (request != null) {
			verifyRequest.add(request);
		}

		// The keyboard is hidden before the reply arrives, so a dialog or toast from onMsg is not
		// covered by it.
		CommonUtil.hideSoftInput(PhoneRegisterVerify.this, codeInput);

		if (fromRegister) {
			PageStatReporter.insertNormalPage((Context) null,
					"25", "2505");
		}
		if (fromForget) {
			PageStatReporter.insertNormalPage((Context) null,
					"26", "2605");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (listenerKey != null) {
			EventBus.getInstance().unregister(listenerKey);
			listenerKey = null;
		}

		// Cancelling the timer stops further ticks. The handler reference is cleared afterwards.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}

		if (countdownTask != null) {
			countdownTask = null;
		}

		if (handler != null) {
			handler = null;
		}

		// A dialog that is not showing keeps its reference.
		if (limitDialog != null && limitDialog.isShowing()) {
			limitDialog.dismiss();
			limitDialog = null;
		}
		verifyRequest.flush();
	}

	/**
	 * Must match the cases in handler.handleMessage; the Timer task sends 2 for each tick and 1 at
	 * zero.
	 */
	private static final int COUNTDOWN_VERIFY_CODE = 2;
	private static final int COUNTDOWN_END = 1;
	/**
	 * Intent extra keys the launching screen must use for the phone number and the two source
	 * flags.
	 */
	private static final String KEY_PHONE_NUM = "com.galmeto.meshow.account.PhoneRegisterVerify.phonenumber";
	private static final String KEY_FROM_REGISTE = "is_from_regist";
	private static final String KEY_FROM_FORGET = "is_from_forget";

	/**
	 * Created during activity construction on the main thread, so it binds to the main looper and
	 * its callbacks may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Null for COUNTDOWN_END, because that message is sent with sendEmptyMessage; only the
			// other case reads it.
			String countdownString = (String) msg.obj;

			switch (msg.what) {
			case COUNTDOWN_END:
				getCodeButton.setText(R.string.get_verify_code_ret);
				getCodeButton.setEnabled(true);
				// Stops the Timer after the last tick, so the finished countdown posts no more
				// messages.
				countdownTimer.cancel();
				break;
			case COUNTDOWN_VERIFY_CODE:
				getCodeButton.setText(getString(R.string.again_verify_code)
						+ "(" + countdownString + ")");
				getCodeButton.setEnabled(false);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Exceptions are caught and printed, so a failed dismiss, for example after the window has
	 * gone, does not crash the reply handling.
	 */
	private void dismissLoadingDialog() {
		try {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public void onMsg(EventMessage msg) {
		Logger.info(TAG, "onmsg type=" + msg.getType() + ",rc=" + msg.getRc());

		// Each handled type first dismisses the loading dialog. Types not listed are ignored and
		// leave any dialog open.
		switch (msg.getType()) {
		// result of sending the verification code
		case 10001022: {

			dismissLoadingDialog();
			if (msg.getRc() == 0) {
				// A success reply restarts the countdown from 60 on a new Timer.
				startCountdown(60);
			} else if (1220009 == msg.getRc()) {
				// too many code requests: show the limit dialog

				if (limitDialog == null) {
					limitDialog = new Dialog(PhoneRegisterVerify.this,
							R.style.Theme_KKDialog);

					// The dialog can only be closed with its OK button, because the cancel button
					// is hidden and outside touches are ignored.
					limitDialog.setCanceledOnTouchOutside(false);
					LayoutInflater inflater = LayoutInflater
							.from(PhoneRegisterVerify.this);
					View view = inflater.inflate(R.layout.kk_layout_dialog,
							null);
					Button btnOK = (Button) view
							.findViewById(R.id.dialog_button_ok);
					Button btnCancel = (Button) view
							.findViewById(R.id.dialog_button_cancel);
					btnOK.setText(R.string.kk_know);
					btnCancel.setVisibility(View.GONE);
					TextView title = (TextView) view
							.findViewById(R.id.message);
					TextView message = (TextView) view
							.findViewById(R.id.text);
					title.setText(R.string.kk_register_failed_title);
					message.setText(R.string.kk_register_failed_limit_count);
					limitDialog.setContentView(view);
					limitDialog.show();
					btnOK.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							limitDialog.dismiss();
						}
					});
				} else {
					// On a repeat of the same reply, the existing dialog is shown again instead of
					// being rebuilt.
					if (!limitDialog.isShowing()) {
						limitDialog.show();
					}
				}

			} else if (1220012 == msg.getRc()) {
				CommonUtil
						.showToastRes(this, R.string.kk_register_failed_used);
			} else if (1220014 == msg.getRc()) {
				CommonUtil.showToastRes(this,
						R.string.kk_phone_verify_minute_error);
			} else {
				CommonUtil
						.showToastRes(this, R.string.kk_register_failed_other);
			}
			break;
		}

		case 40001011: {

			dismissLoadingDialog();

			// Return code 0 does nothing beyond closing the loading dialog. Code 1310108 gets a
			// modal dialog and other failures a short toast, both with text from
			// ErrorCodeMessages.
			if (msg.getRc() != 0) {
				if (msg.getRc() == 1310108) {
					CommonUtil.showSimpleDialog((Context) this,
							(CharSequence) ErrorCodeMessages.getErrorMessage(msg.getRc()));
				} else {
					CommonUtil.showShortToast(this,
							ErrorCodeMessages.getErrorMessage(msg.getRc()));
				}

			}
			break;
		}

		default:
			break;
		}
	}

}
