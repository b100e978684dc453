/*
 * Shows a user card popup through a shared PopupController and ties it to the room and panel
 * lifecycle. showPopup builds a fresh UserCardPopup with the latest room info, wires the callback
 * and listener, and shows it centered with page stats. onRoomInfo swaps the room info used for
 * later cards, onStateChanged forwards to the current card, and onStop and onDestroy3 dismiss a
 * visible popup.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.content.Context;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.popup.PopupController;
import com.galmeto.kkcommon.message.LoadState;
import com.galmeto.kkcommon.room.RoomView;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.struct.UserBaseInfo;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.meshow.room.poplayout.UserCardPopup;

public class ProgPopupPresenter extends BasePanel implements RoomPanelListener.StateListener{

	private PopupController popup;
	private UserCardPopup userCardPopup;
	private Context context;
	private RoomView roomView;
	private UserCardPopup.Callback callback;
	private UserCardPopup.Listener listener;
	private RoomAlbumInfo roomInfo;
	/**
	 * Passed to each card built; the six-argument constructor passes false.
	 */
	private boolean showAnim = false;

	public ProgPopupPresenter(Context context, RoomView roomView, UserCardPopup.Callback callback, UserCardPopup.Listener listener, RoomAlbumInfo pendingInfo, PopupController popupController, boolean showAnim) {
		this.showAnim = showAnim;
		this.context = context;
		if (roomView != null) {
			this.roomView = roomView;
		}
		this.callback = callback;
		this.listener = listener;
		roomInfo = pendingInfo;
		popup = popupController;
	}

	public ProgPopupPresenter(Context context, RoomView roomView, UserCardPopup.Callback callback, UserCardPopup.Listener listener, RoomAlbumInfo pendingInfo, PopupController popup) {
		this(context, roomView, callback, listener, pendingInfo, popup, false);
	}

	public void showPopup(UserBaseInfo userinfo, boolean isFollow, int preferredIndex) {
		buildPopup(userinfo.getUserName(), userinfo.getUserId(), userinfo.isFollowed(), userinfo, isFollow, preferredIndex);
	}

	/**
	 * Fallback index, used only for a card of the room's own id when no non-negative index is
	 * passed; -1 disables it.
	 */
	private int preferredIndex = -1;

	private void buildPopup(String actorNick, long actorId, boolean followed, final UserBaseInfo info, boolean follow, int preferredIndex) {
		// An explicit index wins, so 2 opens the card at 2. With -1 the field is tried, and
		// failing that the constructor without an index is used. roomInfo must already be set, by
		// the constructor or by onRoomInfo.
		if (preferredIndex >= 0) {
			userCardPopup = new UserCardPopup(context, actorNick, actorId, followed, info, false, roomInfo.getRoomType(), follow, preferredIndex, showAnim);
		} else if (this.preferredIndex >= 0 && actorId == roomInfo.getRoomId()) {
			userCardPopup = new UserCardPopup(context, actorNick, actorId, followed, info, false, roomInfo.getRoomType(), follow, this.preferredIndex, showAnim);
		} else {
			userCardPopup = new UserCardPopup(context, actorNick, actorId, followed, info, false, roomInfo.getRoomType(), follow, showAnim);
		}
		userCardPopup.setCallback(callback);
		userCardPopup.setListener(listener);
		popup.show(userCardPopup);

		popup.setStatInfo(PageStatReporter.resolvePageName("300"), "", context);
		popup.setDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (popup.getContent() instanceof UserCardPopup) {
					// 统计
				}
			}
		});
		popup.showWithGravity(android.view.Gravity.CENTER);
		PageStatReporter.insertNormalPage(context, "303", "99");
	}

	private void bindRoomCallback(RoomView roomView) {
		if (roomView != null) {
			roomView.showMessage(LoadState.getLoadMessage());
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Only a popup still showing is dismissed and counted; onDestroy3 dismisses it without the
		// stat.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
			PageStatReporter.insertNormalPage(context, "303", "97");
		}
	}

	@Override
	public void onDestroy3() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onRoomInfo(RoomAlbumInfo mRoomInfo) {
		roomInfo = mRoomInfo;
		// A room info change also shows the current load message on the room view, if one was
		// given.
		bindRoomCallback(roomView);
	}

	@Override
	public void onReset() {

	}

	@Override
	public void onStateChanged(boolean showing, long userId) {
		if (userCardPopup != null) {
			userCardPopup.onStateChanged(showing, userId);
		}
	}
}
