/*
 * Drives the overlay for a room without video: a notice view inside the given root layout and a
 * centred recommendation popup shown through the shared PopupController. Callers switch state with
 * the show and hide methods, and most view changes are posted to a Handler created in the
 * constructor, so they run later on that thread's looper in the order posted. onDestroy3 removes
 * anything still pending. Room info supplies the actor id used to look up recommended rooms and
 * the follow flag. The VideoStateListener decides whether recommendations appear and is told about
 * video visibility, recommendation clicks and follow changes.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.popup.PopupController;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.kkcommon.util.RecommendRoomCache;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.base.BaseMeshowFragment;
import com.galmeto.meshow.room.poplayout.NoVideoRecommendPop;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

import java.util.ArrayList;

public class NoVideoPanel extends BasePanel implements RoomPanelListener.StateListener,
        RoomPanelListener.ShowHideListener {

    Context context;
    View rootView;
    EmojiPanel.VideoStateListener visibilityListener;
    View noVideoRoot;
    TextView noVideoNotice;
    RoomAlbumInfo roomInfo;
    /**
     * The first two recommended rooms; either may be null. They are read when the posted popup
     * runnable runs, not when they are stored.
     */
    RoomNode topUser;
    RoomNode nextUser;
    PopupController popupHolder;
    Handler handler;

    /**
     * Refreshed in onRoomInfo and before each popup is built, but skipped for visitors, so it
     * keeps its last value (false at start).
     */
    boolean isFollowed = false;

    public NoVideoPanel(Context context, View view, PopupController popupHolder, EmojiPanel.VideoStateListener visibilityListener) {
        this.context = context;
        this.rootView = view;
        this.visibilityListener = visibilityListener;
        // The notice text view is looked up inside the no-video root, so the root layout must
        // contain both ids.
        noVideoRoot = view.findViewById(R.id.no_video_data_root);
        noVideoNotice = (TextView) noVideoRoot.findViewById(R.id.novideo_notice);
        this.popupHolder = popupHolder;

        handler = new Handler();
    }

    @Override
    public void onDestroy3() {
        // Drops every pending posted runnable so none of them touches views after teardown.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRoomInfo(RoomAlbumInfo roomNode) {
        this.roomInfo = roomNode;
        // For a signed-in user this calls getActorId, so roomNode must not be null.
        if (!AppSettings.getInstance().isVisitor()) {
            isFollowed = AppSettings.getInstance().getUserInfo().hasInFollows(roomInfo.getActorId());
        }
    }

    @Override
    public void onActorLeft() {
        super.onActorLeft();
        if (popupHolder != null) {
            popupHolder.dismiss();
        }
    }

    public void showNoVideoHint() {

        // Shows the notice with the back-soon text and tells the listener that video is hidden.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (noVideoRoot != null) {
                    noVideoRoot.setVisibility(View.VISIBLE);
                    noVideoNotice.setText(R.string.kk_room_actor_right_back);
                }

                if (visibilityListener != null) {
                    visibilityListener.onVideoVisibilityChanged(false);
                }
            }
        });
    }

    /**
     * A second call before the posted runnable runs overwrites these fields, so the earlier
     * request shows the later users.
     */
    public void showTopUsers(RoomNode topUser, RoomNode nextUser) {

        this.topUser = topUser;
        this.nextUser = nextUser;

        showPopup();
    }

    public void showNoVideoNotice() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (noVideoRoot != null) {
                    noVideoRoot.setVisibility(View.VISIBLE);
                    noVideoNotice.setText(R.string.kk_room_no_video_data);
                }
            }
        });
    }

    void showPopup() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Any current popup content is dismissed first, whatever its type, so only one
                // popup is up at a time.
                if (popupHolder.isShowing()) {
                    popupHolder.dismiss();
                }

                // Follow state is read again at show time, so follows changed since onRoomInfo are
                // reflected.
                if (!AppSettings.getInstance().isVisitor()) {
                    isFollowed = AppSettings.getInstance().getUserInfo().hasInFollows(roomInfo.getActorId());
                }

                NoVideoRecommendPop layout = new NoVideoRecommendPop(roomInfo, isFollowed, context, topUser, nextUser);
                layout.setListener(new NoVideoRecommendPop.RecommendListener() {
                    @Override
                    public void onRoomClick(RoomNode user) {
                        // The popup closes before the chosen room is handed to the listener.
                        popupHolder.dismiss();
                        if (visibilityListener != null) {
                            visibilityListener.onRecommendClick(user);
                        }
                    }

                    @Override
                    public void onFollowClick(boolean isFollow) {

                        // Only reports the toggle; isFollowed is not changed here and is read
                        // again when the next popup is built.
                        if (visibilityListener != null) {
                            visibilityListener.onFollowChanged(isFollow);
                        }
                    }

                    @Override
                    public void onClose() {
                        popupHolder.dismiss();
                    }
                });
                // The content is set first and then shown centred.
                popupHolder.show(layout);
                popupHolder.showWithGravity(Gravity.CENTER);
            }
        });
    }

    public void showHasVideo() {
        Logger.debug("hsw", "0124=== showHasVideo");
        // Reports video as visible to the listener; hideNoVideo hides the same views without
        // reporting anything.
        hidePopupAndNotify(true);
    }

    public void hideNoVideo() {
        Logger.debug("hsw", "0124=== hideNoVideo");
        hidePopupAndNotify(false);
    }

    private void hidePopupAndNotify(final boolean notify) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (popupHolder.isShowing()) {
                    // Only the recommendation popup is dismissed; other content held by the shared
                    // controller stays up.
                    if (popupHolder.getContent() instanceof NoVideoRecommendPop) {
                        popupHolder.dismiss();
                    }
                }
                noVideoRoot.setVisibility(View.GONE);

                if (notify && visibilityListener != null) {
                    visibilityListener.onVideoVisibilityChanged(true);
                }
            }
        });

    }

    @Override
    public void onStateChanged(boolean isNetLose, long postId) {
        if (isNetLose) {
            // A network loss is recorded as a page statistic with fixed codes.
            PageStatReporter.insertNormalPage(context, "311", "31102");
        }
        // Pushes the network state only into an open recommendation popup; nothing is kept for a
        // popup built later.
        if (popupHolder.isShowing() && popupHolder.getContent() instanceof NoVideoRecommendPop)
            ((NoVideoRecommendPop) popupHolder.getContent()).updateState(isNetLose);
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void setPanelVisible(boolean visible) {

        super.setPanelVisible(visible);

        // Checks run only when the panel is visible after the base call, the caller asked for
        // visible and the room-active flag is set. Resetting the flag afterwards limits this to
        // one check per activation.
        if (isVisible() && visible && BaseMeshowFragment.isRoomActive()) {

            checkTopUsers();

            BaseMeshowFragment.resetRoomActive();
        }
    }

    @Override
    public void onHide() {
        // The popup request is posted before the notice, so both run in that order on the handler.
        checkTopUsers();
        showNoVideoNotice();

        if (visibilityListener != null) {
            visibilityListener.onVideoVisibilityChanged(false);
        }

        Logger.debug("hsw", "0124=== hide Video");
    }

    protected void checkTopUsers() {

        // Unlike other callers, this dereferences visibilityListener without a null check, and it
        // needs roomInfo to be set. If the cache fills [A], the popup gets A and null; an empty
        // result still shows the popup with both null.
        if (visibilityListener.shouldShowRecommend()) {
            ArrayList<RoomNode> users = new ArrayList<RoomNode>();
            RecommendRoomCache.getInstance().getRecommendRooms(roomInfo.getActorId(), users);

            showTopUsers(users.size() > 0 ? users.get(0) : null,
                    users.size() > 1 ? users.get(1) : null);
        }
    }

    @Override
    public void onShow() {
        // Does the same work as hideNoVideo but without logging, and never notifies the listener.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (popupHolder.isShowing()) {
                    if (popupHolder.getContent() instanceof NoVideoRecommendPop) {
                        popupHolder.dismiss();
                    }
                }
                noVideoRoot.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void refresh() {
        // Only reports video as hidden to the listener; the overlay views are not touched.
        if (visibilityListener != null) {
            visibilityListener.onVideoVisibilityChanged(false);
        }
    }
}
