/*
 * Drives a give-money panel inside a host's root view: the constructor stores the context, view
 * and PayCallback, lets the subclass bind the callback, wires up the views and then loads the pay
 * configuration. The panel shows the user's avatar, account name, balance and either a free-gift
 * package hint or a noble hint, and it forwards back, return-info and reload requests to the
 * callback. Subclasses supply the rate channel through getChannel and see every click through
 * onViewClicked, and updateAmount recomputes coins, the return value and the matching charge tier
 * for a chosen amount. The context must be an Activity because the package and noble screens are
 * started for a result.
 */
package com.galmeto.meshow.room.fillmoney;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.config.ConfigData;
import com.galmeto.kkcommon.config.ConfigManager;
import com.galmeto.kkcommon.config.MeshowConfig;
import com.galmeto.kkcommon.model.ChatMessage;
import com.galmeto.kkcommon.model.Playlist;
import com.galmeto.kkcommon.model.Status;
import com.galmeto.kkcommon.model.Summary;
import com.galmeto.kkcommon.struct.TagInfo;
import com.galmeto.kkcommon.struct.UserBaseInfo;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.room.R;

import java.io.File;
import java.util.List;

public abstract class GiveMoneyView {
	private final String tag = GiveMoneyView.class.getSimpleName();

	protected Context context;
	protected View rootView;

	protected CircleImageView avatarView;
	protected View accountInfoLayout;
	protected TextView accountText;
	protected TextView leftMoneyText;
	protected TextView packageInfoText;
	protected TextView nobleInfoText;

	protected UserMedal nobleMedal;
	protected TextView nobleTipText;
	protected TextView nobleIconText;

	protected TextView chargeBarName;
	protected Button chargeButton;
	protected boolean hideMoney;

	protected MeshowConfig payAccount;
	protected ConfigData payData;
	protected TagInfo primaryInfo;
	protected TagInfo secondaryInfo;
	protected boolean isNoble;

	protected int payType;
	protected int amount;

	protected LoadingDialog loadingDialog;

	/**
	 * Set by updateAmount to the tier for the current amount, or null unless a follow-gift entry
	 * whose id equals that tier's page has count 0.
	 */
	private Playlist selectedChannel;
	private ChatMessage rateInfo;
	private PayCallback callback;
	/**
	 * Coins for the current amount at the channel's start rate; left unchanged when getChannel
	 * returns null.
	 */
	private long totalCoins;

	public GiveMoneyView(Context context, View rootView, PayCallback callback) {
		this.rootView = rootView;
		this.context = context;
		this.callback = callback;

		// bindCallback and initViews run from this constructor, before any subclass field
		// initializers or constructor body, so their overrides must not rely on subclass fields.
		bindCallback(callback);

		// clickListener is a field initializer of this class, so it is already set when initViews
		// attaches it.
		initViews();

		loadAccount();
	}

	protected abstract void bindCallback(PayCallback callback);

	protected void initViews() {

		((TextView) findView(R.id.kk_title_text)).setText(R.string.kk_give_money);
		findView(R.id.left_bt).setOnClickListener(clickListener);

		// 设置头像
		avatarView = (CircleImageView) findView(R.id.me_img_head);

		// 账号信息
		accountInfoLayout = findView(R.id.account_info_layout);
		accountText = (TextView) findView(R.id.account);
		leftMoneyText = (TextView) findView(R.id.left_money);
		packageInfoText = (TextView) findView(R.id.packageInfo);
		nobleInfoText = (TextView) findView(R.id.nobel_info);
		refreshPackageInfo();
		findView(R.id.userinfo).setOnClickListener(clickListener);

		UserBaseInfo profile = CommonSetting.getInstance().getUserProfile();
		if (null != profile) {
			String avatarUrl = profile.getAvatarUrl();
			Logger.verbose(tag, "avatar---" + avatarUrl);
			if (!CommonSetting.getInstance().needsSetup() && !TextUtils.isEmpty(avatarUrl)) {
				// Only an avatar already cached under the hash of its URL is shown; nothing is
				// downloaded here, so an uncached avatar leaves the view as it is.
				String path = AppConfig.avatarCacheDir + avatarUrl.hashCode();
				File file = new File(path);

				if (file.exists() && null != avatarView) {
					avatarView.setDrawBackground(true);
					Logger.verbose(tag, "HTTP_VIEW_NAMECARD---setImageURI---" + path);
					avatarView.setImageURI(Uri.parse(path));
				}
			}

			accountText.setText(CommonSetting.getInstance().getAccountName());
			String balanceStr = CommonUtil.formatNumber(CommonSetting.getInstance().getMoney());
			leftMoneyText.setText(balanceStr + getText(R.string.kk_money));

			// medals
			List<UserMedal> medals = profile.getMedals();
			if (null != medals) {
				// Only the first medal of type 2 is kept, and nobleMedal stays null if none
				// matches.
				for (UserMedal medal : medals) {
					if (medal.getType() == 2) {
						this.nobleMedal = medal;
						break;
					}
				}
			}
		}

		nobleTipText = (TextView) findView(R.id.noble_get_tip);
		nobleIconText = (TextView) findView(R.id.noble_icon);
		findView(R.id.noble_group).setOnClickListener(clickListener);

		chargeButton = (Button) findView(R.id.charge_btn);
		chargeButton.setOnClickListener(clickListener);
		chargeBarName = (TextView) findView(R.id.charge_bar_name);

		if (hideMoney) {
			findView(R.id.left_money).setVisibility(View.GONE);
		}
	}

	/**
	 * Counts follow-gift entries whose count is 0; with 3 such entries the package hint shows 3
	 * and the noble hint is hidden, and with none the noble hint shows instead.
	 */
	private void refreshPackageInfo() {
		int freeGiftCount = 0;
		for (Summary giftPackage : CommonSetting.getInstance().getFollowGiftInfos()) {
			if (giftPackage.count == 0) {
				freeGiftCount++;
			}
		}
		if (freeGiftCount > 0) {
			nobleInfoText.setVisibility(View.GONE);
			packageInfoText.setVisibility(View.VISIBLE);
			packageInfoText.setText(context.getString(R.string.kk_package_charge, freeGiftCount));
		} else {
			packageInfoText.setVisibility(View.GONE);
			nobleInfoText.setVisibility(View.VISIBLE);
		}
	}

	protected View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// The subclass sees every click first, including ids that this listener does not
			// handle, such as the charge button.
			GiveMoneyView.this.onViewClicked(v);

			int id = v.getId();
			if (id == R.id.left_bt) { // 返回按钮
				if (null != callback) {
					callback.onBack();
				}
			} else if (id == R.id.me_img_head || id == R.id.account_info_layout) { // 个人信息
				CommonUtil.showNameCard(context, CommonSetting.getInstance().getNameCardUserId(),
						false, false, CommonSetting.getInstance().getAvatarUrl());
			} else if (id == R.id.userinfo) { // 查询用户的套餐信息
				// The hint that refreshPackageInfo left visible picks the screen: the package list
				// when there are free gifts, the noble list otherwise.
				if (packageInfoText.getVisibility() == View.VISIBLE) {
					openPackageGift();
				} else {
					openNoble();
				}
			} else if (id == R.id.noble_group) {
				if (null != callback) {
					callback.onShowReturn();
				}
			}
		}
	};

	protected abstract void onViewClicked(View v);

	private void openPackageGift() {
		// Request code 101 is the one the host's onActivityResult must match to read the returned
		// money extra.
		Intent intent = new Intent(context, ChargePackageGiftActivity.class);
		((Activity) context).startActivityForResult(intent, 101);
	}

	private void openNoble() {
		// Request code 102, which the host handles the same way as 101.
		Intent intent = new Intent(context, ChargeNobleActivity.class);
		((Activity) context).startActivityForResult(intent, 102);
	}

	/**
	 * Returns true only when the shared config and its share data both exist. With no share data
	 * it asks the callback to reload and shows a loading dialog; with no callback nothing is
	 * requested.
	 */
	protected boolean loadAccount() {

		boolean configLoaded = false;
		// load account
		payAccount = ConfigManager.getInstance().getConfig();

		if (payAccount != null) {
			payData = payAccount.getShareData();
			if(payData == null) {
				if (callback != null) {
					callback.onReload();
					showLoading();
				}
			} else {

				primaryInfo = payData.getDefaultChannel();
				secondaryInfo = payData.getHiddenChannel();

				// isNoble becomes true for an unbound account with first-charge display on and a
				// default channel, false for a bound account with a hidden channel, and otherwise
				// keeps its previous value.
				if (CommonUtil.isAccountUnbound() && payAccount.isShowFirstCharge() && primaryInfo != null) {
					isNoble = true;
				} else if (!CommonUtil.isAccountUnbound() && secondaryInfo != null) {
					isNoble = false;
				}

				configLoaded = true;
			}
		}

		return configLoaded;
	}

	protected View findView(int id) {
		return rootView.findViewById(id);
	}

	protected String getText(int id) {
		return context.getResources().getString(id);
	}

	protected String formatString(int id, Object... format) {
		return context.getResources().getString(id, format);
	}

	protected void updateAmount(int amount) {

		this.amount = amount;

		final Status rate = getChannel();

		if(rate != null) {
			// For example, a start rate of 100 and an amount of 50 give totalCoins of 5000.
			totalCoins = rate.start * amount;
		}

		String item;
		if (rate != null) {
			item = formatString(R.string.kk_pay_scale, rate.start);
		} else {
			// Without a channel the scale text is built with 1000.
			item = formatString(R.string.kk_pay_scale, 1000);
		}

		String returnText = null;
		TextView returnView = (TextView) findView(R.id.return_value);

		// The return row is filled only when the config turns on the new charge-return display;
		// otherwise the tip, the icon and the return value are hidden.
		if (payAccount != null && payAccount.isNewShowChargeReturn()) {

			rateInfo = ChargeTierHelper.findPackageByAmount(amount, payData);

			if (rateInfo == null) {
				item += getText(R.string.kk_live_tip);
				// An amount with no matching package shows a return of 0.
				returnText = "0";
			} else {
				item += getText(R.string.kk_live_tip);
				returnText = String.valueOf(rateInfo.level);
			}

			nobleTipText.setText(item);
			returnView.setText(returnText);
		} else {
			nobleTipText.setVisibility(View.GONE);
			nobleIconText.setVisibility(View.GONE);
			returnView.setVisibility(View.GONE);
		}

		// update channel;
		Playlist chargeTier = ChargeTierHelper.findTierByAmount(amount, payData);
		// Cleared first so that an amount with no eligible tier leaves no stale selection behind.
		selectedChannel = null;
		if (chargeTier != null) {
			for (Summary upgradeGiftInfo : CommonSetting.getInstance().getFollowGiftInfos()) {
				if (upgradeGiftInfo.id == chargeTier.page) {
					if (upgradeGiftInfo.count == 0) {
						selectedChannel = chargeTier;
					}
				}
			}
		}
	}

	protected abstract Status getChannel();

	protected void showLoading() {
		hideLoading();

		if (null == loadingDialog) {
			loadingDialog = new LoadingDialog(context);
			loadingDialog.show();
		}
	}

	protected void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

}
