/*
 * Builds a room screen's overlay layer on a vertical layout: it creates the honor and weekly-gift
 * panels plus a PopupManager in initViews, and fills the right-hand menu with entries whose clicks
 * go to the menuActions handlers. Most handlers log a page statistic, dismiss or hide the function
 * panel's menu, and then open a panel or popup. Closing callbacks and the popup listener bring the
 * menu back with showMenu. A single socket listener is built lazily and passes user-state updates
 * to the list popup. Before initViews runs, popupManager is null, and only some callers check for
 * that.
 */
package com.galmeto.meshow.room.UI.actor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.message.LoadState;
import com.galmeto.kkcommon.message.SocketListener2;
import com.galmeto.kkcommon.room.RoomActionListener;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;
import com.galmeto.meshow.room.UI.overlay.HighlightBottomPanel;
import com.galmeto.meshow.room.UI.actor.overlay.HonorPanel;
import com.galmeto.meshow.room.UI.overlay.LogoPanel;
import com.galmeto.meshow.room.UI.overlay.PopupManager;
import com.galmeto.meshow.room.UI.overlay.PresenterPanel;
import com.galmeto.meshow.room.UI.overlay.ProgRoomViewB;
import com.galmeto.meshow.room.UI.overlay.WeeklyGiftOverlay;
import com.galmeto.meshow.room.UI.overlay.RightMenuPanel;
import com.galmeto.meshow.room.UI.base.BaseMeshowFragment;
import com.galmeto.meshow.room.poplayout.UserCardPopup;
import com.galmeto.meshow.room.dispatch.UserStateMessageListener;
import com.galmeto.meshow.room.util.RoomDialogUtils;

import java.util.ArrayList;

public class RoomActorFragment extends BaseMeshowFragment {

    /**
     * Delegates to createBottomPanel, so a subclass that overrides that method also changes what
     * is returned here.
     */
    @Override
    protected LogoPanel createRoomData() {
        return createBottomPanel();
    }

    @Override
    protected View onCreateView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        v = inflater.inflate(R.layout.kk_meshow_vert_fragment, container, false);
        return v;
    }

    protected HighlightBottomPanel createBottomPanel() {
        return new HighlightBottomPanel(getRoom(), getRoomContentView());
    }

    public HonorPanel menuAdapter;
    public WeeklyGiftOverlay rankAdapter;

	/**
	 * The panels receive rankCallback2 and closeCallback, which are field initializers and so
	 * already exist when this runs. HonorPanel gets rankCallback2 and WeeklyGiftOverlay gets
	 * closeCallback; each brings the menu back when its panel closes.
	 */
	@Override
	protected void initViews() {
		super.initViews();

		menuAdapter = new HonorPanel(getRoom(), rootView, rankCallback2);
		rankAdapter = new WeeklyGiftOverlay(rootView, getRoom(), closeCallback);

		popupManager = new PopupManager(getRoom(), getPresenter(), rootView, loadingHelper, initLoadingDialog());
	}

	private PopupManager popupManager;

    /**
     * Wraps the base callback. Actions pass through unchanged; a dismiss also closes every popup
     * the manager holds, once the manager exists.
     */
    @Override
    protected UserCardPopup.Callback getKickCallback() {
        final UserCardPopup.Callback baseCallback = super.getKickCallback();
        return new UserCardPopup.Callback() {

            @Override
            public void onPopupAction(int prize, long uid, String nickName, boolean owner, String simbol) {
                baseCallback.onPopupAction(prize, uid, nickName, owner, simbol);
            }


            @Override
            public void onPopupDismiss() {
                baseCallback.onPopupDismiss();
                if (null != popupManager) {
                    popupManager.dismissAll();
                }
            }
        };
    }

    /**
     * Given to WeeklyGiftOverlay in initViews; shows the function panel's menu again when that
     * overlay closes.
     */
    EmojiPanel.ActionListener closeCallback = new EmojiPanel.ActionListener() {
        @Override
        public void onClose() {
            functionPanel.showMenu();
        }
    };

    /**
     * Given to HonorPanel in initViews, with the same effect of bringing the menu back on close.
     */
    EmojiPanel.PanelCloseListener rankCallback2 = new EmojiPanel.PanelCloseListener() {

        @Override
        public void onPanelClose() {
            functionPanel.showMenu();
        }
    };

    @Override
    public int getFragmentType() {
        return 5;
    }

    @Override
    protected int getTopOffset() {
        // Converts 83 dp to pixels using the room as context; at density 2.0 this gives 166 px.
        return CommonUtil.dpToPxSafe(getRoom(), 83.0F);
    }

    @Override
    protected void onGiftLinkClick() {
        if (null != popupManager) {
            popupManager.showGiftPopup(getRoomId(), 0, true, true);
        }
    }

    /**
     * Wraps the base settings callback. Its action hides the menu, opens the list popup for this
     * room and records a page statistic.
     */
    @Override
    protected PresenterPanel createChatPanel(View view) {
        MenuClickHandler settingsCallback = new MenuClickHandler(super.settingsCallback) {
            @Override
            public void onAction() {
                functionPanel.hideMenu();
                popupManager.showListPopup(getRoomId());

                PageStatReporter.insertNormalPage(getRoom(), "300", "30005");
            }
        };
        return new ProgRoomViewB(view, settingsCallback);
    }

    /**
     * Always adds three items: week star, honor and red package. The fourth, screen_h, is added
     * only when the last keyboard-hide offset did not mark the screen as small.
     */
    @Override
    public void addMenuItems(RightMenuPanel.MenuBuilder menuBuilder) {
        menuBuilder.begin().add(new RightMenuPanel.MenuItem(2, ResourceUtil.getStringById(R.string.kk_room_menutitle_weekstar), R.drawable.kk_room_menu_weekstar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuActions.onWeekStar();
            }
        })).add(new RightMenuPanel.MenuItem(2, ResourceUtil.getStringById(R.string.kk_room_menutitle_honor),
                R.drawable.kk_room_menu_honor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuActions.onHonor();
            }
        })).add(new RightMenuPanel.MenuItem(2, ResourceUtil.getStringById(R.string.kk_room_menutitle_redpackage),
                R.drawable.kk_room_menu_redpackage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuActions.onRedPackage();
            }
        }));

        if (!isSmallScreen) {
            menuBuilder.add(new RightMenuPanel.MenuItem(2, ResourceUtil.getStringById(R.string.kk_room_menutitle_screen_h),
                    R.drawable.kk_room_menu_screen_h, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuActions.onScreenHide();
                }
            }));
        }

    }

    /**
     * Updated only in onKeyboardHide, so it stays false until that is first called.
     */
    private boolean isSmallScreen = false;

    /**
     * With screenLongSide 1920 the limit is 1344, so an offsetY of 1400 sets the flag and drops
     * the screen_h item the next time addMenuItems runs. The flag is set before delegating, so the
     * base call already sees the new value.
     */
    @Override
    public void onKeyboardHide(int offsetX, int offsetY) {

        isSmallScreen = offsetY > AppConfig.screenLongSide * 0.7;

        super.onKeyboardHide(offsetX, offsetY);
    }

    @Override
    protected EmojiPanel.MenuCallback getMenuCallback() {
        return menuActions;
    }

    /**
     * Adds four menu hooks on top of the wrapped MenuCallback, which is passed to super. The
     * anonymous menuActions field supplies the bodies.
     */
    public static abstract class MenuActions extends EmojiPanel.MenuCallbackWrapper {
        public MenuActions(EmojiPanel.MenuCallback callback) {
            super(callback);
        }

        public abstract void onWeekStar();
        public abstract void onHonor();
        public abstract void onRedPackage();

        public abstract void onScreenHide();
    }

    /**
     * Adds one onAction hook around a wrapped SettingsCallback; createChatPanel supplies the body.
     */
    public static abstract class MenuClickHandler extends EmojiPanel.SettingsCallbackWrapper {
        public MenuClickHandler(EmojiPanel.SettingsCallback callback) {
            super(callback);
        }

        public abstract void onAction();
    }

    MenuActions menuActions = new MenuActions(complaintCallback) {

        // Dismisses the popup before asking the presenter to go full screen, which assumes the
        // presenter implements RoomActionListener.
        @Override
        public void onScreenHide() {
            PageStatReporter.insertNormalPage(getRoom(), "310", "31004");

            functionPanel.dismissPopup();
            ((RoomActionListener) getPresenter()).enterFullScreen();
        }

        // Hides the menu before showing the weekly-gift overlay; closeCallback shows the menu
        // again when the overlay closes.
        @Override
        public void onWeekStar() {
            PageStatReporter.insertNormalPage(getRoom(), "310", "31001");

            functionPanel.dismissPopup();
            functionPanel.hideMenu();
            rankAdapter.showPopup();
        }

        // Follows the same steps as onWeekStar, but opens the honor panel, whose rankCallback2
        // restores the menu.
        @Override
        public void onHonor() {
            PageStatReporter.insertNormalPage(getRoom(), "310", "31002");

            functionPanel.dismissPopup();
            functionPanel.hideMenu();
            menuAdapter.show();
        }

        // Logs through insertRoomPage with the room id rather than insertNormalPage. It then opens
        // the red-packet activity for this room and its room type.
        @Override
        public void onRedPackage() {
            PageStatReporter.insertRoomPage("310", "31003", getRoomId(), null);

            functionPanel.dismissPopup();
            RoomDialogUtils.startRedPacketActivity(getRoom(), getRoomId(), getRoom().getRoomType());
        }
    };

    /**
     * Built on the first call only, wrapping the base listener. Later calls return the same
     * roomListener, so the base data is fetched only once.
     */
    @Override
    public SocketListener2 getRoomData() {
        if (null == roomListener) {
            SocketListener2 baseData = super.getRoomData();
            roomListener = new UserStateMessageListener(baseData) {

                @Override
                public void onUserStates(ArrayList<Long> userIds, ArrayList<Integer> states) {
                    popupManager.updateListPopup(userIds, states);
                }
            };
        }
        return roomListener;
    }

    /**
     * Builds the listener that the PopupManager uses to report clicks and dismissals back to this
     * fragment.
     */
    private EmojiPanel.PopupListener initLoadingDialog() {
        return new EmojiPanel.PopupListener() {
            // Reports the fragment's blocked state as the listener's enabled flag.
            @Override
            public boolean isEnabled() {
                return RoomActorFragment.this.isBlocked();
            }

            @Override
            public void onGameClick(long tempUid, String key) {
                // A cached user is shown at once from AppSettings. Any other id is first stored as
                // the target on SHOW_NAMECARD, then a user-info request for that id goes through
                // the presenter.
                if (AppSettings.getInstance().isCachedUser(tempUid)) {
                    showUserCard(AppSettings.getInstance().getUserInfo());
                } else {
                    showMode = Mode.SHOW_NAMECARD;
                    showMode.targetId = tempUid;
                    ((RoomActionListener) getPresenter()).showMessage(LoadState.buildUserInfo(tempUid));
                } //当前用户不显示用户名片
            }

            @Override
            public void showPublicChat() {
                openShop(RoomActorFragment.this.getRoomId(), 2);
            }

            // Opens the payment methods only while the fragment is not blocked; otherwise the call
            // does nothing.
            @Override
            public void sendPrivateChat() {
                if (!isBlocked())
                    CommonUtil.openPaymentMethods(getRoom(), getRoomId());
            }

            @Override
            public void hideGiftPopup() {
            }

            // showUserInfo, showRank and showGift only hide the menu; the popup itself is shown
            // elsewhere.
            @Override
            public void showUserInfo() {
                functionPanel.hideMenu();
            }

            @Override
            public void showRank() {
                functionPanel.hideMenu();
            }

            @Override
            public void showGift(int type, boolean tempUid) {
                functionPanel.hideMenu();
            }

            // The menu returns only when no other popup from the manager is still showing, so
            // closing one of two open popups leaves it hidden.
            @Override
            public void onPopupDismissed(int i) {
                boolean isAnyPopupShowing = popupManager.isAnyPopupShowing();
                if (!isAnyPopupShowing) {
                    functionPanel.showMenu();
                }
            }

            // Reloads the given user's entry in the audience list.
            @Override
            public void onCurrencyChanged(long userId) {
                audienceListPanel.loadMember(userId);
            }

        };
    }
}
