/*
 * Groups the callback types that room panels use to report back to the room. Most are plain
 * interfaces. ActorCallback and its subclasses forward top-bar and anchor-bar clicks to the single
 * delegate they were built with, and MenuCallbackWrapper forwards every menu call unchanged.
 * OnRankClickListener and ActionListener give empty defaults, so implementors override only what
 * they need.
 */
package com.galmeto.meshow.room.UI.vert.mgr;

import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.struct.GiftTarget;
import com.galmeto.kkcommon.struct.TimeRangeInfo;
import com.galmeto.kkcommon.struct.ProfileFields;
import com.galmeto.kkcommon.struct.RedPacketItem;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.struct.SortableItem;
import com.galmeto.kkcommon.struct.UserBaseInfo;
import com.galmeto.meshow.room.SampleHolder;
import com.galmeto.meshow.room.UI.overlay.SunshineBatcher;
import com.galmeto.meshow.room.struct.RoomInfoExtra;
import com.galmeto.meshow.room.struct.RoomStatistic;

import java.util.List;

/**
 * 房间各面板回调给房间的接口
 */
public class EmojiPanel {

    /**
     * 主播信息栏的点击
     */
    public interface RoomInfoCallback {
        void onNameClick();

        void onAvatarClick();

        void onFollowClick();
    }

    /**
     * Callback and PanelCallback add no methods, so implementing PanelCallback means implementing
     * exactly the three RoomInfoCallback clicks.
     */
    public interface Callback extends RoomInfoCallback {
    }

    /**
     * ActorCallback implements PanelCallback for the anchor-bar side and pairs it with PanelHost
     * for the top bar.
     */
    public interface PanelCallback extends Callback {
    }

    /**
     * 房间交给主播信息栏的点击处理
     */
    public interface ActorHolder extends RoomInfoCallback {
    }

    /**
     * 顶部栏的按钮点击
     */
    public interface Host {
        void onExitClick();

        void onAudienceClick();

        void onShareClick();
    }

    /**
     * PanelHost, ProgRoomListener, ProgramHolder and SettingsCallback add no methods; all four
     * reduce to the three Host clicks.
     */
    public interface PanelHost extends Host {
    }

    /**
     * ProgRoomListener is implemented by SettingsCallbackWrapper.
     */
    public interface ProgRoomListener extends PanelHost {
    }

    /**
     * ProgramHolder and SettingsCallback extend Host, so passing either of them to ActorCallback
     * picks the Host constructor, and subclasses built from them forward only top-bar clicks.
     */
    public interface ProgramHolder extends Host {
    }

    public interface SettingsCallback extends ProgramHolder {
    }

    /**
     * 顶部栏和主播信息栏的回调，转给房间的处理
     */
    public static class ActorCallback implements PanelCallback, PanelHost {
        /**
         * Set only by the ActorHolder constructor and null otherwise, which turns the three
         * anchor-bar clicks into no-ops.
         */
        private RoomInfoCallback infoCallback;
        /**
         * Set only by the Host constructor and null otherwise, which turns exit, audience and
         * share clicks into no-ops.
         */
        private Host host;

        /**
         * An ActorHolder is a RoomInfoCallback but not a Host, so this overload is chosen for it.
         * Example: an instance built here ignores onExitClick entirely.
         */
        public ActorCallback(ActorHolder holder) {
            infoCallback = holder;
        }

        public ActorCallback(Host host) {
            this.host = host;
        }

        @Override
        public void onNameClick() {
            // Each forwarding method checks only its own delegate, so a call for the group this
            // instance was not built with returns silently.
            if (infoCallback != null) {
                infoCallback.onNameClick();
            }
        }

        @Override
        public void onAvatarClick() {
            if (infoCallback != null) {
                infoCallback.onAvatarClick();
            }
        }

        @Override
        public void onFollowClick() {
            if (infoCallback != null) {
                infoCallback.onFollowClick();
            }
        }

        @Override
        public void onExitClick() {
            if (host != null) {
                host.onExitClick();
            }
        }

        @Override
        public void onAudienceClick() {
            if (host != null) {
                host.onAudienceClick();
            }
        }

        @Override
        public void onShareClick() {
            if (host != null) {
                host.onShareClick();
            }
        }
    }

    /**
     * Lets a SettingsCallback be used where a ProgRoomListener is expected; it forwards the three
     * Host clicks and drops the anchor-bar clicks.
     */
    public static class SettingsCallbackWrapper extends ActorCallback implements ProgRoomListener {
        public SettingsCallbackWrapper(SettingsCallback callback) {
            super(callback);
        }
    }

    /**
     * Subclasses must be built from a ProgramHolder, so, like SettingsCallbackWrapper, they
     * forward only Host clicks.
     */
    public static abstract class ProgramCallback extends ActorCallback {
        public ProgramCallback(ProgramHolder holder) {
            super(holder);
        }
    }

    /**
     * 横屏弹幕和缩放按钮
     */
    public static abstract class DanmuScaleCallback extends ActorCallback {
        /**
         * Forwards top-bar clicks to host and leaves the danmu toggle and the scale button to the
         * subclass.
         */
        public DanmuScaleCallback(Host host) {
            super(host);
        }

        public abstract void onDanmuToggled(boolean open);

        public abstract void onScaleClicked();
    }

    public interface DanmuSendCallback {
        void onSend(String content);
    }

    /**
     * 右侧滑出菜单
     */
    public interface ItemListener {
        void onMenuToggled(boolean menuOpen);

        void onHiderClick();

        void onItemClick(SortableItem item);
    }

    public interface MenuCallback extends ItemListener {
        /** 举报成功 */
        void onComplaintOk();
    }

    /**
     * Pure pass-through: every call goes straight to callback with no null check, so a null
     * callback throws on the first call.
     */
    public static class MenuCallbackWrapper implements MenuCallback {
        private final MenuCallback callback;

        public MenuCallbackWrapper(MenuCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onMenuToggled(boolean menuOpen) {
            callback.onMenuToggled(menuOpen);
        }

        @Override
        public void onHiderClick() {
            callback.onHiderClick();
        }

        @Override
        public void onItemClick(SortableItem item) {
            callback.onItemClick(item);
        }

        @Override
        public void onComplaintOk() {
            callback.onComplaintOk();
        }
    }

    /**
     * 榜单相关的点击，各面板只回调自己用到的
     */
    public static abstract class OnRankClickListener {
        /**
         * Every method is an empty default; a panel overrides only the events it handles, and the
         * rest are ignored.
         */
        public void onRankClick() {
        }

        public void onHotInfo(RoomStatistic statistic) {
        }

        /**
         * RankPanelBase.showStatistic forwards room statistics here; a listener that does not
         * override this method drops them.
         */
        public void onStatistic(RoomStatistic statistic) {
        }

        public void onOpen() {
        }

        public void onClose() {
        }

        public void onRankUserClick(long userId) {
        }

        public void onRankItemClick(long id) {
        }

        public void onRankDismiss() {
        }

        public void onPanelDismiss() {
        }
    }

    /**
     * Same empty-default pattern as OnRankClickListener.
     */
    public static abstract class ActionListener {
        public void onAction() {
        }

        public void onBack() {
        }

        public void onClose() {
        }
    }

    public interface PanelCloseListener {
        void onPanelClose();
    }

    /**
     * 底部栏的按钮点击
     */
    public interface BottomBarListener {
        void onPublicChatClick();

        void onPrivateChatClick();

        void onMoreClick();

        void onGiftClick();
    }

    /**
     * 聊天输入栏
     */
    public interface HornCallback {
        /** 需要登录时返回true */
        boolean tryConsume(boolean showLogin);

        void setEmotionVisible(boolean visible);

        void showEmotionPanel();

        void hideEmotionPanel();

        void closePanel();

        void dismissPanel();

        void sendMessage(String message);
    }

    public interface EmojiClickListener {
        void onEmojiClick(int type, String text, ProfileFields item);
    }

    public interface EmoticonCallback extends EmojiClickListener {
        /** 本地没有表情列表 */
        void onEmpty();
    }

    /**
     * 礼物面板
     */
    public interface GiftCallback {
        /** 需要登录时返回true */
        boolean isRoomBusy();

        boolean isGiftBlocked();

        boolean isSendingBlocked();

        boolean isPanelReady();

        void onPanelBusy(boolean busy);

        void onSampleTaken(SampleHolder.Sample sample);

        void onContinueShown();

        void onContinueHidden();

        void onGiftPanelClosed();

        void onGiftNumFocus();

        void onStockEmpty();
    }

    /**
     * UserSource and HeaderProvider each expose one user lookup; ProgramPresenter's getCurrentUser
     * has the same signature.
     */
    public interface UserSource {
        UserBaseInfo getCurrentUser();
    }

    public interface HeaderProvider {
        UserBaseInfo getHeaderUser();
    }

    public interface UserClickListener {
        void onUserClick(long userId);
    }

    /**
     * 观众列表
     */
    public interface AudienceListener {
        void loadMembers(int start, int count);

        void loadMember(long userId);

        void onItemClick(int position);

        void onPopupDismissed();

        void onMemberSelected(RoomMember member);

        void onPlayerChange(boolean show);

        boolean canEnter();
    }

    public interface BannerCallback {
        void onLink(String url);
    }

    public interface SunshineSender {
        void send(SunshineBatcher.SunshineEntry entry);
    }

    public interface SunshineGate {
        /** 需要登录时返回true */
        boolean isBlocked();
    }

    public interface TurnCallback {
        void onTurn();
    }

    /**
     * GameListener, NoopListener and RankListener declare no methods, so any class can implement
     * them without adding code.
     */
    public interface GameListener {
    }

    public interface NoopListener {
    }

    public interface RankListener {
    }

    /**
     * 没有视频时的提示和推荐
     */
    public interface VideoStateListener {
        void onFollowChanged(boolean follow);

        void onRecommendClick(RoomNode room);

        boolean shouldShowRecommend();

        void onVideoVisibilityChanged(boolean visible);

        /** 视频加载中的动画 */
        void setLoading(boolean loading);
    }

    /**
     * PK面板
     */
    public interface PkPanelListener {
        void onPkShow();

        void onPkHide();

        void onPkUpdate(TimeRangeInfo info);

        void onPunishment();

        void onRankShow();

        void onRankDismiss();

        void sendGift(Gift gift, GiftTarget target, int count);

        /** 需要登录时返回true */
        boolean checkLogin();

        void onUserClick(long userId);
    }

    /**
     * 红包弹窗
     */
    public interface PopupCallback {
        boolean canShowPopup();

        void onPopupAction();

        void dismissSeatPopup();

        void onPopupClosed(int position);

        void onSeatSelected(int position, RedPacketItem item);

        void onMenuRequested(RedPacketItem item);
    }

    public interface PopupListener {
        boolean isEnabled();

        void onGameClick(long gameId, String des);

        void showPublicChat();

        void sendPrivateChat();

        void hideGiftPopup();

        void showUserInfo();

        void showRank();

        void showGift(int userId, boolean isPresenter);

        void onPopupDismissed(int type);

        void onCurrencyChanged(long currency);
    }

    public interface PopupActionListener {
        boolean isRoomBlocked();

        void onUserClick(long userId, String key);

        void onOpenShop();

        void onRecharge();

        void onOpenStore();

        void onShowBarrage();

        void onShowGift();

        void onShowPopup(int type, boolean show);

        void onPopupDismiss(int type);

        void onUserSelected(long userId);
    }

    /**
     * 节目房间的嘉宾列表
     */
    public interface GuestListener {
        /**
         * ProgramPresenter calls this whenever it refreshes with no guest on stage.
         */
        void onListEmpty();

        /**
         * ProgramPresenter passes a RoomInfoExtra that carries only the tapped guest's id and
         * name.
         */
        void onGuestSelected(RoomInfoExtra item);

        void onRefreshActData(List<RoomInfoExtra> list, long ownerId);
    }

    /**
     * 直播状态变化
     */
    public interface LiveStateListener {
        void onLiveStart();

        void onLiveEnd();

        void onLiveClosed();

        void onSelectUp();
    }

    /**
     * 功能菜单里直播界面的开关
     */
    public interface LiveUiListener {
        /**
         * FunctionMenuPanel drives these methods: Show and Hide follow its clean-screen toggle,
         * Close and Open follow its effects toggle, and Refresh and Exit follow its other two
         * items.
         */
        void onLiveUiShow();

        void onLiveUiHide();

        void onLiveUiClose();

        void onLiveUiOpen();

        void onLiveUiRefresh();

        void onLiveUiExit();
    }

    /**
     * RoomPlayManager drops a gift rain when this reports false.
     */
    public interface RoomStateChecker {
        boolean isActive();
    }
}
