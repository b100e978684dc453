/*
 * Shows a room's rank amount in a text view and passes taps on the rank area to an
 * EmojiPanel.OnRankClickListener. The room id, name and mode come from the constructor and are
 * replaced by onRoomInfo. The breaking-news callback later compares those fields against a news
 * action to choose between a confirmation dialog, a toast or a webview. Keyboard callbacks flip
 * isResumed. onShow posts a delayed MSG_HIDE_RANK to a RankHandler that holds the panel only
 * weakly. Breaking-news loaded and hidden events are routed through onBreakingNewsReady and
 * onBreakingNewsHidden.
 */
package com.galmeto.meshow.room.UI.hori.mgr;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.widget.KKDialog;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.overlay.BasePanel;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;
import com.galmeto.meshow.room.UI.overlay.RoomPanelListener;
import com.galmeto.meshow.room.breakingnews.BreakingNewsItem;
import com.galmeto.meshow.room.breakingnews.BreakingNewsTextView;
import com.galmeto.meshow.room.util.RoomDialogUtils;

import java.lang.ref.WeakReference;

public class RunwayRankPanel extends BasePanel implements RoomPanelListener.ShowHideListener, BreakingNewsTextView.BreakingNewsListener {
    private Context context;
    private long roomId;
    private String roomName;
    private int roomMode;
    private boolean isRankVisible = true;
    private RankHandler handler;
    private boolean hornBlocked = false;
    private boolean isResumed = true;
    private boolean isMuted = false;
    private boolean isLoaded = false;
    private EmojiPanel.OnRankClickListener listener;
    View rankLayout;
    public TextView rankText;
    /**
     * The container must hold views with ids runway_rank and rank_layout. roomId is unboxed into a
     * long, so a null Long throws NullPointerException here. roomName stays null until onRoomInfo
     * runs.
     */
    public RunwayRankPanel(Context context, View container, Long roomId, int roomMode, EmojiPanel.OnRankClickListener listener) {
        this.context = context;
        this.roomId = roomId;
        this.roomMode = roomMode;
        this.handler = new RankHandler(this);
        this.listener = listener;

        rankText = (TextView) container.findViewById(R.id.runway_rank);
        rankLayout = container.findViewById(R.id.rank_layout);
        rankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads the constructor parameter captured by the anonymous class, not the
                // field; the null check lets the panel be built without a listener.
                if(null != listener)
                    listener.onRankClick();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy3() {

    }



    public void onBreakingNewsReady() {
    }

    public void onBreakingNewsHidden() {
    }


    @Override
    public void onRoomInfo(RoomAlbumInfo roomAlbumInfo) {
        // These fields feed the news callback: roomId decides whether an action points at the
        // current room, and roomName fills the dialog text.
        this.roomId = roomAlbumInfo.getRoomId();
        this.roomName = roomAlbumInfo.getRoomName();
        this.roomMode = roomAlbumInfo.getRoomMode();
    }



    @Override
    public void onNewsLoaded(BreakingNewsItem breakingNewsItem) {
        onBreakingNewsReady();
    }

    @Override
    public void onNewsHidden() {
        onBreakingNewsHidden();
    }

    @Override
    public void onActivityResultCode(int requestCode, int resultCode) {

    }

    @Override
    public int getPanelType() {
        return 2;
    }

    @Override
    public void setPanelVisible(boolean visible) {
        super.setPanelVisible(visible);
    }

    @Override
    public void onKeyboardShown(int height) {
        super.onKeyboardShown(height);
        // isResumed is false while the soft keyboard is up and is set back to true by
        // onKeyboardHidden.
        isResumed = false;
    }

    @Override
    public void onKeyboardHidden() {
        super.onKeyboardHidden();
        isResumed = true;
    }



    public void showRankMoney(long rankMoney) {
        if(String.valueOf(rankMoney)!=null){
            Logger.debug("rankmoney", rankMoney + "rrr");
            // The amount is formatted by RoomDialogUtils.formatCountShort with the panel's context
            // before display; onHide passes 0 here in room mode 8.
            rankText.setText(RoomDialogUtils.formatCountShort(context,rankMoney));
            }else{
         rankText.setText("");
        }
    }


    @Override
    public void onHide() {
        // In room mode 8, hiding resets the shown amount by sending 0 through showRankMoney;
        // refreshRank then runs for every mode.
        if (roomMode == 8) {
           showRankMoney(0L);
        }
        refreshRank();
    }

    @Override
    public void onShow() {
        refreshRank();
        // 30000 ms is 30 seconds after each show; the message with what 3 goes to RankHandler, and
        // repeated shows queue one message each.
        handler.sendEmptyMessageDelayed(RankHandler.MSG_HIDE_RANK, 30000);
    }

    private void refreshRank() {

    }

    /**
     * For an action with an actionId, a different room id opens a confirmation dialog and the
     * current room id shows a toast; an action with only a title opens a webview instead.
     */
    BreakingNewsItem.ActionCallback breakingNewsListener = new BreakingNewsItem.ActionCallback() {

        @Override
        public void onActionReady(BreakingNewsItem.ActionCallback.NewsAction action) {
            // ignore news actions while the horn is blocked
            if (hornBlocked) {
                return;
            }
            if (action.hasActionId()) {
                // newsaction with actionid
                if (action.actionId != roomId) {
                    // The message names the room from the roomName field when it is set, or uses
                    // the no-name string when roomName is null or empty.
                    KKDialog.KKDialogBuilder builder = new KKDialog.KKDialogBuilder(context);
                    builder.setTitle((CharSequence) null);
                    if (!TextUtils.isEmpty(roomName)) {
                        builder.setMessage(ResourceUtil.getFormattedString(
                                R.string.kk_room_horn_to_room, roomName));
                    } else  {
                        builder.setMessage(ResourceUtil.getStringById(R.string.kk_room_horn_to_room_noname));
                    }
                    builder.setPositiveButton(R.string.kk_in,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AppConfig.sessionCounter	= 19;
                                    // actionId is passed for both room arguments, and the channel
                                    // name is built with the "Room.Break.News" tag before entering
                                    // the room.
                                    CommonUtil.enterRoomFrom(context,action.actionId, action.actionId,
                                            action.quantity, action.mode,CommonUtil.buildChannelName(null, "Room.Break.News"));
                                    PageStatReporter.insertTwoRoomRemark(context, "300", "30009", action.actionId, null, null);
                                }
                            });
                    builder.setNegativeButton(R.string.kk_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();
                } else {
                    CommonUtil.showToastRes(context, R.string.kk_room_current);
                }
            } else if (action.hasTitle()) {
                // buildActionWebviewIntent can return null, in which case the action is dropped.
                // The cast below requires context to be an Activity, otherwise it throws
                // ClassCastException; the result comes back with request code 1.
                Intent action_intent = CommonUtil.buildActionWebviewIntent(context);
                if (action_intent != null) {
                    action_intent.putExtra("ActionWebview.url", action.url);
                    action_intent.putExtra("ActionWebview.title", action.title);
                    ((Activity) context).startActivityForResult(action_intent, 1);
                }
            }
        }
    };

    /**
     * The WeakReference keeps delayed messages, such as the 30 second MSG_HIDE_RANK, from holding
     * the panel in memory. Because dispatchMessage is overridden directly, handleMessage is never
     * reached for messages sent to this handler.
     */
    private static class RankHandler extends Handler {
        private static final int MSG_HIDE_RANK= 3;

        private WeakReference<RunwayRankPanel> panelRef;

        public RankHandler(RunwayRankPanel panel) {
            panelRef = new WeakReference<>(panel);
        }

        @Override
        public void dispatchMessage(Message msg) {

        }
    }


    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
}
