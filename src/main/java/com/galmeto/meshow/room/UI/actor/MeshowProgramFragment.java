/*
 * Runs a program-style room screen on top of BaseMeshowFragment. It inflates its own layout,
 * builds a ProgramPresenter and ProgramHelper in initViews, and supplies its own panels through
 * the base class's factory hooks (bottom, chat, online, mic and side bar). Socket events reach it
 * through a RoomMessageDispatcher wrapped around the base listener, and most of the resulting UI
 * work is posted to handler. The pendingReload flag is cleared by handleIntent and
 * onRoomInfoInited and read by onNoticeParsed, which decides whether a notice only arms the flag
 * or starts playProgram.
 */
package com.galmeto.meshow.room.UI.actor;

import com.galmeto.kkcommon.CommonSetting;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.kkcommon.message.SocketListener2;
import com.galmeto.kkcommon.parser.RoomOwnerParser;
import com.galmeto.kkcommon.struct.UserBaseInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.overlay.AlterRoomRankManager;
import com.galmeto.meshow.room.UI.overlay.ComponentPanel;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;
import com.galmeto.meshow.room.UI.overlay.HighlightBottomPanel;
import com.galmeto.meshow.room.UI.overlay.ListGroupManager;
import com.galmeto.meshow.room.UI.overlay.LogoPanel;
import com.galmeto.meshow.room.UI.overlay.NoVideoPanel;
import com.galmeto.meshow.room.UI.overlay.PresenterPanel;
import com.galmeto.meshow.room.UI.overlay.ProgRoomInfoManager;
import com.galmeto.meshow.room.UI.overlay.ProgRoomViewA;
import com.galmeto.meshow.room.UI.actor.overlay.ProgramHelper;
import com.galmeto.meshow.room.UI.actor.overlay.ProgramPresenter;
import com.galmeto.meshow.room.UI.base.BaseMeshowFragment;
import com.galmeto.meshow.room.poplayout.UserCardPopup;
import com.galmeto.meshow.room.dispatch.RoomMessageDispatcher;
import com.galmeto.meshow.room.struct.OrderInfo2;
import com.galmeto.meshow.room.struct.RoomInfoExtra;

import java.util.ArrayList;
import java.util.List;

public class MeshowProgramFragment extends BaseMeshowFragment {

    private ProgramPresenter programPresenter;
    private ProgramHelper programHelper;

    /**
     * Cleared on each new intent and on room-info init, so the first owner notice after either one
     * only sets it and does not show the program.
     */
    private boolean pendingReload = false;

    /**
     * Gives the seat panel the presenter's current user; it reads programPresenter, so it works
     * only once initViews has assigned it.
     */
    EmojiPanel.UserSource headerProvider = new EmojiPanel.UserSource() {
        @Override
        public UserBaseInfo getCurrentUser() {
            return programPresenter.getCurrentUser();
        }
    };

    /**
     * Handed to ProgramPresenter in initViews so the presenter's list events come back to this
     * fragment's panels.
     */
    private EmojiPanel.GuestListener guestListener = new EmojiPanel.GuestListener() {

        @Override
        public void onListEmpty() {
            functionPanel.reset();
        }

        @Override
        public void onGuestSelected(RoomInfoExtra item) {
            showUserInfo(item.getUserId());
        }

        // The cast holds only while actorInfoManager is a ProgRoomInfoManager, the type that
        // createOnlinePanel builds.
        @Override
        public void onRefreshActData(List<RoomInfoExtra> serverData, long ownerId) {
            ((ProgRoomInfoManager) (actorInfoManager)).onRefreshActData(serverData, ownerId);
        }
    };

    @Override
    protected LogoPanel createRoomData() {
        // The room data panel is whatever createBottomPanel builds, so overriding that method
        // changes both.
        return createBottomPanel();
    }

    @Override
    protected View onCreateView2(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kk_meshow_vert_program_fragment, container, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs after super.initViews so the base panels checked below already exist; each of them
        // may still be null, hence the guards.
        programPresenter = new ProgramPresenter(getRoom(), rootView, guestListener);
        programHelper = new ProgramHelper(getRoom(), rootView);
        if (seatPanel != null) {
            seatPanel.setEnabled(true);
            seatPanel.setUserSource(headerProvider);
        }
        if (sideMenu != null)
            sideMenu.setPanelVisible(false);
        if (starPanel != null)
            starPanel.setPanelVisible(false);
        if (topBar != null)
            topBar.setCompact(true);
        if (messageBar != null) {
            messageBar.setPanelVisible(true);
        }
    }

    @Override
    protected UserCardPopup.Callback getKickCallback() {
        // Wraps the base callback and forwards popup actions unchanged.
        final UserCardPopup.Callback base = super.getKickCallback();
        return new UserCardPopup.Callback() {
            @Override
            public void onPopupAction(int httpMethod,
                               long targetId,
                               String nickname,
                               boolean isGagged,
                               String reason) {
                base.onPopupAction(httpMethod, targetId, nickname, isGagged, reason);
            }

            @Override
            public void onPopupDismiss() {
                base.onPopupDismiss();
                if (programPresenter != null) {
                    // After the base dismissal the presenter is refreshed; the null check covers a
                    // dismiss that arrives before initViews.
                    programPresenter.refresh();
                }
            }
        };
    }

    protected HighlightBottomPanel createBottomPanel() {
        return new HighlightBottomPanel(getRoom(), getRoomContentView());
    }

    @Override
    public int getFragmentType() {
        return 33;
    }

    @Override
    protected int getTopOffset() {
        // Converts a fixed 83dp offset to pixels using the room as the context.
        return CommonUtil.dpToPxSafe(getRoom(), 83.0F);
    }

    @Override
    public void handleIntent(Intent intent, boolean isNewIntent) {
        super.handleIntent(intent, isNewIntent);
        pendingReload = false;
    }

    @Override
    public void onRoomInfoInited() {
        super.onRoomInfoInited();
        pendingReload = false;
    }

    @Override
    public SocketListener2 getRoomData() {
        // Built lazily and cached in roomListener, so every later call returns the same
        // dispatcher, which wraps the base listener.
        if (roomListener == null) {
            SocketListener2 base = super.getRoomData();
            roomListener = new RoomMessageDispatcher(base) {
                @Override
                public void onArtistEarnChanged(final long uid, final long earn) {
                    if (topBar != null) {
                        // The earn update is posted so topBar is changed on the handler's thread
                        // rather than the socket callback's.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                topBar.updateEarn(earn);
                            }
                        });

                    }
                }

                /**
                 * 全量更新
                 */
                @Override
                public void onItemListUpdated(final ArrayList<OrderInfo2> items, final int size) {
                    // Unlike the earn updates, the list update calls messageBar directly without
                    // posting.
                    messageBar.updateList(items, size);
                }

                /**
                 * 单项更新
                 */
                @Override
                public void onItemUpdated(final OrderInfo2 item, final int size) {
                    messageBar.updateItem(item, size);
                    // Only a single-item update touches the earn display: with size 1, item.amount
                    // 1001 and current actor id 1001, topBar shows item.price; any other size or
                    // id only updates messageBar.
                    if (size == 1 && item != null) {
                        UserBaseInfo cur = messageBar.getCurrentActor();
                        if (cur != null && cur.getUserId() == item.amount) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    topBar.updateEarn(item.price);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onRoomChanged(long roomId) {
                    String defProgram = programPresenter.getDefaultProgram(roomId);
                    if (!TextUtils.isEmpty(defProgram)) {
                    }
                }

                @Override
                public void onNoticeParsed(RoomOwnerParser parser) {
                    ListGroupManager.getInstance().onMessage(parser.owner);
                    if (parser != null) {
                        // Trace after a reset: the first notice sets the flag and plays nothing;
                        // the second and every later notice call playProgram until the flag is
                        // cleared again.
                        if (!pendingReload) {
                            pendingReload = true;
                        } else {
                            playProgram(parser.owner);
                        }
                    }
                }

                @Override
                public void onRoomReset() {
                    // Clears the presenter when the room reports a reset.
                    programPresenter.reset();
                }
            };
        }
        return roomListener;
    }


    @Override
    protected PresenterPanel createChatPanel(View rootView) {
        // Built on settingsCallback; the action closes the presenter first and then dismisses the
        // function panel popup.
        ProgramActionCallback actionCallback = new ProgramActionCallback(settingsCallback) {
            @Override
            public void onAction() {
                programPresenter.close();
                functionPanel.dismissPopup();
            }
        };
        return new ProgRoomViewA(rootView, actionCallback);
    }

    @Override
    protected ComponentPanel createOnlinePanel(View rootView, EmojiPanel.ActorHolder actorHolder, Context context) {
        GuestActionCallback actionCallback = new GuestActionCallback(actorHolder) {
            @Override
            public void onProfileClick(UserBaseInfo user) {
                showUserInfo(user.getUserId());
            }

            @Override
            public void onFollowToggle(UserBaseInfo user) {
                // A follow toggle does nothing while isBlocked() is true.
                if (isBlocked()) {
                    return;
                }
                long userId = user.getUserId();
                // The follow state cached in CommonSetting picks the call: a user already followed
                // is unfollowed, otherwise followed.
                if (CommonSetting.getInstance().isFollowed(userId)) {
                    unfollowUser(userId);
                } else {
                    followUser(userId);
                }
            }
        };
        return new ProgRoomInfoManager(rootView, actionCallback, context);
    }

    @Override
    protected NoVideoPanel createMicPanel() {
        // When the mic panel hides, it shows the no-video notice, turns off the loading state and
        // hides the program helper through initLoadingDialog.
        return new NoVideoPanel(getRoom(), rootView, loadingHelper, videoCallback) {

            @Override
            public void onHide() {
                showNoVideoNotice();
                videoCallback.setLoading(false);
                initLoadingDialog();
            }
        };
    }

    @Override
    protected AlterRoomRankManager createSideBar() {
        return new AlterRoomRankManager(rootView, getRoom(), rankClickCallback, null, this);
    }

    @Override
    protected void onKeyboardVisible() {
        // The info manager's views are hidden while the keyboard is up and shown again in
        // onKeyboardHidden2.
        super.onKeyboardVisible();
        ((ProgRoomInfoManager) actorInfoManager).hideAll();
    }

    @Override
    protected void onKeyboardHidden2() {
        super.onKeyboardHidden2();
        ((ProgRoomInfoManager) actorInfoManager).showAll();
    }

    private void playProgram(final UserBaseInfo info) {
        // A null owner is ignored; otherwise the helper is shown with the owner's room name and
        // user name on the handler's thread.
        if (info != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    programHelper.show(info.getRoomName(), info.getUserName());
                }
            });
        }
    }

    private void initLoadingDialog() {
        // The null check lets this run before initViews without effect; the hide itself is posted
        // to handler.
        if (programHelper != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    programHelper.hide();

                }
            });
        }
    }

    @Override
    public void onRoomSuspend() {
        Logger.info("TEST", "MehsowProgramFragment     *****   onVideoPrepareEnd **** ");
        super.onRoomSuspend();
        // Suspending the room also hides the program helper.
        initLoadingDialog();
    }

    @Override
    public void onKeyboardHide(final int keyboardHeight, final int offset) {
        super.onKeyboardHide(keyboardHeight, offset);
        // bottomHeight is a field, so the value used is the one current when the runnable runs,
        // not when the keyboard event arrived.
        handler.post(new Runnable() {
            @Override
            public void run() {
                programHelper.updateLayout(keyboardHeight, offset, bottomHeight);
            }
        });
    }

    /**
     * Adds profile and follow actions to the actor callback; createOnlinePanel implements both and
     * passes the result to ProgRoomInfoManager.
     */
    public abstract static class GuestActionCallback extends EmojiPanel.ActorCallback {

        public GuestActionCallback(EmojiPanel.ActorHolder actorHolder) {
            super(actorHolder);
        }

        public abstract void onProfileClick(UserBaseInfo item);

        public abstract void onFollowToggle(UserBaseInfo item);
    }

    /**
     * Adds a single action to the program callback; createChatPanel implements it to close the
     * presenter and dismiss the popup.
     */
    public abstract static class ProgramActionCallback extends EmojiPanel.ProgramCallback {
        public ProgramActionCallback(EmojiPanel.ProgramHolder holder) {
            super(holder);
        }

        public abstract void onAction();
    }
}
