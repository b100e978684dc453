/*
 * Banner announcing a user entering a chat room: it slides in from the left, then polls every 300
 * ms through a Handler to decide when to hide. showForChat hands the view to a RoomUserEnterItem
 * via onResult and, if the banner is not already up, restarts the poll and slides in. The poll
 * ends by hiding at once or fading out, and both clear isReached; the start of slideIn sets
 * isReached, lastShowTime and full alpha. Both animators are created lazily and reused, and
 * listeners passed to them stay attached until removed.
 */
package com.galmeto.meshow.room.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.util.AnimatorListener;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.chat.RoomUserEnterItem;

public class UserInLayout extends FrameLayout {
	public TextView contentText;
	public ImageView carIcon;
	public ImageView starIcon;
	public ImageView identifyIcon1;
	public ImageView identifyIcon2;
	public ImageView identifyIcon3;
	private ObjectAnimator slideInAnimator;
	private ObjectAnimator fadeOutAnimator;
	public boolean isReached;
	private long lastShowTime;
	ReachBottomListener reachBottomListener;
	private RoomUserEnterItem chatManager;
	private UserInManager manager;

	public UserInLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public UserInLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.kk_room_chat_user_in_layout, this);

		identifyIcon1 = (ImageView) findViewById(R.id.user_identify_1);
		identifyIcon2 = (ImageView) findViewById(R.id.user_identify_2);
		identifyIcon3 = (ImageView) findViewById(R.id.user_identify_3);
		contentText = (TextView) findViewById(R.id.content);
		carIcon = (ImageView) findViewById(R.id.car);
		starIcon = (ImageView) findViewById(R.id.user_in_star);
		// Polling starts at construction, but checkAutoHide stops it at once while manager or
		// chatManager is still null.
		handler.sendEmptyMessage(2);
	}

	public UserInLayout(Context context) {
		super(context);
	}

	/**
	 * Returns true to end the poll and false to poll again. Example with level none and the
	 * manager busy: at 1500 ms neither branch fires, so polling continues; at 2100 ms it fades
	 * out. Any other level keeps polling.
	 */
	private boolean checkAutoHide() {
		boolean needCheck = true;
		Logger.debug("dev", "none check = " + (System.currentTimeMillis() - lastShowTime) % 10000);
		if (manager != null && chatManager != null) {
			if (chatManager.level == RoomUserEnterItem.UserInLevel.none) {
				// After 1 s with an idle manager, the banner hides without animation.
				if (System.currentTimeMillis() - lastShowTime > 1000 && manager.isIdle()) {
					setVisibility(INVISIBLE);
					isReached = false;
					return needCheck;
				} else if (System.currentTimeMillis() - lastShowTime > 2000) {
					fadeOut(null);
					return needCheck;
				}
			}
			needCheck = false;
		}
		return needCheck;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// This needs fadeOut to have run once, since that call creates the animator.
				fadeOutAnimator.start();
				break;

			case 2:
				if (!checkAutoHide()) {
					sendEmptyMessageDelayed(2, 300);
				}
				break;
			}
		}
	};

	public void slideIn(AnimatorListener listener) {
		setVisibility(VISIBLE);
		if (slideInAnimator == null) {
			slideInAnimator = ObjectAnimator.ofFloat(this, "translationX", new float[] { -AppConfig.screenShortSide, 0 });
			slideInAnimator.setDuration(150);
			slideInAnimator.addListener(new AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					isReached = true;
					lastShowTime = System.currentTimeMillis();
					// Restores the alpha that an earlier fade left at 0.
					setAlpha(1.0f);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
				}
			});
		}

		if (listener != null) {
			// Listeners build up across calls; removeSlideInListener detaches them.
			slideInAnimator.addListener(listener);
		}
		slideInAnimator.start();
	}

	public void removeSlideInListener(AnimatorListener listener) {
		if (slideInAnimator != null) {
			slideInAnimator.removeListener(listener);
		}
	}

	public void slideInNoListener() {
		slideIn(null);
	}

	public void fadeOut(AnimatorListener listener) {
		if (fadeOutAnimator == null) {
			fadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[] { 1.0f, 0f });
			fadeOutAnimator.setDuration(100);
			fadeOutAnimator.addListener(new AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// Ending the fade clears isReached, so the next showForChat slides in again.
					setVisibility(INVISIBLE);
					isReached = false;
				}
			});
		}
		if (listener != null)
			fadeOutAnimator.addListener(listener);
		fadeOutAnimator.start();
	}

	public boolean isShownFlag() {
		return isReached;
	}

	public void showForChat(RoomUserEnterItem manager) {
		chatManager = manager;
		setVisibility(VISIBLE);
		// When the banner is already showing, this only reports back; it restarts neither the poll
		// nor the time kept in lastShowTime.
		if (isShownFlag()) {
			if (fadeOutAnimator != null && fadeOutAnimator.isRunning()) {
				manager.onResult(this);
			} else {
				manager.onResult(this);
			}

		} else {
			manager.onResult(this);
			handler.sendEmptyMessage(2);
			slideInNoListener();
		}
	}

	public void showForChatWithListener(RoomUserEnterItem manager, AnimatorListener listener) {
		// Unlike showForChat, this path does not restart polling.
		manager.onResult(this);
		slideIn(listener);
	}

	public void setReachBottomListener(ReachBottomListener listener) {
		this.reachBottomListener = listener;
	}

	public void cancelCallbacks() {
		// Removes every pending message, which stops the poll and any queued fade.
		handler.removeCallbacksAndMessages(null);
	}

	public static interface ReachBottomListener {
		void onReach(boolean isTop);
	}

	public void setManager(UserInManager manager) {
		this.manager = manager;
	}

	public void removeFadeOutListener(AnimatorListener manager2) {
		// fadeOut must have been called at least once first, because the animator is null until
		// then.
		fadeOutAnimator.removeListener(manager2);

	}

}
