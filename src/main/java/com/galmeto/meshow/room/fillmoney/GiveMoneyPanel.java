/*
 * Drives a recharge panel where the user picks one of five preset amounts or types a custom one,
 * then starts a charge with the chosen amount. Taps on the presets, the commit button, the banner
 * and the charge button all reach onViewClicked, which sends the chosen amount into updateAmount.
 * A TextWatcher strips leading zeros from the custom field and clamps it to maxMoney. After
 * commit, formatMoney shows the amount with the yuan suffix, and the touch listener strips that
 * suffix again when editing resumes. bindListeners dereferences moneyEdit, so initViews must
 * already have assigned it when the constructor body runs.
 */
package com.galmeto.meshow.room.fillmoney;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.event.EventMessage;
import com.galmeto.kkcommon.model.Status;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class GiveMoneyPanel extends GiveMoneyView {
	private static final String TAG = GiveMoneyPanel.class.getSimpleName();

	/**
	 * Payment-specific callback set by bindCallback; every use below checks it for null first.
	 */
	private PaymentCallback callback2;

	private View moneyChoiceLayout;
	private View moneyEditPanel;
	private ImageView bannerImage;
	
	private View money10View;
	private View money50View;
	private View money100View;
	private View money500View;
	private View money1000View;
	
	private EditText moneyEdit;
	private TextView commitButton;

	/**
	 * Updated by layoutListener and taken as true while the soft keyboard appears to be open.
	 */
	private boolean keyboardShown;
	
	/**
	 * Upper limit for custom amounts, taken from payData; a value of zero or less turns the limit
	 * off in both the commit check and the watcher.
	 */
	private int maxMoney;
	
	public GiveMoneyPanel(Context context, View rootView, PayCallback callback) {
		super(context, rootView, callback);
		bindListeners();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		((TextView) findView(R.id.kk_title_text)).setText(R.string.kk_give_money);
		
		bannerImage = (ImageView) findView(R.id.banner_img);
		bannerImage.setOnClickListener(clickListener);
		accountText = (TextView) findView(R.id.account);
		leftMoneyText = (TextView) findView(R.id.left_money);
		moneyChoiceLayout = findView(R.id.money_choice_layout);
		
		money10View = findView(R.id.money_10_view);
		// onViewClicked reads the amount back from this tag, so the tag alone decides the amount
		// for each preset view.
		money10View.setTag(R.id.money_tag, 10);
		money50View = findView(R.id.money_50_view);
		money50View.setTag(R.id.money_tag, 50);
		money100View = findView(R.id.money_100_view);
		money100View.setTag(R.id.money_tag, 100);
		money500View = findView(R.id.money_500_view);
		money500View.setTag(R.id.money_tag, 500);
		money1000View = findView(R.id.money_1000_view);
		money1000View.setTag(R.id.money_tag, 1000);
		moneyEditPanel = findView(R.id.money_edit_panel);
		
		money10View.setOnClickListener(clickListener);
		money50View.setOnClickListener(clickListener);
		money100View.setOnClickListener(clickListener);
		money500View.setOnClickListener(clickListener);
		money1000View.setOnClickListener(clickListener);

		moneyEdit = (EditText) findView(R.id.money_edit);
		moneyEdit.setHintTextColor(context.getResources().getColor(R.color.kk_474747));
		commitButton = (TextView) findView(R.id.commit);
		// Stays hidden until the watcher sees text in the custom field.
		commitButton.setVisibility(View.GONE);
		commitButton.setOnClickListener(clickListener);
		
		// Hidden until updateAmount makes it visible, so no charge can start before an amount is
		// chosen.
		chargeButton.setVisibility(View.GONE);
		if (hideMoney) {
			bannerImage.setVisibility(View.GONE);
		}
		
		// Tapping outside the field drops its focus and closes the keyboard.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moneyEdit.clearFocus();
				CommonUtil.hideSoftInput(context, moneyEdit);
			}
		});
		
		findView(R.id.scroll_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moneyEdit.clearFocus();
				CommonUtil.hideSoftInput(context, moneyEdit);
			}
		});
	}
	
	private void bindListeners() {
		moneyEdit.addTextChangedListener(moneyWatcher);
		moneyEdit.setOnTouchListener(editTouchListener);
		ViewTreeObserver vto = rootView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(layoutListener);
	}
	
	@Override
	protected void bindCallback(PayCallback callback) {
		// A callback that is not a PaymentCallback throws ClassCastException here.
		this.callback2 = (PaymentCallback) callback;
	}
	
	@Override
	protected boolean loadAccount() {
		// If the base account load fails, the banner, the limit and the default selection are all
		// left untouched.
		if (!super.loadAccount()) {
			return false;
        }
		
		// Noble users get the banner from primaryInfo and everyone else gets it from
		// secondaryInfo, sized to the screen's short side by 98dp.
		if (isNoble && primaryInfo != null) {
			Glide.with(context.getApplicationContext())
					.load(primaryInfo.name)
					.asBitmap()
					.override(AppConfig.screenShortSide, CommonUtil.dpToPxSafe(context, 98))
					.into(bannerImage);
		} else if (secondaryInfo != null) {
			Glide.with(context.getApplicationContext())
					.load(secondaryInfo.name)
					.asBitmap()
					.override(AppConfig.screenShortSide, CommonUtil.dpToPxSafe(context, 98))
					.into(bannerImage);
		}
		
		maxMoney = payData.getMaxEventValue();
		if (payType > 0) {
			updateAmount(payType);
		}
		// Simulates a tap on the 100 preset on every successful load, so that preset ends up
		// selected even when a payType amount was applied just before.
		money100View.performClick();
		return true;
	}

	@Override
	protected void onViewClicked(View v) {
		int id = v.getId();
		// While payData is missing, any click triggers a reload and the loading view instead of
		// its own action.
		if (payData == null && callback2 != null) {
			callback2.onReload();
			showLoading();
		} else if (id == R.id.banner_img) {
			if (isNoble && callback2 != null && primaryInfo != null) {
				callback2.onOpenWebUrl(primaryInfo.icon);
				PageStatReporter.insertActivityRemark(context, "112", "11202", primaryInfo.id, primaryInfo.icon);
			} else if (callback2 != null && secondaryInfo != null) {
				callback2.onOpenWebUrl(secondaryInfo.icon);
				PageStatReporter.insertActivityRemark(context, "112", "11202", secondaryInfo.id, secondaryInfo.icon);
			}
		} else if (id == R.id.money_10_view 
				|| id == R.id.money_50_view
				|| id == R.id.money_100_view 
				|| id == R.id.money_500_view
				|| id == R.id.money_1000_view) {
			moneyEdit.clearFocus();
			resetSelection(id);
			int amount = (Integer) v.getTag(R.id.money_tag);
			// Tags that are zero or less are ignored, so the charge button stays as it was.
			if (amount > 0) {
				chargeButton.setEnabled(true);
				updateAmount(amount);
				PageStatReporter.insertRechargeRemark(context, "112", "11204", amount);
			}
		} else if (id == R.id.commit) {
			String money = moneyEdit.getText().toString();
			if (!TextUtils.isEmpty(money)) {
				// Text shown by formatMoney carries the suffix, so one trailing character is
				// dropped before parsing.
				if (money.contains(getText(R.string.kk_yuan))) {
					int length = money.length();
					if (length > 0) {
						money = money.substring(0, length -1);
					}
				}
				try {
					// An amount over the limit shows a toast and stops; text that fails to parse
					// is logged and also stops, leaving the selection unchanged.
					if (Integer.valueOf(money) > maxMoney && maxMoney > 0) {
						CommonUtil.showShortToast(context, 
								formatString(R.string.kk_max_money_tip, maxMoney));
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
			
			if (!TextUtils.isEmpty(money)) {
				money10View.setSelected(false);
				money50View.setSelected(false);
				money100View.setSelected(false);
				money500View.setSelected(false);
				money1000View.setSelected(false);
				moneyEdit.setBackground(context.getResources().getDrawable(R.drawable.kk_money_selected_shape));
				
				// Reached only with validated text, and is skipped entirely when the field is
				// empty.
				int amount = Integer.valueOf(money);
				if (amount >= 0) {
					updateAmount(amount);
					
					commitButton.setVisibility(View.GONE);
					// This setText fires the watcher, which returns early on the suffix, so the
					// commit button stays hidden.
					moneyEdit.setText(formatMoney(money));
					moneyEdit.clearFocus();
					// Removes the right padding that was reserved for the now hidden commit
					// button.
					moneyEdit.setPadding(0, 0, 0, 0);

					chargeButton.setEnabled(true);
					
					PageStatReporter.insertRechargeRemark(context, "112", "11203", amount);
				}
			}
		} else if (id == R.id.charge_btn){
			// Users who still need setup are sent to login; everyone else posts event 5001
			// carrying the current amount.
			if (CommonSetting.getInstance().needsSetup()) {
				CommonUtil.showLogin(context);
			} else {
				EventBus.getInstance().post(
						new EventMessage(5001, amount, 1, null, null, context));
			}
		}
	}
	
	/**
	 * On finger up it strips the suffix so the raw number is editable, clears the presets and
	 * disables charging until commit. It returns false so the EditText still handles the touch
	 * itself, for example to place the cursor.
	 */
	private View.OnTouchListener editTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				String string = moneyEdit.getText().toString();
				if (!TextUtils.isEmpty(string)) {
					if (string.contains(getText(R.string.kk_yuan))) {
						int j = string.length() - 1;
						if (j >= 0) {
							String newString = string.substring(0, j);
							moneyEdit.setText(newString);
						}
					}
				}

				money10View.setSelected(false);
				money50View.setSelected(false);
				money100View.setSelected(false);
				money500View.setSelected(false);
				money1000View.setSelected(false);
				
				moneyEdit.requestFocus();

				moneyEdit.setBackground(context.getResources().getDrawable(R.drawable.kk_money_selected_shape));
				moneyEdit.setHintTextColor(context.getResources().getColor(R.color.kk_text_disable_gray));
				chargeButton.setEnabled(false);
				CommonUtil.toggleSoftInput(context);
				break;
			}
			return false;
		}
	};

	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			// The keyboard counts as shown when the root view is shorter than 70% of the long
			// screen side; with a long side of 1920 the threshold is 1344.
			if (rootView.getHeight() < AppConfig.screenLongSide * 0.7) {
				if (!keyboardShown) {
					keyboardShown = true;
				}
			} else {
				if (keyboardShown) {
					keyboardShown = false;
				}
			}
		}
	};
	
	private TextWatcher moneyWatcher = new TextWatcher() {
		// Matches from the first character that is not '0' onward; "0012" gives "12", while "000"
		// has no match and the field is cleared.
		private Pattern pattern = Pattern.compile("[^0]\\d*");
		// Set just before setText so that the nested afterTextChanged call that setText fires
		// skips the zero-stripping step once.
		private boolean ignoreChange = false;
		private String lastValidText = "";

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			String string = s.toString();
			if (string.contains(getText(R.string.kk_yuan))) {
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String string = s.toString();
			// Text carrying the suffix is display-only output of formatMoney, so the watcher
			// ignores it entirely.
			if (string.contains(getText(R.string.kk_yuan))) {
				return;
			}
			
			if (string.length() > 0) {
				commitButton.setVisibility(View.VISIBLE);
				// Reserves 30dp on the right for the commit button.
				moneyEdit.setPadding(0, 0, (int) (30 * AppConfig.screenDensity), 0);
			} else {
				commitButton.setVisibility(View.GONE);
				moneyEdit.setPadding(0, 0, 0, 0);
			}
			
			if (ignoreChange) {
				ignoreChange = false;
				return ;
			}
			
			if (string.startsWith("0")) {
				ignoreChange = true;
				Matcher matcher = pattern.matcher(string);
				if (matcher.find()) {
					String group = matcher.group();
					moneyEdit.setText(group);
				} else {
					moneyEdit.setText("");
				}
			}
			
			// Re-read from the field because the zero-stripping above may have replaced the text.
			String money = moneyEdit.getText().toString();
			if (!TextUtils.isEmpty(money) && maxMoney > 0) {
				int num = Integer.valueOf(money);
				if (maxMoney > 0 && num > maxMoney) {
					CommonUtil.showShortToast(context, formatString(R.string.kk_max_money_tip, maxMoney));
					// Clamps to the limit. With maxMoney 5000, typing 6000 sets "5000"; the nested
					// watcher call records "5000" as lastValidText, so the selection below lands
					// at 4, the end of the text.
					moneyEdit.setText("" + maxMoney);
					moneyEdit.setSelection(lastValidText.length());
				} else {
					lastValidText = money;
				}
			}
		}
	};
	
	/**
	 * Gives the digits a 15-unit size and the suffix a 12-unit size, scaled by density; "200" at
	 * density 3 gets 45px digits and a 36px suffix.
	 */
	private Spannable formatMoney(String money) {
		Spannable string = new SpannableString(money + getText(R.string.kk_yuan));
		string.setSpan(new AbsoluteSizeSpan((int)(15 * AppConfig.screenDensity)), 0, money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		string.setSpan(new AbsoluteSizeSpan((int)(12 * AppConfig.screenDensity)), money.length(),
				money.length() + getText(R.string.kk_yuan).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return string;
	}

	/**
	 * Deselects the other presets, then empties the custom field and restores its normal look.
	 * Emptying the field fires the watcher, which hides the commit button. Finally it marks the
	 * view with the given id as selected.
	 */
	private void resetSelection(int id) {
		if (money10View.isSelected() && id != R.id.money_10) {
			money10View.setSelected(false);
		}
		if (money50View.isSelected() && id != R.id.money_50) {
			money50View.setSelected(false);
		}
		if (money100View.isSelected() && id != R.id.money_100) {
			money100View.setSelected(false);
		}
		if (money500View.isSelected() && id != R.id.money_500) {
			money500View.setSelected(false);
		}
		if (money1000View.isSelected() && id != R.id.money_1000) {
			money1000View.setSelected(false);
		}

		moneyEdit.setBackground(context.getResources().getDrawable(R.drawable.kk_money_selected_nomal_shape));
		moneyEdit.setText("");
		moneyEdit.setHintTextColor(context.getResources().getColor(R.color.kk_474747));
		
		findView(id).setSelected(true);
	}

	@Override
	protected Status getChannel() {
		// No payment channel is supplied by this panel.
		return null;
	}

	@Override
	protected void updateAmount(int amount) {
		bannerImage.setVisibility(View.GONE);
		chargeButton.setVisibility(View.VISIBLE);
		
		CommonUtil.hideSoftInput(context, moneyEdit);
		super.updateAmount(amount);

		PageStatReporter.insertNormalPage(context, "113", "99");
	}

	/**
	 * Clears the loading view; success reruns loadAccount, failure shows a toast.
	 */
	public void onLoaded(boolean success) {
		hideLoading();
		if (success) {
			loadAccount();
		}
		else
			CommonUtil.showToastRes(context,R.string.kk_load_failed);
	}

	/**
	 * Detaches the layout listener using the method name for the running API level. It then drops
	 * the reference, so keyboardShown stops updating after this call.
	 */
	public void refreshPackageInfo() {
		if(Build.VERSION.SDK_INT >= 16)
			rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		else
			rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		
		layoutListener = null;
	}

	public boolean openPackageGift() {
		return false;
	}

	/**
	 * Preset values go through their view's click path. Any other positive value is written with
	 * the suffix and committed through the commit path, which strips the suffix and checks the
	 * limit; 200 ends in updateAmount(200). Zero or less is ignored.
	 */
	public void selectMoney(int money) {
		if (money > 0) {
			switch(money) {
			case 10:
				money10View.performClick();
				break;
			case 50:
				money50View.performClick();
				break;
			case 100:
				money100View.performClick();
				break;
			case 500:
				money500View.performClick();
				break;
			case 1000:
				money1000View.performClick();
				break;
			default:
				moneyEdit.setText(formatMoney(String.valueOf(money)));
				commitButton.performClick();
			}
		}
	}
}
