/*
 * Builds and drives the room's gift panel, which offers category tabs, a paged gift grid, a
 * receiver label, a count label, the balance and a charge button. The content view is inflated
 * once in getView, which wires every click and then fills the panel through refreshList. Category
 * taps go to selectCategory, tapping the receiver label cycles through the members given by
 * setUsers, and the send button runs sendSelectedGift. That method passes the selected gift, the
 * receiver and the count to the GiftSelectListener. The count is shared through a static value, so
 * each new panel starts with the last count used, and release drops the view so the next getView
 * builds a fresh panel.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.message.LoadState;
import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkcommon.room.RoomView;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.gift.TimedPlayTask;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.TimeRangeInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

import java.util.ArrayList;

/**
 * 礼物面板：分类、礼物格子、送给谁、数量、余额和充值
 */
public class GiftPopup implements PopupContent {

    /**
     * Checked by sendSelectedGift only after a gift is selected and a GiftSelectListener is set;
     * returning false drops the send without any feedback.
     */
    public interface SendGate {
        boolean canSend();
    }

    /**
     * Fires only when the tapped grid item is a TimedPlayTask; tapping an ordinary gift only
     * changes the selection inside the scroller.
     */
    public interface SelectListener {
        void onTimedTask(TimedPlayTask task);
    }

    /**
     * Called by selectNextUser after tapping the receiver label has moved the selection to the
     * next member.
     */
    public interface UserSelectListener {
        void onUserSelected(RoomMember user);
    }

    /**
     * onPopupDismiss comes from onDismissed, and onGiftNumRequested comes from tapping the count
     * label. A chosen number reaches the panel through setPopIndex.
     */
    public interface PopupListener {
        void onPopupDismiss();

        /** 用户要自己输入数量 */
        void onGiftNumRequested();
    }

    /**
     * The user argument is never null, because sendSelectedGift builds a member from roomId when
     * no receiver is selected.
     */
    public interface GiftSelectListener {
        void onGiftSelected(Gift gift, RoomMember user, int count);
    }

    /** 上次输入的数量，下次打开面板时沿用 */
    private static int savedCount = 1;

    private final Context context;
    private final long roomId;
    /**
     * When positive, refreshList preselects this gift if nothing is selected yet. Only the second
     * constructor sets it, so the first leaves it at 0 and no gift is preselected.
     */
    private int showPropId;
    /**
     * getWidth and getHeight use a fixed-width, full-height panel whenever landscape is true or
     * portrait is false.
     */
    private boolean portrait = true;
    private boolean landscape;
    /**
     * refreshTimer redraws the pages only while this is true.
     */
    private boolean visible = true;
    /**
     * While false, refreshList returns without touching the panel, so its content stays as it was.
     */
    private boolean reloadable = true;
    /**
     * Read from the shared savedCount when the object is created, so a new panel shows the count
     * used last.
     */
    private int count = savedCount;
    private TimeRangeInfo timeInfo;

    /**
     * Null until the first getView and again after release. The view fields below are assigned
     * only inside getView, which is why the setters test them for null.
     */
    private View contentView;
    private LinearLayout categoryLayout;
    private GiftScroller scroller;
    private TextView moneyText;
    private TextView sendToText;
    private TextView countText;

    private RoomMember selectedUser;
    /**
     * Candidates the receiver label cycles through. It is filled by setUsers and may begin with
     * the selected member that setUsers inserted.
     */
    private final ArrayList<RoomMember> users = new ArrayList<RoomMember>();

    private SendGate sendGate;
    private SelectListener selectListener;
    private UserSelectListener userSelectListener;
    private PopupListener popupListener;
    private GiftSelectListener giftSelectListener;
    /**
     * Run when the charge button is tapped.
     */
    private View.OnClickListener popupClickListener;
    /**
     * Handles taps on the empty space of the layout; when it is null, the tap dismisses
     * popupWindow instead, if one was given.
     */
    private View.OnClickListener contentClickListener;
    private GiftScroller.ScrollListener scrollListener;
    private GiftScroller.SelectionListener selectionListener;
    /**
     * Told onPopupDismissed(0) when the panel is released.
     */
    private EmojiPanel.PopupListener listener;
    /**
     * When set, it shows a LoadState message for the chosen category id each time a tab is tapped.
     */
    private RoomView messageSender;
    private PopupWindow popupWindow;

    /**
     * Only stores its values; nothing is inflated until getView.
     */
    public GiftPopup(Context context, View anchor, long roomId, int roomType, boolean portrait, TimeRangeInfo timeInfo) {
        this.context = context;
        this.roomId = roomId;
        this.portrait = portrait;
        this.timeInfo = timeInfo;
    }

    /**
     * The anchor id becomes roomId, so a send with no selected receiver targets that id.
     * Orientation keeps its default of portrait.
     */
    public GiftPopup(Context context, long anchorId, int showPropId, boolean isGiftStar, boolean isFromHorn) {
        this.context = context;
        this.roomId = anchorId;
        this.showPropId = showPropId;
    }

    /**
     * Changes only the default for panels created afterwards and leaves the count of existing
     * instances unchanged. A count of 0 or less becomes 1, so 0 gives 1 and 5 stays 5.
     */
    public static void restorePopIndex(int count) {
        savedCount = count > 0 ? count : 1;
    }

    @Override
    public View getView() {
        // Inflates and wires the view only on the first call; later calls return the same view
        // until release sets it back to null.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.kk_gift_popup, null);
            contentView.findViewById(R.id.gift_popup_space).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contentClickListener != null) {
                        contentClickListener.onClick(v);
                    } else if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            categoryLayout = (LinearLayout) contentView.findViewById(R.id.gift_category_layout);
            scroller = (GiftScroller) contentView.findViewById(R.id.gift_scroller);
            // Hands over whatever listener was set before getView; a listener set later reaches
            // the scroller through setSelectionListener.
            scroller.setSelectionListener(selectionListener);
            scroller.setGiftClickListener(new GiftScroller.GiftClickListener() {
                @Override
                public void onGiftClick(Gift gift) {
                    if (gift instanceof TimedPlayTask && selectListener != null) {
                        selectListener.onTimedTask((TimedPlayTask) gift);
                    }
                }
            });
            moneyText = (TextView) contentView.findViewById(R.id.money);
            contentView.findViewById(R.id.charge_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupClickListener != null) {
                        popupClickListener.onClick(v);
                    }
                }
            });
            sendToText = (TextView) contentView.findViewById(R.id.gift_send_to);
            sendToText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectNextUser();
                }
            });
            countText = (TextView) contentView.findViewById(R.id.gift_num);
            countText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupListener != null) {
                        popupListener.onGiftNumRequested();
                    }
                }
            });
            contentView.findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSelectedGift();
                }
            });
            // Must run after every view field above is assigned, because refreshList writes to the
            // tabs, the scroller and all three labels.
            refreshList();
        }
        return contentView;
    }

    /**
     * 按礼物管理器里的分类重新填充面板
     */
    public void refreshList() {
        // Before inflation there is nothing to fill, and a non-reloadable panel keeps its current
        // content.
        if (contentView == null || !reloadable) {
            return;
        }
        categoryLayout.removeAllViews();
        // Iterates over a copy of the manager's category list while it builds one tab per
        // category.
        for (final GiftCategory category : new ArrayList<GiftCategory>(GiftManager.getInstance().getCategories())) {
            TextView tab = (TextView) LayoutInflater.from(context).inflate(R.layout.kk_gift_popup_category, categoryLayout, false);
            tab.setText(category.getName());
            // The tag holds the category id, which selectCategory later compares with equals to
            // move the highlight.
            tab.setTag(category.getId());
            tab.setSelected(category.getId() == GiftManager.getInstance().getCurrentCategory());
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCategory(category);
                }
            });
            categoryLayout.addView(tab);
        }
        // Falls back to the category at index 0 when the stored current id matches none; for
        // example, a current id of 7 missing from the list opens the first category. With no tabs
        // at all, the scroller keeps its previous gifts.
        GiftCategory current = findCategory(GiftManager.getInstance().getCurrentCategory());
        if (current == null && categoryLayout.getChildCount() > 0) {
            current = GiftManager.getInstance().getCategory(0);
        }
        if (current != null) {
            // Passing true makes the scroller reopen its remembered page, clamped to the new page
            // count.
            scroller.setGifts(current.getGifts(), true);
        }
        // Preselects the requested gift only when nothing is selected, so a selection made by the
        // user survives later refreshes.
        if (showPropId > 0 && scroller.getSelectedGift() == null) {
            scroller.setSelectedGift(GiftManager.getInstance().getGift(showPropId));
        }
        moneyText.setText(CommonUtil.formatNumber(AppSettings.getInstance().getMoney()));
        countText.setText(String.valueOf(count));
        showSelectedUser();
    }

    /**
     * Linear search over the manager's categories; returns null when no category has the id.
     */
    private GiftCategory findCategory(int id) {
        for (GiftCategory category : GiftManager.getInstance().getCategories()) {
            if (category.getId() == id) {
                return category;
            }
        }
        return null;
    }

    /**
     * Stores the choice in GiftManager so the next refreshList reopens this category, and resets
     * the grid to its first page, because keepPage is false.
     */
    private void selectCategory(GiftCategory category) {
        GiftManager.getInstance().setCurrentCategory(category.getId());
        for (int i = 0; i < categoryLayout.getChildCount(); i++) {
            View tab = categoryLayout.getChildAt(i);
            tab.setSelected(tab.getTag().equals(category.getId()));
        }
        scroller.setGifts(category.getGifts(), false);
        if (messageSender != null) {
            messageSender.showMessage(LoadState.toMessage(category.getId()));
        }
    }

    private void selectNextUser() {
        if (users.isEmpty()) {
            return;
        }
        // indexOf gives -1 when there is no selected user or the user is not in the list, so the
        // first member is chosen. With 3 users and index 2 selected, (2+1)%3 = 0 wraps back to the
        // first member.
        int next = (users.indexOf(selectedUser) + 1) % users.size();
        selectedUser = users.get(next);
        showSelectedUser();
        if (userSelectListener != null) {
            userSelectListener.onUserSelected(selectedUser);
        }
    }

    /**
     * The label shows a name only for a member with a positive user id; any other case falls back
     * to the bare send-to text.
     */
    private void showSelectedUser() {
        if (sendToText == null) {
            return;
        }
        if (selectedUser != null && selectedUser.getUserId() > 0) {
            sendToText.setText(context.getString(R.string.kk_send_to) + " " + selectedUser.getUserName());
        } else {
            sendToText.setText(R.string.kk_send_to);
        }
    }

    /**
     * Checks run in order: a gift must be selected, a GiftSelectListener must exist, then the gate
     * must allow it. Any failure returns without notice.
     */
    private void sendSelectedGift() {
        Gift gift = scroller.getSelectedGift();
        if (gift == null || giftSelectListener == null) {
            return;
        }
        if (sendGate != null && !sendGate.canSend()) {
            return;
        }
        // With no receiver selected, the gift goes to a member built from roomId with an empty
        // name.
        RoomMember target = selectedUser != null ? selectedUser : new RoomMember(roomId, "");
        giftSelectListener.onGiftSelected(gift, target, count);
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setVisibleState(boolean visible) {
        this.visible = visible;
    }

    /**
     * Clamps the count to at least 1 (for example, -3 becomes 1), then stores it both in this
     * panel and as the shared default, and updates the label if it is already inflated.
     */
    public void setPopIndex(int count) {
        this.count = count > 0 ? count : 1;
        savedCount = this.count;
        if (countText != null) {
            countText.setText(String.valueOf(this.count));
        }
    }

    /**
     * Replaces the candidate list with a copy of the given one. A selected member with a positive
     * id that the list lacks (by equals) is inserted at index 0, so cycling can return to it.
     */
    public void setUsers(RoomMember selected, ArrayList<RoomMember> list) {
        selectedUser = selected;
        users.clear();
        if (list != null) {
            users.addAll(list);
        }
        if (selected != null && selected.getUserId() > 0 && !users.contains(selected)) {
            users.add(0, selected);
        }
        showSelectedUser();
    }

    public void setPopupListener(PopupListener listener) {
        this.popupListener = listener;
    }

    public void setSendGate(SendGate gate) {
        this.sendGate = gate;
    }

    public void setGiftSelectListener(GiftSelectListener listener) {
        this.giftSelectListener = listener;
    }

    public void setPopupClickListener(View.OnClickListener listener) {
        this.popupClickListener = listener;
    }

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    public void setContentClickListener(View.OnClickListener listener) {
        this.contentClickListener = listener;
    }

    public void setUserSelectListener(UserSelectListener listener) {
        this.userSelectListener = listener;
    }

    public void setScrollListener(GiftScroller.ScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Forwards the listener right away if the scroller already exists; otherwise getView passes it
     * on.
     */
    public void setSelectionListener(GiftScroller.SelectionListener listener) {
        this.selectionListener = listener;
        if (scroller != null) {
            scroller.setSelectionListener(listener);
        }
    }

    /**
     * Setting true refills the panel at once, so content that changed while it was frozen appears.
     */
    public void setReloadable(boolean reloadable) {
        this.reloadable = reloadable;
        if (reloadable) {
            refreshList();
        }
    }

    public void setMessageSender(RoomView sender) {
        this.messageSender = sender;
    }

    public void setListener(EmojiPanel.PopupListener listener) {
        this.listener = listener;
    }

    public void setPopupWindow(PopupWindow window) {
        this.popupWindow = window;
    }

    /**
     * Saves the count as the shared default before notifying the listener.
     */
    public void onDismissed() {
        savedCount = count;
        if (popupListener != null) {
            popupListener.onPopupDismiss();
        }
    }

    /**
     * 面板关闭后回到初始状态，下次打开时重新选礼物
     */
    public void restoreView() {
        // Clearing the selection also lets the showPropId preselection in refreshList apply again.
        if (scroller != null) {
            scroller.setSelectedGift(null);
        }
    }

    /**
     * Pauses the Glide requests tied to the application context, which covers the gift icons
     * loaded by the scroller.
     */
    public void pauseGift() {
        Glide.with(context.getApplicationContext()).pauseRequests();
    }

    public void resumeGift() {
        Glide.with(context.getApplicationContext()).resumeRequests();
    }

    public void stopAnimations() {
        if (scroller != null) {
            scroller.clearAnimation();
        }
    }

    /**
     * 限时礼物的倒计时刷新
     */
    public void refreshTimer() {
        // Rebinds the pages only while the panel is marked visible.
        if (scroller != null && visible) {
            scroller.refreshPages();
        }
    }

    public void pauseAll() {
        pauseGift();
        stopAnimations();
    }

    public void onResume3() {
        resumeGift();
    }

    public void onPause3() {
        pauseGift();
    }

    /**
     * Drops the callbacks set from outside. The charge and space-tap listeners, the send gate and
     * the views are kept.
     */
    public void detach() {
        popupListener = null;
        giftSelectListener = null;
        selectListener = null;
        userSelectListener = null;
        selectionListener = null;
        listener = null;
        messageSender = null;
    }

    @Override
    public void release() {
        stopAnimations();
        if (listener != null) {
            listener.onPopupDismissed(0);
        }
        popupWindow = null;
        contentView = null;
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }

    @Override
    public int getWidth() {
        // Landscape, or a non-portrait panel, gets a fixed width of the screen's short side;
        // portrait fills the width.
        return landscape || !portrait ? AppConfig.screenShortSide : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        // Pairs with getWidth: full height beside the fixed width, or wrap-content height under
        // the full width.
        return landscape || !portrait ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.AnimationRightFade;
    }

    @Override
    public Drawable getBackground() {
        // Colour 0 is fully transparent, so the popup adds no background of its own.
        return new ColorDrawable(0);
    }

    @Override
    public boolean isFocusable() {
        return true;
    }
}
