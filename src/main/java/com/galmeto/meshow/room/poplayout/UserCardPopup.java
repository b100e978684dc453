/*
 * Builds a user card as PopupContent for a PopupController and maps each button to an action code.
 * A card made with one of the plain constructors is shown from outside and reports clicks through
 * Callback. The container constructor lets the card show itself: update(RedPacketItem) loads the
 * packet's sender, clears the cached view and shows the card centred. The String overload reshows
 * the card and the long overload closes it. getView inflates and binds lazily, and release tells
 * whichever callbacks are set, then clears the view.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkcommon.popup.PopupController;
import com.galmeto.kkcommon.struct.RedPacketItem;
import com.galmeto.kkcommon.struct.UserBaseInfo;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

/**
 * 房间里的用户名片：头像、昵称、关注，以及送礼、@、踢出、禁言、举报等操作
 */
public class UserCardPopup implements PopupContent {

    /** 名片上的操作，type见onPopupAction */
    public interface Callback {
        /**
         * @param type -1看资料，1踢出，2禁言，3解除禁言，4举报，5送礼，6关闭，7@他
         */
        void onPopupAction(int type, long userId, String nickName, boolean isInRoom, String actorId);

        void onPopupDismiss();
    }

    public interface Listener {
        void onFollowClick(long userId);
    }

    private final Context context;
    private String nickName;
    private long userId;
    private boolean followed;
    private UserBaseInfo userInfo;
    private boolean isManager;
    /**
     * Starts true and changes only through onStateChanged for the card's own user; every action
     * passes it along.
     */
    private boolean inRoom = true;
    private Callback callback;
    private Listener listener;

    /**
     * Set only by the container constructor; while it is null, show and close do nothing.
     */
    private PopupController container;
    private EmojiPanel.PopupCallback popupCallback;
    private boolean owner;
    private boolean faceTouch;
    /**
     * The packet whose sender the card shows. It is set by update(RedPacketItem) and supplies the
     * avatar when there is no user info.
     */
    private RedPacketItem redPacket;

    private View contentView;

    public UserCardPopup(Context context, String nickName, long userId, boolean followed, UserBaseInfo info,
                         boolean fullScreen, int roomType, boolean isManager, int preferredIndex, boolean showAnim) {
        this(context, nickName, userId, followed, info, fullScreen, roomType, isManager, showAnim);
    }

    public UserCardPopup(Context context, String nickName, long userId, boolean followed, UserBaseInfo info,
                         boolean fullScreen, int roomType, boolean isManager, boolean showAnim) {
        this.context = context;
        this.nickName = nickName;
        this.userId = userId;
        this.followed = followed;
        this.userInfo = info;
        this.isManager = isManager;
    }

    /**
     * 红包发送者的名片，由自己弹出到container里
     */
    public UserCardPopup(Context context, PopupController container, boolean owner, long roomId,
                         EmojiPanel.PopupCallback callback) {
        this.context = context;
        this.container = container;
        this.owner = owner;
        this.userId = roomId;
        this.popupCallback = callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public void setFaceTouch(boolean faceTouch) {
        this.faceTouch = faceTouch;
    }

    /**
     * 名片上的用户进出房间
     */
    public void onStateChanged(boolean showing, long userId) {
        // Updates for other users are ignored, so only the displayed user's presence changes
        // inRoom.
        if (userId == this.userId) {
            inRoom = showing;
        }
    }

    /**
     * 换了房间，别的房间的名片不再显示
     */
    public void update(long roomId) {
        if (redPacket != null && redPacket.userId != roomId) {
            close(false);
        }
    }

    public void update(String packetId) {
        // Reshows the card only when the id matches the current packet; show clears the cached
        // view, so the card is rebuilt from the current fields.
        if (redPacket != null && TextUtils.equals(redPacket.packetId, packetId)) {
            show();
        }
    }

    /**
     * 显示红包发送者的名片
     */
    public void update(RedPacketItem item) {
        redPacket = item;
        userId = item.userId;
        // Falls back to nickname when nickName is empty, as the red-packet popups do.
        nickName = !TextUtils.isEmpty(item.nickName) ? item.nickName : item.nickname;
        // Clearing userInfo makes bindViews take the avatar from the packet's portrait128 instead
        // of a previous user's info.
        userInfo = null;
        show();
    }

    private void show() {
        if (container == null) {
            return;
        }
        // Dropping the cached view makes the next getView inflate and bind again with the newly
        // set user.
        contentView = null;
        container.show(this);
        container.showWithGravity(Gravity.CENTER);
    }

    public void close(boolean animate) {
        // Dismisses only when this card is the content currently showing, so another popup in the
        // same container is left alone.
        if (container != null && container.getContent() == this && container.isShowing()) {
            container.dismiss();
        }
    }

    @Override
    public View getView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.kk_user_card_popup, null);
            bindViews(contentView);
        }
        return contentView;
    }

    private void bindViews(View view) {
        ((TextView) view.findViewById(R.id.name)).setText(nickName);
        ((TextView) view.findViewById(R.id.text_id)).setText(String.valueOf(userId));
        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
        // The avatar comes from userInfo first, then from the red packet's portrait128, else
        // nothing. With no URL the layout's default image stays.
        String avatarUrl = userInfo != null ? userInfo.getAvatarUrl() : redPacket != null ? redPacket.portrait128 : null;
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(context.getApplicationContext()).load(avatarUrl).placeholder(R.drawable.kk_head_avatar_nosex).into(avatar);
        }
        final TextView followView = (TextView) view.findViewById(R.id.follow);
        // The follow button is hidden on the current user's own card, checked against the user id
        // held by AppSettings.
        followView.setVisibility(userId == AppSettings.getInstance().getUserId() ? View.GONE : View.VISIBLE);
        followView.setSelected(followed);
        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFollowClick(userId);
                }
                // The selection flips locally right after the listener is told, without waiting
                // for any result.
                followed = !followed;
                followView.setSelected(followed);
            }
        });
        bindAction(view, R.id.avatar, -1);
        bindAction(view, R.id.send_btn, 5);
        bindAction(view, R.id.btn_at, 7);
        bindAction(view, R.id.btn_report, 4);
        bindAction(view, R.id.close_btn, 6);
        View kick = view.findViewById(R.id.btn_kick);
        View mute = view.findViewById(R.id.btn_mute);
        // Kick and mute are shown only to managers or the owner, but their click handlers are
        // bound either way.
        kick.setVisibility(isManager || owner ? View.VISIBLE : View.GONE);
        mute.setVisibility(isManager || owner ? View.VISIBLE : View.GONE);
        bindAction(view, R.id.btn_kick, 1);
        bindAction(view, R.id.btn_mute, 2);
    }

    private void bindAction(View view, int id, final int type) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // With a Callback set, every action goes to it, close (6) included, and the
                    // card does not close itself. The actor id argument is the user id as text.
                    callback.onPopupAction(type, userId, nickName, inRoom, String.valueOf(userId));
                } else if (type == 6) {
                    close(false);
                } else if (popupCallback != null && redPacket != null && type == 5) {
                    popupCallback.onMenuRequested(redPacket);
                }
            }
        });
    }

    @Override
    public void release() {
        // Both callbacks may be set, and each one that is not null is told; popupCallback is
        // always given index 0.
        if (callback != null) {
            callback.onPopupDismiss();
        }
        if (popupCallback != null) {
            popupCallback.onPopupClosed(0);
        }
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
