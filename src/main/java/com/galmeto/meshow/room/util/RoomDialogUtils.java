/*
 * Static helpers for a live room screen, with no state of their own. The helpers read the
 * AppSettings and CommonSetting singletons, check whether the user may send a gift, and build the
 * dialogs that explain a gift restriction or a forced exit. They also route URLs clicked in the
 * room and format counts, relative times and per-level drawables and pixel offsets. Several
 * dialogs cast their Context to Activity so they can finish it or start a screen for a result, so
 * callers must pass an Activity. Helpers such as showRoomExitDialog, showReloginFromRoom and
 * buildActionWebviewIntent are called unqualified, so they come from CommonUtil.
 */
package com.galmeto.meshow.room.util;

import com.galmeto.kkcommon.room.RoomActionListener;
import java.util.Locale;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.room.BaseRoomFragment;
import com.galmeto.kkcommon.server.ServerUrl;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.widget.KKDialog;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.redpackage.RedPacketActivity;

public class RoomDialogUtils extends CommonUtil {

	private final static String TAG = RoomDialogUtils.class.getSimpleName();

	/**
	 * Returns true when the current user may not send a gift of the given kind; the same codes 4,
	 * 5 and 6 select the message in showGiftLimitedDialog. Code 0 is never limited and any code
	 * other than 0, 4, 5 or 6 is always limited.
	 */
	public static boolean isGiftLimited(int giftGen) {
		boolean giftLimited = false;
		int userGen = -1;
		switch (giftGen) {
		case 0:
			break;
		case 4:
			// Code 4 is allowed only from rich level 11 upward, so level 10 gives true and level
			// 11 gives false.
			if (AppSettings.getInstance().getRichLevel() < 11)
				giftLimited = true; // 财富11级以上
			break;
		case 5: {
			// Codes 5 and 6 test how many digits the pretty number has; zero or a negative value
			// means the user has none, so the gift is limited.
			userGen = AppSettings.getInstance().getPrettyNumber();
			if (userGen > 0) {
				// Example: 12345 has five digits and passes code 5, but fails code 6, which allows
				// at most four digits.
				if (String.valueOf(userGen).length() <= 5)
					; // 靓号五位或以上
				else
					giftLimited = true;
			} else
				giftLimited = true;
			break;
		}
		case 6: {
			userGen = AppSettings.getInstance().getPrettyNumber();
			if (userGen > 0) {
				if (String.valueOf(userGen).length() <= 4)
					; // 靓号四位或以上
				else
					giftLimited = true;
			} else
				giftLimited = true;
			break;
		}
		default:
			giftLimited = true;
			break;
		}
		return giftLimited;
	}
	
	/**
	 * Shifts the index by a language-dependent amount: 5 when the app locale language is "en", and
	 * 2 for every other language. Example: index 7 becomes 2 in English and 5 otherwise.
	 */
	public static int getLocaleAdjustedIndex(Context context, int index) {
		Locale currentLocale = context.getApplicationContext().getResources().getConfiguration().locale;
		if (currentLocale.getLanguage().equals("en")) {
			index = index - 5;
		} else {
			index = index - 2;
		}
		return index;
	}

	/**
	 * Maps a zero-based rank to its badge drawable, so rank 0 gives rank 1 art and rank 19 gives
	 * rank 20 art. Negative ranks and ranks above 19 fall to the default and share the rank 20
	 * drawable.
	 */
	public static int getRoomAction(int rank) {
		int imgSrcId;
		switch (rank) {
		case 0:
			imgSrcId = R.drawable.kk_new_rank_1;
			break;
		case 1:
			imgSrcId = R.drawable.kk_new_rank_2;
			break;
		case 2:
			imgSrcId = R.drawable.kk_new_rank_3;
			break;
		case 3:
			imgSrcId = R.drawable.kk_rank4;
			break;
		case 4:
			imgSrcId = R.drawable.kk_rank5;
			break;
		case 5:
			imgSrcId = R.drawable.kk_rank6;
			break;
		case 6:
			imgSrcId = R.drawable.kk_rank7;
			break;
		case 7:
			imgSrcId = R.drawable.kk_rank8;
			break;
		case 8:
			imgSrcId = R.drawable.kk_rank9;
			break;
		case 9:
			imgSrcId = R.drawable.kk_rank10;
			break;
		case 10:
			imgSrcId = R.drawable.kk_rank11;
			break;
		case 11:
			imgSrcId = R.drawable.kk_rank12;
			break;
		case 12:
			imgSrcId = R.drawable.kk_rank13;
			break;
		case 13:
			imgSrcId = R.drawable.kk_rank14;
			break;
		case 14:
			imgSrcId = R.drawable.kk_rank15;
			break;
		case 15:
			imgSrcId = R.drawable.kk_rank16;
			break;
		case 16:
			imgSrcId = R.drawable.kk_rank17;
			break;
		case 17:
			imgSrcId = R.drawable.kk_rank18;
			break;
		case 18:
			imgSrcId = R.drawable.kk_rank19;
			break;
		case 19:
			imgSrcId = R.drawable.kk_rank20;
			break;
		default:
			imgSrcId = R.drawable.kk_rank20;
		}
		return imgSrcId;
	}

	/**
	 * Converts a riches level into a pixel offset by scaling a dp size by the screen density.
	 * Example: level 15 at density 2.0 gives (int)(38 * 2.0) = 76. A negative level matches no
	 * range and returns 0.
	 */
	public static int getRoomWebUrl(int riches) {
		int offset = 0;
		if (0 <= riches && riches <= 10) {
			offset = (int)(26 * AppConfig.screenDensity);
		} else if (11 <= riches && riches <= 21) {
			offset = (int)(38 * AppConfig.screenDensity);
		} else if (22 <= riches && riches <= 27) {
			offset = (int)(40 * AppConfig.screenDensity);
		} else if (riches == 28) {
			offset = (int)(50 * AppConfig.screenDensity);
		} else if (riches >= 29) {
			offset = (int)(60 * AppConfig.screenDensity);
		}
		return offset;
	}

	public static String formatCountShort(Context context, long count) {
		// Integer division keeps the test whole: any count of at least one hundred million takes
		// this branch, and negative counts fall through to the plain number.
		if (count / 100000000 >= 1) {// 1亿
			// Rounds to one decimal by scaling by ten: 123456789 becomes round(12.3456789) = 12,
			// then 1.2 plus the unit string.
			return String.valueOf(Math.round((count * 10d)/ 100000000) / 10d)  + context.getString(R.string.kk_rank_hundred_million);
		} else if (count / 10000 >= 1) {// 1万
			// Example: 15500 gives round(15.5) = 16, then 1.6 plus the unit string. Rounding can
			// reach the next unit: 99999999 shows as 10000.0 in this unit.
			return String.valueOf(Math.round((count * 10d)/ 10000) / 10d)  + context.getString(R.string.kk_rank_ten_thousand);
		} else {
			return String.valueOf(count);
		}			
	}

	@SuppressWarnings("deprecation")
	public static Dialog showForceExitDialog(final BaseRoomFragment fragment, final long roomId, Bundle backBundle) {
		Logger.verbose("TAG", "showForceExitDialog");

		// 被踢出房间
		int tag = backBundle.getInt("forceTag");
		CharSequence title = backBundle.getCharSequence("forceTitle");
		CharSequence msg = backBundle.getCharSequence("forceMsg");
		CharSequence forcePositiveStr = backBundle.getCharSequence("forcePositiveStr");
		CharSequence forcePositiveUrl = backBundle.getCharSequence("forcePositiveUrl");
		CharSequence forceCancelStr = backBundle.getCharSequence("forceCancelStr");
		CharSequence forceCancelUrl = backBundle.getCharSequence("forceCancelUrl");

		Logger.info(TAG, "tag = " + tag);
		Logger.info(TAG, "title = " + title);
		Logger.info(TAG, "msg = " + msg);
		Logger.info(TAG, "forcePositiveStr = " + forcePositiveStr);
		Logger.info(TAG, "forcePositiveUrl = " + forcePositiveUrl);
		Logger.info(TAG, "forceCancelStr = " + forceCancelStr);
		Logger.info(TAG, "forceCancelUrl = " + forceCancelUrl);

		// 根据系统返回tag，显示相应客户端对应语言的提示
		switch (tag) {
		case 1:
			msg = fragment.getRoomActivity().getString(R.string.kk_room_force_exit_1);
			break;
		case 3:
			msg = fragment.getRoomActivity().getString(R.string.kk_room_force_exit_3);
			break;
		case 4:
			msg = fragment.getRoomActivity().getString(R.string.kk_room_force_exit_4);
			break;
		case 5:
			msg = fragment.getRoomActivity().getString(R.string.kk_room_force_exit_5);
			break;
		case 6:
			msg = fragment.getRoomActivity().getString(R.string.kk_room_force_exit_6);
			break;
		case 7:
			msg = fragment.getRoomActivity().getString(R.string.kk_room_force_exit_7);
			break;
		case 8:
			msg = fragment.getRoomActivity().getString(R.string.kk_room_force_exit_8);
			break;
		case 9:
			msg = fragment.getRoomActivity().getString(R.string.kk_room_force_exit_9);
			break;
		case 10:
			// Tags 10 and 12 have their own text only when live type is 1 and the stored room
			// owner id equals this roomId; in every other case they reuse the tag 8 message.
			if (CommonSetting.getInstance().getLiveType() == 1
					&& CommonSetting.getInstance().getRoomOwnerId() == roomId) {
				msg = fragment.getRoomActivity().getString(R.string.kk_room_force_exit_10);
			} else
				msg = fragment.getRoomActivity().getString(R.string.kk_room_force_exit_8);
			break;
		case 11:
			msg = fragment.getRoomActivity().getString(R.string.kk_room_force_exit_11);
			break;
		case 12:
			if (CommonSetting.getInstance().getLiveType() == 1
					&& CommonSetting.getInstance().getRoomOwnerId() == roomId) {
				msg = fragment.getRoomActivity().getString(R.string.kk_room_force_exit_12);
			} else
				msg = fragment.getRoomActivity().getString(R.string.kk_room_force_exit_8);
			break;
		case 14:
			msg = fragment.getRoomActivity().getString(R.string.kk_room_force_exit_14);
			break;
		case 15:
			msg = fragment.getRoomActivity().getString(R.string.kk_room_force_exit_15);
			break;
		case 16:
			msg = fragment.getRoomActivity().getString(R.string.kk_room_force_exit_16);
			break;
		case 17:
			msg = fragment.getRoomActivity().getString(R.string.kk_room_force_exit_17);
			break;
		case 34:
			msg = fragment.getRoomActivity().getString(R.string.kk_room_force_exit_34);
			// Tag 34 also clears the relogin state and logs the user out before the dialog is
			// built, so the dialog appears after logout.
			dismissRelogin();
			logoutAndReset();
			break;
		case 100:
			msg = fragment.getRoomActivity().getString(R.string.kk_error_timeout);
			break;
		}

		Logger.verbose(TAG, "msgStr = " + msg);

		// 按tag显示控件
		Dialog dialog = null;
		switch (tag) {
		case 1:
		case 3:
		case 9:
		case 10:
		case 11:
		case 12:
		case 14:
		case 15:
		case 16:
		case 17:
		case 34:
		case 100:
			// 退出房间按钮
			dialog = showRoomExitDialog(fragment.getRoomActivity(), msg);
			break;
		case 2:
			dialog = showRoomExitDialog(fragment.getRoomActivity(), msg);
			break;
		case 4:
		case 6:
			// Only the assignment depends on this test; the dialog call below runs for every title
			// value.
			if (title == null) 
				title = null;
				dialog = createTwoButtonDialog(fragment.getRoomActivity(), title, msg, fragment
				.getRoomActivity().getString(R.string.kk_room_force_exit_dialog_login),
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Class<?> loginClass = null;
						try {
							// The login screen is loaded by class name at run time. If the class
							// cannot be found, the click only logs the error and the room stays
							// open.
							loginClass = Class.forName("com.galmeto.meshow.account.UserLogin");
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
						
						Intent intent = new Intent(fragment.getRoomActivity(), loginClass);
						// backClass and roomId tell the login screen where to return and which
						// room to reopen.
						intent.putExtra("backClass", AppConfig.chatRoomSdkId);
						Logger.info("onClick", "mRoomId->" + roomId);
						intent.putExtra("roomId", roomId);
						fragment.getRoomActivity().startActivity(intent);
					}
				}, fragment.getRoomActivity().getString(R.string.kk_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (fragment.getRoomActivity() != null && fragment.getRoomActivity() instanceof Activity) {
							( fragment.getRoomActivity()).finish();
						}
					}
				}, false);
			
			break;
		case 5:
		case 7:
			DialogInterface.OnClickListener vipOpenListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int whichButton) {
					// Opens the VIP shop with room id 0 instead of this roomId, then finishes the
					// room activity right after starting the shop.
					openShopPage(fragment.getRoomActivity(), 0, 0);
					fragment.getRoomActivity().finish();
				}
			};

			DialogInterface.OnClickListener negtiveListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					if (fragment.getRoomActivity() != null && fragment.getRoomActivity() instanceof Activity) {
						( fragment.getRoomActivity())
								.finish();
					}

				}
			};
			String vipOpen = fragment.getRoomActivity().getString(R.string.kk_room_force_exit_dialog_buy_vip);
			dialog = createTwoButtonDialog(fragment.getRoomActivity(), null, msg, vipOpen,
					vipOpenListener,
					fragment.getRoomActivity().getString(R.string.kk_cancel), negtiveListener, false);
			break;
		case 8:
			// 8 登陆异常
			CommonSetting.getInstance().setLoginToken(null); 
			dialog = showReloginFromRoom(fragment, null, String.valueOf(msg), true);
			break;
		default:
			dialog = showCommonExitDialog(fragment.getRoomActivity(), tag, roomId, title, msg,
					forcePositiveStr, forcePositiveUrl, forceCancelStr,
					forceCancelUrl);
			break;
		}
		return dialog;
	}
	
	/**
	 * Opens the shop web view, with the VIP page for type 0 and the car page for any other type,
	 * adding the room id as the fromRoom query value. Nothing starts when the intent builder
	 * returns null. The shop starts for a result with request code 1.
	 */
	private static void openShopPage(final Activity context, long roomId, int type) {
		if (context != null && context instanceof Activity) {
			Intent intent = buildActionWebviewIntent(context);
			if (intent != null) {
				if (type == 0) {
					intent.putExtra("ActionWebview.url", ServerUrl.KK_SHOP_VIP_URL.getUrl() + "?fromRoom=" + roomId);
				} else {
					intent.putExtra("ActionWebview.url", ServerUrl.KK_SHOP_CAR_URL.getUrl() + "?fromRoom=" + roomId);
				}
				intent.putExtra("ActionWebview.title", context.getString(R.string.kk_kktv_shop_title));
				context.startActivityForResult(intent, 1);				
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	private static Dialog showCommonExitDialog(final Context context, final int tag, final long roomId,
			final CharSequence title, final CharSequence msg, final CharSequence positiveStr,
			final CharSequence positiveUrl, final CharSequence cancelStr, final CharSequence cancelUrl) {
		Logger.verbose(TAG, "showCommonExitDialog");
		final Dialog dialog = new Dialog(context, R.style.Theme_KKDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				Logger.verbose(TAG, "onCancel");
				((Activity) context).finish();
			}
		});

		LayoutInflater inflater = LayoutInflater.from(context);
		View parent = inflater.inflate(R.layout.kk_room_tips_dialog, null);
		TextView titleTxv = (TextView) parent.findViewById(R.id.title);
		TextView msgTxv = (TextView) parent.findViewById(R.id.msg);
		Button nextBtn = (Button) parent.findViewById(R.id.next_btn);
		Button cancelBtn = (Button) parent.findViewById(R.id.cancel_btn);
		View middleLine = parent.findViewById(R.id.middle_line);
		// The divider starts hidden and is shown again only when a cancel button is shown below.
		middleLine.setVisibility(View.GONE);

		CharSequence dialogTitle = title;
		if (title == null) {
			dialogTitle = null;
		}
		if (TextUtils.isEmpty(dialogTitle)) {
			titleTxv.setVisibility(View.GONE);
		} else {
			titleTxv.setText(dialogTitle);
		}

		// 设置消息
		if (msg instanceof String ) {
			msgTxv.setText(Html.fromHtml((String)msg));
		} else {
			msgTxv.setText(msg);
		}

		// 设置下一步按钮
		CharSequence nextStr = positiveStr == null ? context
				.getString(R.string.kk_s_exit_room) : positiveStr;
		nextBtn.setText(nextStr);
		nextBtn.setVisibility(View.VISIBLE);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				Activity context1 = (Activity) context;
				// Without a positive URL the room just closes, except for tag 19. With a URL the
				// web view opens first and then the room closes.
				if (TextUtils.isEmpty(positiveUrl)) {
					if(tag == 19) { // tag 19 opens the login page before leaving the room
						try {
							Class<?> loginClass = Class.forName("com.galmeto.meshow.account.UserLogin");
							Intent intent = new Intent(context, loginClass);
							intent.putExtra("backClass", AppConfig.chatRoomSdkId);
							intent.putExtra("roomId", roomId);
							context1.startActivity(intent);
						} catch (ClassNotFoundException e1) {
							e1.printStackTrace();
						}
						context1.finish();
					} else {
						context1.finish();
					}
				} else {
					Intent intent = new Intent(context1, ActionWebview.class);
					intent.putExtra("ActionWebview.url", positiveUrl.toString());
					context1.startActivity(intent);
					context1.finish();
				}
			}

		});

		// 设置取消
		if (TextUtils.isEmpty(cancelStr)) {
			cancelBtn.setVisibility(View.GONE);
			middleLine.setVisibility(View.GONE);
		} else {
			cancelBtn.setVisibility(View.VISIBLE);
			middleLine.setVisibility(View.VISIBLE);
			cancelBtn.setText(cancelStr);
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Activity context1 = (Activity) context;
					// Cancel closes the room only when a cancel URL was sent. Otherwise it just
					// dismisses the dialog and the user stays in the room.
					if (!TextUtils.isEmpty(cancelUrl)) {
						context1.finish();
					}
				}
			});
		}

		dialog.setContentView(parent);
		dialog.show();
		return dialog;
	}
	
	/**
	 * Shows a KKDialog with the success action on the left and the cancel action on the right, and
	 * returns it already showing. A null label drops that button. When only one button remains, it
	 * gets the standard pink color.
	 */
	public static Dialog createTwoButtonDialog(Context context, CharSequence title, CharSequence msg,
			CharSequence succStr, DialogInterface.OnClickListener succListener, CharSequence cancelStr,
			DialogInterface.OnClickListener cancelListener, boolean cancelable) {
		KKDialog.KKDialogBuilder dialogBuilder = new KKDialog.KKDialogBuilder(context);
		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(msg);
		if (succStr != null)
			dialogBuilder.setLeftButton(String.valueOf(succStr), succListener);
		if (cancelStr != null)
			dialogBuilder.setRightButton(String.valueOf(cancelStr), cancelListener);
		if (succStr == null && cancelStr != null) {
			dialogBuilder.setRightButtonColor(R.color.kk_standard_pink);
		}
		if (cancelStr == null && succStr != null) {
			dialogBuilder.setLeftButtonColor(R.color.kk_standard_pink);
		}
		dialogBuilder.setCancelable(Boolean.valueOf(cancelable));
		Dialog dialog = dialogBuilder.create();
		dialog.show();
		return dialog;
	}
	
	
	@SuppressWarnings("deprecation")
	public static Dialog showGiftLimitedDialog(final Context context,
			int isLimit, final long roomId) {
		Logger.verbose(TAG, "isGiftLimited:"+isLimit);
		String msg = "";
		String btnStr = "";
		Dialog dialog = null;
		Intent intent = buildActionWebviewIntent(context);
		if (intent == null)
			return dialog;
		switch (isLimit) {
		case 4:
			msg = context.getString(R.string.kk_room_gift_belong_lv11);
			btnStr = context
					.getString(R.string.kk_room_gift_belong_btn_lv_instructions);
			intent.putExtra("ActionWebview.title", context
					.getString(R.string.kk_room_gift_belong_btn_lv_instructions));
			intent.putExtra("ActionWebview.url",
					"http://www.liveroom.example/m/help/rich_level.html");
			dialog = showGiftBelongsDialog(context, msg, btnStr, intent, 0);
			break;
		case 5:
			msg = context.getString(R.string.kk_room_gift_belong_pretty5);
			btnStr = context.getString(R.string.kk_room_gift_belong_btn_upgrade);
			intent.putExtra("ActionWebview.title", context
					.getString(R.string.kk_room_gift_belong_pretty_title));
			// Codes 5 and 6 open the pretty number shop for this room; only the message text
			// differs between them.
			intent.putExtra("ActionWebview.url", ServerUrl.KK_SHOP_PRETTY_URL.getUrl() + "?fromRoom=" + roomId);
			dialog = showGiftBelongsDialog(context, msg, btnStr, intent, 0);
			break;
		case 6:
			msg = context.getString(R.string.kk_room_gift_belong_pretty4);
			btnStr = context.getString(R.string.kk_room_gift_belong_btn_upgrade);
			intent.putExtra("ActionWebview.title", context
					.getString(R.string.kk_room_gift_belong_pretty_title));
			intent.putExtra("ActionWebview.url", ServerUrl.KK_SHOP_PRETTY_URL.getUrl() + "?fromRoom=" + roomId);
			dialog = showGiftBelongsDialog(context, msg, btnStr, intent, 0);
			break;
		default:
			// Any other code shows a generic message with an OK button, and the intent gets no URL
			// or title extras here.
			msg = context.getString(R.string.kk_room_gift_belong_else);
			btnStr = context.getString(R.string.kk_ok);
			dialog = showGiftBelongsDialog(context, msg, btnStr, intent, 0);
			break;
		}			
		
		
		return dialog;
	}
	
	@SuppressLint("InflateParams")
	private static Dialog showGiftBelongsDialog(final Context context,
			String msg, String okStr, final Intent okIntent,
			final int requestCode) {
		Logger.verbose(TAG, "showGiftBelongsDialog:"+msg+"  "+okStr+"  "+requestCode);
		final Dialog dialog = new Dialog(context, R.style.Theme_KKDialog);
		dialog.setCanceledOnTouchOutside(true);
		LayoutInflater inflater = LayoutInflater.from(context);
		View parent = inflater.inflate(
				R.layout.kk_game_room_gift_belong_dialog, null);
		TextView msgTxv = (TextView) parent.findViewById(R.id.msg);
		msgTxv.setText(msg);
		Button okBtn = (Button) parent.findViewById(R.id.ok_btn);
		okBtn.setText(okStr);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();			
				Logger.verbose(TAG, "okIntent:"+String.valueOf(okIntent));
				Logger.verbose(TAG, "reqCode:"+requestCode);
				if (okIntent!=null)
					((Activity) context).startActivityForResult(okIntent, requestCode);
			}

		});

		View cancelBtn = parent.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(parent);
		dialog.show();
		return dialog;
	}

	/**
	 * 
	 * 根据url链接进行相应处理
	 */
	public static boolean handleRoomUrl(final BaseRoomFragment fragment, final String url, final long roomId) {	
		if ("http://www.liveroom.example/payFromRoom".equals(url)) {
			// Paying needs a signed-in account: visitors and users with no token are sent to login
			// instead.
			if (AppSettings.getInstance().isVisitor() || AppSettings.getInstance().getToken() == null) {
				((RoomActionListener) fragment.getPresenter()).goLogin();
			} else {
				openPaymentMethods(fragment.getRoomActivity(),roomId);
				PageStatReporter.insertNormalPage(fragment.getRoomActivity(),"300","813");
			}
			return false;
		}
		
		if ("http://www.liveroom.example/loginFromRoom".equals(url)) {
			((RoomActionListener) fragment.getPresenter()).goLogin();
			return false;
		}
		
		if ("http://www.liveroom.example/registerFromRoom".equals(url)) {
			((RoomActionListener) fragment.getPresenter()).goLogin();
			return false;
		}
		
		if ("http://www.liveroom.example/buyPropFromRoom".equals(url)) {
			if (AppSettings.getInstance().isVisitor() || AppSettings.getInstance().getToken() == null) {
				((RoomActionListener) fragment.getPresenter()).goLogin();
			} else {
				openShopPage(fragment.getRoomActivity(), roomId, 0);
			}
			return false;
		}
		
		if ("http://www.liveroom.example/share".equals(url)) {
			PageStatReporter.insertNormalPage(fragment.getRoomActivity(),"300","814");
			((RoomActionListener) fragment.getPresenter()).showShare();
			return false;
		}
		
		// A null url passes the literal equals checks above, since they return false, and stops at
		// the empty check below, so it is never launched.
		if(ServerUrl.BUY_TICKET_URL.getUrl().equals(url)) {
			return false;
		}
		
		if(TextUtils.isEmpty(url)) {
			return false;
		}
		
		Intent intent = new Intent(fragment.getRoomActivity(), ActionWebview.class);
		intent.putExtra("ActionWebview.url", url);
		intent.putExtra("ActionWebview.title", fragment.getRoomActivity().getString(R.string.activity_notify));
		fragment.getRoomActivity().startActivity(intent);

		return false;
	}

	/**
	 * 根据指定的时间返回“几天前”或“几小时前”
	 */
	public static String formatTimeAgo(Context context, long timeNowMills) {
		long currantTime = System.currentTimeMillis();

		StringBuilder timeSb = new StringBuilder();
		if (timeNowMills == 0) {
			return null;
		}

		long ago = currantTime - timeNowMills, // 几小时前
		after = 0 - ago; // 几小时后
		int isBehind;
		if (ago >= 0) {
			isBehind = 0;// 之前
		} else {
			isBehind = 1;// 之后
			ago = after;
		}

		// Hours are whole hours of the difference, days come from those hours, and minutes are
		// only the remainder within the last hour. Example: 7,500,000 ms gives 2 hours, 0 days and
		// 5 minutes.
		int timeHours = (int) (ago / (3600 * 1000)); // 一小时的毫秒数

		int timeDays = timeHours / 24; // 几天前/后

		int timeMinutes = (int) ((ago % (3600 * 1000)) / (60 * 1000));
		// A difference under one minute is counted as 1 minute, so a past time shows the just-now
		// text and a future time shows one minute after. This also means the result is never empty
		// for a nonzero input.
		if (timeMinutes == 0 && timeHours == 0) {
			timeMinutes = 1;// 1分钟前
		}

		if (isBehind == 0) {
			// Once at least one day has passed, only days are shown and the remaining hours are
			// dropped; for example, 50 hours shows as 2 days.
			if (timeDays > 0) {
				timeSb.append(context.getString(R.string.kk_play_days_ago, ""
						+ timeDays));
			} else if (timeHours > 0 && timeMinutes > 0) {
				timeSb.append(context.getString(R.string.kk_play_hours_min_ago, "" + timeHours, ""
						+ timeMinutes));
			} else if (timeHours == 0 && timeMinutes > 0) {
				if (timeMinutes == 1) {
					timeSb.append(context.getString(R.string.kk_play_right_ago));
				} else {
					timeSb.append(context.getString(R.string.kk_play_min_ago, "" + timeMinutes));
				}
			} else if (timeHours > 0 && timeMinutes == 0) {
				timeSb.append(context.getString(R.string.kk_play_hours_ago, "" + timeHours));
			}
		} else {
			if (timeDays > 0) {
				timeSb.append(context.getString(R.string.kk_play_days_after, ""
						+ timeDays));
			} else if (timeHours > 0 && timeMinutes > 0) {
				timeSb.append(context.getString(R.string.kk_play_hours_min_after, "" + timeHours,
						"" + timeMinutes));
			} else if (timeHours == 0 && timeMinutes > 0) {
				timeSb.append(context.getString(R.string.kk_play_min_after, "" + timeMinutes));
			} else if (timeHours > 0 && timeMinutes == 0) {
				timeSb.append(context.getString(R.string.kk_play_hours_after, "" + timeHours));
			}
		}

		return timeSb.toString();
	}

	/**
	 * Asks the package manager for the package and returns true only when info comes back. A name
	 * that is not installed throws NameNotFoundException, which is logged and gives false.
	 */
	public static boolean isPackageInstalled(Context context, String pgName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(pgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}
	
	public static void showRoomNotice(final Context context, long roomId, String notify) {}

	// 开封红包
	public static void startRedPacketActivity(Context context, long roomId, int roomSource) {
		// Passes roomId and roomSource as extras so the red packet screen knows which room it was
		// opened from.
		Intent intent = new Intent(context, RedPacketActivity.class);
		intent.putExtra("roomId", roomId);
		intent.putExtra("roomSource", roomSource);
		context.startActivity(intent);
	}

}
