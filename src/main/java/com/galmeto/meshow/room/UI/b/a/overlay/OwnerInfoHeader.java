/*
 * Fills the room owner's header with avatar, name, online count and follow button, and routes taps
 * on them to a RoomInfoCallback. bind must run first, since every other method uses the views it
 * looks up. bindUserInfo then loads the avatar, shortens long names and decides whether the follow
 * button shows; hideFollowButton and showFollowButton can later change it.
 */
package com.galmeto.meshow.room.UI.b.a.overlay;

import com.galmeto.kkcommon.CommonSetting;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.ActivityTracker;
import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

public class OwnerInfoHeader implements RoomHeaderView {
    public TextView nameText;
    public TextView onlineInfoText;
    public CircleImageView avatarView;
    public TextView followButton;

    /**
     * Tapping the name reaches onNameClick, while the avatar and the online-count text both reach
     * onAvatarClick.
     */
    @Override
    public void bind(View view, final EmojiPanel.RoomInfoCallback callback) {
        nameText = (TextView) view.findViewById(R.id.name);
        onlineInfoText = (TextView) view.findViewById(R.id.online_info);
        avatarView = (CircleImageView) view.findViewById(R.id.avatar);
        followButton = (TextView) view.findViewById(R.id.follow);
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onNameClick();
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAvatarClick();
            }
        });

        onlineInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAvatarClick();
            }
        });

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onFollowClick();
            }
        });
    }

    @Override
    public void bindUserInfo(RoomAlbumInfo userInfo) {
        // Only gender 1 gets the men's placeholder; every other value, including an unset one,
        // gets the women's. Glide shows it only until the avatar URL loads.
        int placeHolderResId = (userInfo.getGender() == 1) ? R.drawable.kk_head_avatar_men : R.drawable.kk_head_avatar_women;
        Glide.with(ActivityTracker.getAppContext()).load(userInfo.getAvatarUrl())
                .asBitmap()
                .placeholder(placeHolderResId).into(avatarView);

        String name = userInfo.getName();
        // A name whose getTextWidth is over 10 is cut with ellipsize(name, 4); shorter or empty
        // names are shown as they are.
        if (!TextUtils.isEmpty(name) && CommonUtil.getTextWidth(name) > 10) {
            name = ChatCallback.TextEllipsizer.ellipsize(name, 4);
        }
        nameText.setText(name);

        // The button is hidden only when the send-client-id setting is non-empty and the owner is
        // either already followed or has the same id as the local user; with an empty setting it
        // always shows.
        boolean isFromMe = !TextUtils.isEmpty(AppSettings.getInstance().getSendClientIdData());
        if (isFromMe && (CommonSetting.getInstance().isFollowed(userInfo.getUserId()) ||
                AppSettings.getInstance().getUserId() == userInfo.getUserId())) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideFollowButton() {
        // Records a page statistic with fixed ids on every hide; showFollowButton records nothing.
        PageStatReporter.insertNormalPageById("300", "30006");
        followButton.setVisibility(View.GONE);
    }

    @Override
    public void showFollowButton() {
        followButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOnlineCount(int onlineCount) {
        // The count comes before the localized suffix, so 25 shows as "25" followed by the
        // kk_onlive_num text.
        onlineInfoText.setText(onlineCount + ResourceUtil.getStringById(R.string.kk_onlive_num));
    }
}
