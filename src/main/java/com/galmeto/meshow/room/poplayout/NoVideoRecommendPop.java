/*
 * Builds the notice shown when the anchor has no video. It shows the room name, a state line, a
 * follow toggle, a close button and up to two recommended rooms. getView inflates and wires the
 * view once, and each tap goes to the RecommendListener if one is set. The follow state is kept
 * locally and flipped on every tap, so the button changes at once, whatever the listener does.
 * updateState switches the state line between the network and no-video messages, and release drops
 * the view so the next getView builds it again.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.meshow.room.R;

/**
 * 主播不在时的提示：关注主播，或去看推荐的两个直播间
 */
public class NoVideoRecommendPop implements PopupContent {

    public interface RecommendListener {
        void onRoomClick(RoomNode room);

        /** isFollow为点击前是否已关注 */
        void onFollowClick(boolean isFollow);

        void onClose();
    }

    private final RoomAlbumInfo roomInfo;
    /**
     * Starts from the constructor's value and is flipped by each follow tap; it is also kept
     * across release and a new getView.
     */
    private boolean followed;
    private final Context context;
    private final RoomNode topUser;
    private final RoomNode nextUser;
    private RecommendListener listener;
    private View contentView;
    /**
     * Null before getView and after release, so updateState changes nothing then.
     */
    private TextView stateText;

    public NoVideoRecommendPop(RoomAlbumInfo roomInfo, boolean isFollowed, Context context, RoomNode topUser,
                               RoomNode nextUser) {
        this.roomInfo = roomInfo;
        this.followed = isFollowed;
        this.context = context;
        this.topUser = topUser;
        this.nextUser = nextUser;
    }

    public void setListener(RecommendListener listener) {
        this.listener = listener;
    }

    /**
     * 断网时提示网络不稳定，否则提示主播不在
     */
    public void updateState(boolean isNetLose) {
        // Calls made before the view exists are lost; getView always starts with the no-video
        // message.
        if (stateText != null) {
            stateText.setText(isNetLose ? R.string.kk_live_room_net_state_shake : R.string.kk_room_no_video_data);
        }
    }

    @Override
    public View getView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.kk_no_video_recommend, null);
            ((TextView) contentView.findViewById(R.id.name)).setText(roomInfo != null ? roomInfo.getRoomName() : "");
            stateText = (TextView) contentView.findViewById(R.id.novideo_notice);
            // A freshly built view always starts with the no-video message, whatever was passed to
            // updateState before.
            updateState(false);
            final TextView followView = (TextView) contentView.findViewById(R.id.follow);
            followView.setSelected(followed);
            followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener gets the state from before the tap, and only then is the
                        // local state flipped and shown.
                        listener.onFollowClick(followed);
                    }
                    followed = !followed;
                    followView.setSelected(followed);
                }
            });
            contentView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            });
            // Each recommended slot is hidden when its room is null, so zero, one or two rooms can
            // show.
            bindRoom(contentView.findViewById(R.id.top_user_layout), topUser);
            bindRoom(contentView.findViewById(R.id.next_user_layout), nextUser);
        }
        return contentView;
    }

    /**
     * Binds one recommended room, or hides the slot when there is none, and routes taps on the
     * slot to onRoomClick.
     */
    private void bindRoom(View layout, final RoomNode room) {
        if (room == null) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        ((TextView) layout.findViewById(R.id.room_name)).setText(room.roomName);
        ImageView thumb = (ImageView) layout.findViewById(R.id.iv_cover);
        // Prefers the small room thumbnail and falls back to the avatar when the thumbnail is
        // empty.
        String url = !TextUtils.isEmpty(room.roomThumbSmall) ? room.roomThumbSmall : room.avatar;
        // With neither image, no load starts, and the cover keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context.getApplicationContext()).load(url).into(thumb);
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRoomClick(room);
                }
            }
        });
    }

    /**
     * Only the view references are dropped; the follow state and the listener remain.
     */
    @Override
    public void release() {
        contentView = null;
        stateText = null;
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }

    /**
     * Spans the full width and wraps its height.
     */
    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getAnimationStyle() {
        return 0;
    }

    @Override
    public Drawable getBackground() {
        return new ColorDrawable(0);
    }

    @Override
    public boolean isFocusable() {
        return true;
    }
}
