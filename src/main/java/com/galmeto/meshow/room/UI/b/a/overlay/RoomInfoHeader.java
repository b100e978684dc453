/*
 * Runs a room header that shows either the room owner or a visitor, plus a cover that slides aside
 * to announce the next actor. bindUserInfo records the owner, bindVisitor switches the name and
 * follow button to a visitor, and resume switches them back. currentUserId records which one is
 * shown, and the click handlers compare it with the owner's id to choose whom to act on. While
 * paused, bindUserInfo stores the owner but leaves the name, current id and follow button alone
 * until resume. Clicks reach the listener cast to GuestActionCallback, so bind needs a listener of
 * that type.
 */
package com.galmeto.meshow.room.UI.b.a.overlay;

import com.galmeto.kkcommon.CommonSetting;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galmeto.kkcommon.ActivityTracker;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.animation.SimpleAnimationListener;
import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.struct.UserBaseInfo;
import com.galmeto.kkcommon.util.AnimationHelper;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;
import com.galmeto.meshow.room.UI.actor.MeshowProgramFragment.GuestActionCallback;

public class RoomInfoHeader implements RoomHeaderView {

    TextView nameText;
    TextView roomNameText;
    TextView visitorNumText;
    TextView nextTitleText;
    TextView nextActorNameText;
    TextView followButton;
    View nextActorPanel;
    ImageView avatarImage;
    View rootView;
    View channelCover;
    View roomInfoPanel;
    /**
     * Set by bindVisitor and never cleared, so it still holds the last visitor after resume.
     */
    UserBaseInfo visitorInfo;
    RoomAlbumInfo userInfo;
    EmojiPanel.RoomInfoCallback listener;
    /**
     * The owner's user id, or for a visitor the value of getTimeStamp, which this class uses as
     * the visitor's id in both the follow check and the click handlers.
     */
    long currentUserId;
    private View ownerInfoView;
    /**
     * Saved on every bindUserInfo, even while paused, so resume can show the owner's name later.
     */
    private String nickname;
    /**
     * Not assigned in this class, so it stays 0f; slideIn and slideOut move ownerInfoView between
     * -500 and 0.
     */
    private float originalTranslationY;
    private boolean isPaused;

    public long getCurrentUserId() {
        return currentUserId;
    }

    @Override
    public void bind(View view, EmojiPanel.RoomInfoCallback listener) {
        this.listener = listener;
        rootView = view;
        roomInfoPanel = view.findViewById(R.id.base_roominfo_panel);
        ownerInfoView = view.findViewById(R.id.owner_info);
        nameText = (TextView) view.findViewById(R.id.name);
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a visitor is shown, act on the visitor instead of the room owner
                if (currentUserId != userInfo.getUserId()
                        && visitorInfo != null) {
                    ((GuestActionCallback) RoomInfoHeader.this.listener).onProfileClick(visitorInfo);
                } else {
                    ((GuestActionCallback) RoomInfoHeader.this.listener).onProfileClick(userInfo);
                }
            }
        });

        followButton = (TextView) view.findViewById(R.id.follow);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the ids differ, this picks visitorInfo without checking it for null, unlike
                // the name click above.
                if (currentUserId == userInfo.getUserId()) {
                    ((GuestActionCallback) RoomInfoHeader.this.listener).onFollowToggle(userInfo);
                } else {
                    ((GuestActionCallback) RoomInfoHeader.this.listener).onFollowToggle(visitorInfo);
                }
            }
        });

        avatarImage = (ImageView) view.findViewById(R.id.channel_avatar);
        roomNameText = (TextView) view.findViewById(R.id.room_name);
        visitorNumText = (TextView) view.findViewById(R.id.visitor_num);

        nextActorPanel = view.findViewById(R.id.nextactor_panel);
        nextTitleText = (TextView) view.findViewById(R.id.next_title);
        nextActorNameText = (TextView) view.findViewById(R.id.next_actor_name);

        channelCover = rootView.findViewById(R.id.channel_cover);

    }

    @Override
    public void bindUserInfo(final RoomAlbumInfo userInfo) {
        this.userInfo = userInfo;
        int placeHolderResId = (userInfo.getGender() == 1) ? R.drawable.kk_head_avatar_men : R.drawable.kk_head_avatar_women;
        // With no big avatar URL the image is cleared to empty; the gender placeholder appears
        // only while a load is running.
        if (!TextUtils.isEmpty(userInfo.getBigAvatarUrl())) {
            final ImageView avatar = avatarImage;
            Glide.with(ActivityTracker.getAppContext()).load(userInfo.getBigAvatarUrl())
                    .asBitmap()
                    .placeholder(placeHolderResId).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                    showBitmap(bitmap, glideAnimation);
                }

                public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    avatar.setImageBitmap(bitmap);
                }
            });
        } else {
            avatarImage.setImageDrawable(null);
        }
        this.nickname = userInfo.getName();
        // This text shows the numeric id, e.g. owner 12345 shows "12345", not a room title.
        roomNameText.setText(String.valueOf(userInfo.getUserId()));

        // While a visitor is shown and paused, this keeps the visitor's name and follow state;
        // resume applies the owner's later.
        if (isPaused) {
            return;
        }

        String name = formatName(userInfo.getName());
        nameText.setText(name);
        currentUserId = userInfo.getUserId();

        // Same follow rule as bindVisitor and resume: hide only when the client-id setting is
        // non-empty and the owner is followed or is the local user.
        boolean isFromMe = !TextUtils.isEmpty(AppSettings.getInstance().getSendClientIdData());
        if (isFromMe && (CommonSetting.getInstance().isFollowed(userInfo.getUserId()) ||
                AppSettings.getInstance().getUserId() == userInfo.getUserId())) {
            hideFollowButton();
        } else {
            showFollowButton();
        }
    }

    /**
     * null or empty becomes "", names with getTextWidth over 10 become ellipsize(name, 4), and
     * others pass unchanged, so resume can pass a null nickname.
     */
    private String formatName(String name) {
        if (TextUtils.isEmpty(name)) {
            name = "";
        } else if (!TextUtils.isEmpty(name) && CommonUtil.getTextWidth(name) > 10) {
            name = ChatCallback.TextEllipsizer.ellipsize(name, 4);
        }
        return name;
    }

    @Override
    public void hideFollowButton() {
        followButton.setVisibility(View.GONE);
        // Hidden button: 14dp margins on both sides of the name; shown: 14dp on the left only.
        // E.g. at screenDensity 3.0 each margin is (int) 42.0 = 42 px.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nameText.getLayoutParams();
        lp.setMargins((int) (14 * AppConfig.screenDensity), 0, (int) (14 * AppConfig.screenDensity), 0);
    }

    @Override
    public void showFollowButton() {
        followButton.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nameText.getLayoutParams();
        lp.setMargins((int) (14 * AppConfig.screenDensity), 0, 0, 0);
    }

    @Override
    public void setOnlineCount(int onlineCount) {
        // Same format as the owner header: the count followed by the kk_onlive_num text.
        visitorNumText.setText(onlineCount + ResourceUtil.getStringById(R.string.kk_onlive_num));
    }

    /**
     * Does not look at isPaused, so it always replaces the name and current id with the visitor's.
     * Clearing the cover animation puts the cover back if a next-actor slide was running.
     */
    public void bindVisitor(UserBaseInfo userInfo) {
        this.visitorInfo = userInfo;
        currentUserId = userInfo.getTimeStamp();

        String name = formatName(userInfo.getUserName());
        nameText.setText(name);
        boolean isFromMe = !TextUtils.isEmpty(AppSettings.getInstance().getSendClientIdData());
        if (isFromMe && (CommonSetting.getInstance().isFollowed(userInfo.getTimeStamp()) ||
                AppSettings.getInstance().getUserId() == userInfo.getTimeStamp())) {
            hideFollowButton();
        } else {
            showFollowButton();
        }
        channelCover.clearAnimation();
    }


    /**
     * Shows the room panel at once, without the cover animation that hideNextActor runs.
     */
    public void showRoomInfo() {
        nextActorPanel.setVisibility(View.GONE);
        roomInfoPanel.setVisibility(View.VISIBLE);
    }

    /**
     * The cover slides with AnimationHelper values 500 and 0 to -310, and hideNextActor plays 500
     * and -310 to 0 to bring it back. The panels swap only when the slide ends. Each call posts
     * its own ten-second hide, and nothing here cancels a hide already posted.
     */
    public void showNextActor(final String nextActorName) {
        channelCover.clearAnimation();
        TranslateAnimation ani = AnimationHelper.createTranslateAnimation(500,
                0, -310, 0, 0);
        ani.setRepeatCount(0);
        channelCover.startAnimation(ani);
        ani.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                roomInfoPanel.setVisibility(View.GONE);
                nextActorPanel.setVisibility(View.VISIBLE);
                nextTitleText.setVisibility(View.VISIBLE);
                nextActorNameText.setVisibility(View.VISIBLE);

                nextActorNameText.setText(nextActorName);
                // Show the next actor's name for ten seconds, then slide the cover back
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideNextActor();
                    }
                }, 10 * 1000);
            }
        });


    }

    /**
     * Clears the texts at once, then half a second later slides the cover back and shows the room
     * panel as that slide starts. In all: ten seconds of the name, 500 ms of an empty panel, then
     * the return slide.
     */
    private void hideNextActor() {
        nextTitleText.setVisibility(View.GONE);
        nextActorNameText.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                channelCover.clearAnimation();
                TranslateAnimation ani = AnimationHelper.createTranslateAnimation(500,
                        -310, 0, 0, 0);
                ani.setRepeatCount(0);
                channelCover.startAnimation(ani);
                nextActorPanel.setVisibility(View.GONE);
                roomInfoPanel.setVisibility(View.VISIBLE);
                ani.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }
                });
            }
        }, 500);
    }

    /**
     * Needs a prior bindUserInfo, because it reads userInfo. It puts back the owner's name,
     * current id and follow state, even if a visitor was shown.
     */
    public void resume() {
        isPaused = false;
        nameText.setText(formatName(nickname));

        boolean isFromMe = !TextUtils.isEmpty(AppSettings.getInstance().getSendClientIdData());
        currentUserId = userInfo.getUserId();

        if (isFromMe && (CommonSetting.getInstance().isFollowed(userInfo.getUserId()) ||
                AppSettings.getInstance().getUserId() == userInfo.getUserId())) {
            hideFollowButton();
        } else {
            showFollowButton();
        }
    }

    public void pause() {
        // Only sets the flag; the effect shows in bindUserInfo, which then leaves the name,
        // current id and follow button alone.
        isPaused = true;
    }

    /**
     * Moves ownerInfoView from -500 px to originalTranslationY over 300 ms; slideOut plays the
     * reverse. Neither stops an animation already running, so overlapping calls both write
     * translationY.
     */
    public void slideIn() {
        ValueAnimator animator = ValueAnimator.ofFloat(-500f, originalTranslationY);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ownerInfoView.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    public void slideOut() {
        ValueAnimator animator = ValueAnimator.ofFloat(originalTranslationY, -500f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ownerInfoView.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Stops any cover slide and shows room info, then sets the cover's left margin to 107dp, e.g.
     * (int) (107 * 2.0) = 214 px at density 2.0.
     */
    public void resetCoverLayout() {
        channelCover.clearAnimation();
        nextActorPanel.setVisibility(View.GONE);
        roomInfoPanel.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) channelCover.getLayoutParams();
        lp.setMargins((int) (107 * AppConfig.screenDensity), 0, 0, 0);
    }
}
