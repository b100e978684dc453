/*
 * Drives the room header panel. New-actor messages refresh it after a short delay, show, hide and
 * state events pause, resume or toggle it, and activity data starts a countdown to the next actor.
 * The countdown is a chain of messages on timerHandler: each one shows the next actor's name and
 * schedules the next threshold, at two minutes, one minute and ten seconds before the end, and
 * phase records which step comes next. actorPanel is set only by createActorPanel.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.struct.UserBaseInfo;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.UI.b.a.overlay.RoomHeaderView;
import com.galmeto.meshow.room.UI.b.a.overlay.RoomInfoHeader;
import com.galmeto.meshow.room.struct.RoomInfoExtra;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ProgRoomInfoManager extends ComponentPanel implements RoomPanelListener.Refresher, RoomPanelListener.MessageListener, RoomPanelListener.ShowHideListener {

	UserBaseInfo currentActor;
	RoomInfoExtra nextActor = null;

	final long leadMs = 2 * 60 * 1000L;
	final long midMs = 1 * 60 * 1000L;
	final long lastMs = 10 * 1000L;

	int phase;  // 当前处于哪一个阶段: 1(leadMs), 2(midMs), 3(lastMs), 0(End)
	Handler timerHandler;   // 定时任务Handler
	private long startTimeMillis;

	RoomInfoHeader actorPanel;

	@Override
	protected RoomHeaderView createPresenter() {
		return createActorPanel();
	}

	public ProgRoomInfoManager(View root, EmojiPanel.PanelCallback panelCallback, Context context) {
		super(root, panelCallback, context);

		// The no-argument Handler binds to the looper of the thread running the constructor; a
		// message that arrives after nextActor was cleared does nothing.
		timerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// 1分2分到了，显示倒计时
				if (nextActor != null) {
					// 显示倒计时
					Date startTime = null;
					try {
						startTime = new Date(nextActor.endTime);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					SimpleDateFormat sdf1 = new SimpleDateFormat("", Locale.US);
					Logger.info("MeshowProgRoomInfoManager", "showNextActorName " + nextActor.getName() + " start time" + sdf1.format(startTime));
					actorPanel.showNextActor(nextActor.getName());

					long now = Calendar.getInstance().getTimeInMillis();
					long passed = now - startTimeMillis;
					// rest is the time still left to endTime, counted from the server time given
					// to onRefreshActData.
					long rest = nextActor.endTime - passed;

					// 安排下一次任务
					timerHandler.removeMessages(1);
					// Each firing steps one threshold down. Phase 1 waits rest - 60000 ms and
					// moves to 2, phase 2 waits rest - 10000 ms and moves to 3, and phase 3 stops
					// the chain.
					if (phase == 1) {
						timerHandler.sendEmptyMessageDelayed(1, rest - midMs);
						phase = 2;
					} else if (phase == 2) {
						timerHandler.sendEmptyMessageDelayed(1, rest - lastMs);
						phase = 3;
					} else {
						phase = 0;
					}
				}
			}
		};

	}

	protected RoomInfoHeader createActorPanel() {
		actorPanel = new RoomInfoHeader();
		return actorPanel;
	}

	@Override
	public void onStateChanged(boolean showing, long userId) {
		if (actorPanel.getCurrentUserId() == userId) {
			if (showing) {
				showPresenter();
			} else {
				hidePresenter();
			}
		}
	}

	@Override
	public void pushRoomInfo(RoomAlbumInfo mRoomInfo) {
		Logger.info("MeshowProgRoomInfoManager", "update 1" + mRoomInfo.getRoomName());
		super.pushRoomInfo(mRoomInfo);
		Logger.info("MeshowProgRoomInfoManager", "update 2" + mRoomInfo.getRoomName());
	}

	/**
	 * 新主播到来，延迟刷新信息面板
	 */
	@Override
	public void onMessage(final UserBaseInfo actor) {
		Logger.info("MeshowProgRoomInfoManager", "onNewActor " + actor.getUserName());
		currentActor = actor;

		// The panel is updated 100 ms later with the actor passed in, even if currentActor has
		// changed by then.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (actorPanel != null) {
					actorPanel.showRoomInfo();
					actorPanel.bindVisitor(actor);
				}
			}
		}, 100);

	}

	/**
	 * 我的活动更新
	 */
	public void onRefreshActData(List<RoomInfoExtra> actInfo, long serverTime) {
		Logger.info("MeshowProgRoomInfoManager", "onRefreshActData " + serverTime);
		nextActor = null;
		// 取第一个level2为1的作为下一个主播数据
		for (int i = 0; i < actInfo.size(); i++) {
			RoomInfoExtra data = actInfo.get(i);
			if (data.level2 == 1) {
				nextActor = data;
				break;
			}
		}

		if (nextActor != null) {
			// 这里是处理开启定时任务
			startTimeMillis = serverTime;
			scheduleCountdown();
		}
	}

	private void scheduleCountdown() {
		long now = Calendar.getInstance().getTimeInMillis();
		long passed = now - startTimeMillis;
		// Example: endTime 300000 with no time passed leaves rest at 300000, which is above two
		// minutes, so the first message waits 180000 ms in phase 1. With 5000 left, nothing is
		// queued and phase becomes 0.
		long rest = nextActor.endTime - passed;

		// 安排下一次任务
		timerHandler.removeMessages(1);
		if (rest > leadMs) {
			timerHandler.sendEmptyMessageDelayed(1, rest - leadMs);
			phase = 1;
		} else if (rest > midMs) {
			timerHandler.sendEmptyMessageDelayed(1, rest - midMs);
			phase = 2;
		} else if (rest > lastMs) {
			timerHandler.sendEmptyMessageDelayed(1, rest - lastMs);
			phase = 3;
		} else {
			phase = 0;
		}
	}

	@Override
	public void onHide() {
		actorPanel.resume();
		currentActor = null;
	}

	@Override
	public void onShow() {
		actorPanel.pause();
	}

	public void showAll() {
		actorPanel.slideIn();
	}

	public void hideAll() {
		actorPanel.slideOut();
	}

	@Override
	public void refresh2() {
		actorPanel.resetCoverLayout();
	}
}
