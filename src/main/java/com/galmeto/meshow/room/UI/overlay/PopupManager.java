/*
 * Coordinates the room's gift, audience list and rank popups. The gift popup is shown through the
 * shared PopupController. The list and rank popups are created lazily and kept until a dismiss
 * callback clears them. Each popup gets one wrapping PopupListener, which forwards each call to
 * the caller's delegate when that is non-null; for user info, rank and gift requests it first
 * opens the matching popup here. anchorId is shared by all three popups. A new anchor from
 * onRoomInfo closes everything, and onStop, onDestroy3 and the pause and resume hooks are passed
 * on to each live popup.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.popup.PopupController;
import com.galmeto.kkcommon.room.RoomView;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.poplayout.GiftPopup;
import com.galmeto.meshow.room.rank.RankPopup;
import com.galmeto.meshow.room.poplayout.UserListPopup;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

import java.util.ArrayList;

public class PopupManager extends BasePanel
        implements RoomPanelListener.LifecycleListener {


    private GiftPopup giftPopup;
    private UserListPopup listPopup;
    private RankPopup rankPopup;

    private long anchorId;

    private Context context;
    private View parentView;
    private PopupController popupHost;
    private EmojiPanel.PopupListener popupListener;
    private RoomView roomInfo;

    public PopupManager(Context context, RoomView roomView, View parentView,
                        PopupController popupHost, final EmojiPanel.PopupListener delegate) {
        this.roomInfo = roomView;
        this.context = context;
        this.parentView = parentView;
        this.popupHost = popupHost;
        // The anonymous listener reads this manager's fields each time a method runs, so later
        // changes to anchorId or the popups are seen without rebuilding it.
        this.popupListener = new EmojiPanel.PopupListener() {

            @Override
            public boolean isEnabled() {
                return delegate != null && delegate.isEnabled();
            }

            @Override
            public void onGameClick(long gameId, String des) {
                if (delegate != null) {
                    delegate.onGameClick(gameId, des);
                }
            }

            @Override
            public void showPublicChat() {
                if (delegate != null) {
                    delegate.showPublicChat();
                }
            }

            @Override
            public void sendPrivateChat() {
                if (delegate != null) {
                    delegate.sendPrivateChat();
                }
            }

            //隐藏礼物界面
            @Override
            public void hideGiftPopup() {
                // The host may be showing other content; only a GiftPopup that is currently
                // showing is dismissed here.
                if (popupHost != null
                        && popupHost.getContent() instanceof GiftPopup
                        && popupHost.isShowing()) {
                    popupHost.dismiss();
                }
            }

            @Override
            public void showUserInfo() {
                showListPopup(anchorId);
                if (delegate != null) {
                    delegate.showUserInfo();
                }
            }

            @Override
            public void showRank() {
                showRankPopup();
                if (delegate != null) {
                    delegate.showRank();
                }
            }

            @Override
            public void showGift(int userId, boolean isPresenter) {
                // Passes userId as the prop id and isPresenter as the gift-star flag, with
                // isFromHorn always false.
                showGiftPopup(anchorId, userId, isPresenter, false);
                if (delegate != null) {
                    delegate.showGift(userId, isPresenter);
                }
            }

            @Override
            public void onPopupDismissed(int type) {
                if (delegate != null) {
                    delegate.onPopupDismissed(type);
                }

                // Clearing the field makes the next show build a fresh popup. Type 1 clears the
                // list popup and type 2 the rank popup; any other type only reaches the delegate.
                if (type == 1) {
                    listPopup = null;
                } else if (type == 2) {
                    rankPopup = null;
                }
            }

            @Override
            public void onCurrencyChanged(long currency) {
                if (delegate != null) {
                    delegate.onCurrencyChanged(currency);
                }
            }
        };

    }

    public boolean isAnyPopupShowing() {
        // && binds tighter than ||, so the GiftPopup check applies to the host alone. The result
        // is true if any one of the three popups is showing.
        return popupHost != null
                && popupHost.getContent() instanceof GiftPopup
                && popupHost.isShowing()
                || (listPopup != null && listPopup.isShowing())
                || (rankPopup != null && rankPopup.isShowing());

    }


    public void dismissAll() {
        // The list and rank popups are dismissed here, but their fields stay set; only
        // onPopupDismissed clears them.
        if (rankPopup != null) {
            rankPopup.dismiss();
        }

        // The gift popup is closed through hideGiftPopup, so the host content check still applies.
        if (giftPopup != null
                && popupListener != null) {
            popupListener.hideGiftPopup();
        }

        if (listPopup != null) {
            listPopup.dismiss();
        }
    }

    @Override
    public void onDestroy3() {
        dismissAll();
        // Popups are dismissed before the context and parent view they were built with are
        // dropped.
        context = null;
        parentView = null;
    }

    @Override public void onRoomInfo(RoomAlbumInfo roomInfo) {
        // Only a change of anchor closes the popups, so repeated room info for the same anchor
        // keeps them open. Because anchorId starts at 0, the first non-null info with any other
        // user id counts as a change.
        if (roomInfo != null
                && anchorId != roomInfo.getUserId()) {
            dismissAll();
            anchorId = roomInfo.getUserId();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        dismissAll();
    }

    public void showListPopup(long anchor) {
        anchorId = anchor;
        // An existing list popup is reused as is and keeps the anchor it was built with; only its
        // creation receives the new anchorId.
        if (listPopup == null) {
            listPopup = new UserListPopup(context, roomInfo, anchorId, parentView, popupListener);
        }
        listPopup.show();
    }

    public void showGiftPopup(long anchorId, int showPropId,
                              boolean isGiftStar, boolean isFromHorn) {

        // A popup is rebuilt only for a new anchor or when none is held. Example: with a gift
        // popup held for anchor 10, another call for 10 does nothing, while a call for 11 builds
        // and shows a new one.
        if (this.anchorId != anchorId || giftPopup == null) {
            this.anchorId = anchorId;
            giftPopup = new GiftPopup(context, this.anchorId, showPropId, isGiftStar, isFromHorn);


            popupHost.show(giftPopup);
            popupHost.setStatInfo(null, "305", context);

            giftPopup.setListener(popupListener);

            giftPopup.setPopupWindow(popupHost.getWindow());

            // Each new gift popup installs its own dismiss listener. It releases the popup and
            // clears the field, so the next showGiftPopup rebuilds it even for the same anchor.
            popupHost.setDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (giftPopup != null) {
                        giftPopup.release();
                    }
                    giftPopup = null;
                }
            });

            // PopupWindow applies an animation style on its next show, so the style is set before
            // showWithGravity.
            popupHost.getWindow().setAnimationStyle(R.style.AnimationRightFade);
            popupHost.showWithGravity(Gravity.BOTTOM);
        }

    }


    private void showRankPopup() {
        if (rankPopup == null) {
            // Built once with the current anchorId. Its dismiss callback goes through
            // popupListener, so the delegate is told and the field is cleared as type 2.
            rankPopup = new RankPopup(context, parentView, null, anchorId, new EmojiPanel.OnRankClickListener() {
                @Override
                public void onRankDismiss() {
                    popupListener.onPopupDismissed(2);
                }
            }, roomInfo);
        }

        rankPopup.show();
    }

    public void updateListPopup(ArrayList<Long> audienceIds, ArrayList<Integer> visitNums) {
        if (listPopup != null) {
            // Updates are dropped while no list popup exists; a popup created later does not
            // receive them from here.
            listPopup.updateList(audienceIds, visitNums);
        }
    }

    @Override
    public void onResume3() {
        // Resume goes only to popups still held; ones cleared by a dismiss are skipped.
        if (listPopup != null) {
            listPopup.onResume3();
        }
        if (rankPopup != null) {
            rankPopup.onResume3();
        }
        if (giftPopup != null) {
            giftPopup.onResume3();
        }
    }

    @Override
    public void onPause3() {
        if (listPopup != null) {
            listPopup.onPause3();
        }
        if (rankPopup != null) {
            rankPopup.onPause3();
        }
        if (giftPopup != null) {
            giftPopup.onPause3();
        }
    }
}
