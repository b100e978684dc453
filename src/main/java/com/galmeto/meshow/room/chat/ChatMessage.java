/*
 * Builds one room chat line as a styled SpannableStringBuilder when the object is created. The
 * line holds an optional stealth icon, an identity icon, a level badge, clickable sender (and
 * receiver) names, and then the body, whose leading mentions are clickable. Later the chat list
 * passes a ChatItemHolder to onResult, which shows the emotion image or attaches the animated
 * emoji spans, binds the avatar and sets the prepared text. onEvent supplies the ChatDataHandler
 * that every click span and the avatar listener read only when clicked, so a click before onEvent
 * does nothing. onRetry empties the built text and drops the cached animation.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.room.chat.ApngEmoSpan;
import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.chat.ScaledImageSpan;
import com.galmeto.kkcommon.room.flyway.HighlightSpan;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.LevelResUtil;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.apng.ApngDrawable;
import com.galmeto.kkcommon.util.apng.ApngLoader;
import com.galmeto.kkcommon.util.apng.listener.ApngImageLoadingListener;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.util.RoomLevelUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 房间聊天消息
 */
public class ChatMessage implements ChatCallback<ChatItemHolder>, ChatCallback.ChatEvent {

    private static final String TAG = ChatMessage.class.getSimpleName();
    public static final int defaultColor = Color.parseColor("#474747");

    /**
     * 发送人的Uid
     */
    private long userId = 0;

    /**
     * 图片消息
     */
    private boolean imageMode = false;

    /**
     * Only used in image mode, where it becomes part of the emotion URL and the local cache key.
     */
    private int imageId = 0;
    /**
     * 被@的用户昵称及其用户ID
     */
    private HashMap<String, Long> mentionedUsers;

    private Context context;

    private String senderName;

    private int richLevel;

    private int ownerLevel;

    private boolean isMystery = false;

    private boolean isPrivate = false;

    private int identityLevel = 0;

    private int userType;

    private ArrayList<Integer> badgeIds;

    /**
     * Kept public and final so onResult can bind the avatar and report this member on an avatar
     * click.
     */
    public final RoomMember fromUser;

    /**
     * The finished message. Each span offset below is computed from its current length right after
     * an append, so the order of appends in buildMessage and appendSender decides where every span
     * lands.
     */
    private SpannableStringBuilder text = new SpannableStringBuilder();

    private SpannableStringBuilder bufferText = new SpannableStringBuilder();

    private ChatItemHolder holder;

    private ChatDataHandler listener;

    /**
     * Decoded animated emotion cached after the first load, so a later bind of the same message
     * reuses it instead of reading the file again.
     */
    private ApngDrawable animationDrawable;

    /**
     * Throws before anything is built if the sender is null. All fields are copied from the sender
     * first because buildMessage reads identityLevel, userType, imageMode and mentionedUsers.
     */
    public ChatMessage(Context context, RoomMember from, boolean isPrivate, RoomMember to, CharSequence content,
                       boolean isImageOnly, int imageId, boolean isFollowed, HashMap<String, Long> mentionedUsers) {
        if (from == null) {
            throw new NullPointerException("message send from can't be null");
        }
        this.context = context;
        fromUser = from;
        senderName = from.getNickName();
        richLevel = from.getRichLevel();
        ownerLevel = from.actorLevel;
        userType = from.getUserType();
        this.isPrivate = isPrivate;
        this.isMystery = from.isMystery();
        badgeIds = from.badgeIds;
        identityLevel = from.roomIdentity;
        this.userId = from.getUserId();
        imageMode = isImageOnly;
        this.imageId = imageId;
        this.mentionedUsers = mentionedUsers;
        // Must stay last in the constructor; moving it above the assignments would build the line
        // from default field values.
        buildMessage(from, to, content);
    }

    public ChatMessage(Context context, RoomMember from, boolean isPrivate, RoomMember to, CharSequence content,
                       boolean isImageOnly, int imageId, HashMap<String, Long> mentionedUsers) {
        // Delegates with isFollowed false.
        this(context, from, isPrivate, to, content, isImageOnly, imageId, false, mentionedUsers);
    }

    /**
     * 用户消息
     *
     * @param from         发送消息用户
     * @param to           接收消息用户
     */
    public ChatMessage(Context context, RoomMember from, boolean isPrivate, RoomMember to, CharSequence content,
                       boolean isImageOnly, int imageId) {
        // Delegates with a null mention map, so the body is appended without any mention handling.
        this(context, from, isPrivate, to, content, isImageOnly, imageId, null);
    }

    private void buildMessage(RoomMember from, RoomMember to, CharSequence content) {
        // 占位文本末尾的空格不被图片替换
        if (from.isMystery()) {
            // "isMys " has length 6, so the icon span covers [0, 5): the five letters are drawn as
            // the icon.
            String tip = "isMys ";
            text.append(tip);
            // The cast requires this resource to be a bitmap. Bounds are a 14dp square, for
            // example 42x42 px at screenDensity 3.
            BitmapDrawable icon = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_room_stealth_v_icon);
            icon.setGravity(Gravity.CENTER);
            icon.setBounds(0, 0, (int) (14 * AppConfig.screenDensity), (int) (14 * AppConfig.screenDensity));
            text.setSpan(new ScaledImageSpan(icon), 0, tip.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Set only by identity level 10 and passed on to appendSender.
        boolean isGuardTextColor = false;
        if (!from.isMystery()) {
            int iconId = 0;
            // Levels 1 and 6, and any value not listed, leave iconId at 0, so no identity icon is
            // added. Level 2 picks one of three admin icons by userType.
            switch (identityLevel) {
                case 1:
                    iconId = 0;
                    break;
                case 2:
                    if (this.userType == 100001) {
                        iconId = R.drawable.kk_room_admin2_icon;
                    } else if (this.userType == 100004) {
                        iconId = R.drawable.kk_room_admin3_icon;
                    } else {
                        iconId = R.drawable.kk_room_admin1_icon;
                    }
                    break;
                case 3:
                    iconId = R.drawable.kk_room_owner_icon;
                    break;
                case 4:
                    iconId = R.drawable.kk_room_offical_icon;
                    break;
                case 5:
                    iconId = R.drawable.kk_room_agency_icon;
                    break;
                case 6:
                    iconId = 0;
                    break;
                case 7:
                    iconId = R.drawable.kk_room_inspector_icon;
                    break;
                case 8:
                    iconId = R.drawable.kk_room_training_icon;
                    break;
                case 9:
                    iconId = R.drawable.kk_room_operating_icon;
                    break;
                case 10:
                    iconId = R.drawable.kk_room_guard_icon;
                    isGuardTextColor = true;
                    break;
            }
            if (iconId > 0) {
                String tip = "ident ";
                text.append(tip);
                BitmapDrawable icon = (BitmapDrawable) context.getResources().getDrawable(iconId);
                icon.setGravity(Gravity.CENTER);
                icon.setBounds(0, 0, (int) (14 * AppConfig.screenDensity), (int) (14 * AppConfig.screenDensity));
                // Same placeholder pattern at the current end. With "isMys " already present
                // (length 6), appending "ident " gives length 12 and the span [6, 11).
                text.setSpan(new ScaledImageSpan(icon), text.length() - tip.length(), text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (!from.isMystery()) {
            int resid = -1;
            int width = 0;
            // Identity level 3 shows the actor level badge at a fixed 27dp width, and only when
            // ownerLevel is above 0. Other levels show the rich level badge, with a width from
            // RoomLevelUtil, whenever richLevel is 0 or more. resid stays -1 when no badge
            // applies.
            if (identityLevel == 3) {
                if (ownerLevel > 0) {
                    resid = ResourceUtil.getActorLevelResId(ownerLevel);
                    width = (int) (27 * AppConfig.screenDensity);
                }
            } else {
                if (richLevel >= 0) {
                    resid = LevelResUtil.getRichLevelResId(richLevel);
                    width = RoomLevelUtil.getRichLevelWidth(richLevel);
                }
            }
            if (resid != -1) {
                BitmapDrawable img = (BitmapDrawable) context.getResources().getDrawable(resid);
                img.setGravity(Gravity.CENTER);
                // The height is fixed at 14dp while the width depends on the badge type chosen
                // above.
                img.setBounds(0, 0, width, (int) (14 * AppConfig.screenDensity));
                String tip = "richLv ";
                text.append(tip);
                text.setSpan(new ScaledImageSpan(img), text.length() - tip.length(), text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The name is appended after the icons so it follows them, and before the body so the
        // colon or "say" text sits between them.
        appendSender(from, to, isGuardTextColor);
        // Image-only messages get no body text; bindContent shows the picture in the holder
        // instead.
        if (!imageMode) {
            String contentString = content.toString();
            if (mentionedUsers != null && mentionedUsers.size() > 0) {
                // Each entry is checked once, in the map's iteration order, against whatever
                // prefix is still left after earlier matches.
                for (Map.Entry<String, Long> entry : mentionedUsers.entrySet()
                        ) {
                    String name = entry.getKey();
                    Long userId = entry.getValue();
                    if (contentString.startsWith(name + " ")) {
                        //去掉缓存文本中的前缀
                        contentString = contentString.substring(name.length() + 1);
                        text.append(name + " ");
                        HighlightSpan span = new HighlightSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (listener != null) {
                                    listener.onRoomId(userId);
                                }
                            }
                        };
                        span.setColor(colorGold);
                        text.setSpan(span, text.length() - name.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // Takes the tail of the original CharSequence rather than contentString, so spans
            // carried by the content (such as emoji spans found later in bindContent) are kept.
            // With "Bob hello" (9) and "hello" (5) it copies from index 4.
            text.append(content.subSequence(content.length() - contentString.length(), content.length()));
            // Only the body just appended is colored white; name and mention spans keep their own
            // colors.
            text.setSpan(new ForegroundColorSpan(Color.WHITE), text.length() - contentString.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Appends the sender name as a clickable span reporting the sender's id. With a receiver, it
     * then adds the "to" string, an optional stealth icon, the receiver's clickable name and the
     * "say" string; without one it adds a colon.
     */
    private void appendSender(RoomMember from, RoomMember to, boolean guardTextColor) {
        String sender = from.getShowName();
        final long fromUserId = from.getUserId();
        text.append(sender);
        HighlightSpan span = new HighlightSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    // listener is read at click time, so spans built before onEvent still work
                    // once a handler is set.
                    listener.onRoomId(from.getUserId());
                }
            }
        };
        // A user type of 100004, or a stealth sender, gets the kk_ff0084 color resource instead of
        // the normal name color.
        if (from.getUserType() == 100004 || from.isMystery()) {
            span.setColor(context.getResources().getColor(R.color.kk_ff0084));
        } else if (guardTextColor) {
            span.setColor(context.getResources().getColor(R.color.kk_message_normal_name));
        } else {
            span.setColor(context.getResources().getColor(R.color.kk_message_normal_name));
        }
        text.setSpan(span, text.length() - sender.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (to != null) {
            String tipTo = context.getString(R.string.kk_to);
            text.append(tipTo);
            text.setSpan(new ForegroundColorSpan(Color.WHITE), text.length() - 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (to.isMystery()) {
                String tip = "isMys ";
                text.append(tip);
                BitmapDrawable icon = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_room_stealth_v_icon);
                icon.setGravity(Gravity.CENTER);
                icon.setBounds(0, 0, (int) (14 * AppConfig.screenDensity), (int) (14 * AppConfig.screenDensity));
                // Same placeholder trick as in buildMessage: the icon replaces "isMys" and the
                // trailing space stays as a gap before the receiver's name.
                text.setSpan(new ScaledImageSpan(icon), text.length() - tip.length(), text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            String receiver = to.getShowName();
            final long toUserId = to.getUserId();
            text.append(receiver);
            span = new HighlightSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onRoomId(to.getUserId());
                    }
                }
            };
            // Only the user type decides the receiver's color; a stealth receiver is not given the
            // special color here.
            if (to.getUserType() == 100004) {
                span.setColor(context.getResources().getColor(R.color.kk_ff0084));
            } else {
                span.setColor(context.getResources().getColor(R.color.kk_message_normal_name));
            }
            text.setSpan(span, text.length() - receiver.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            String tipSay = context.getString(R.string.kk_say);
            text.append(tipSay);
            text.setSpan(new ForegroundColorSpan(Color.WHITE), text.length() - context.getString(R.string.kk_say).length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // The colon takes the same color as a sender of that user type.
            text.append(":");
            if (from.getUserType() == 100004) {
                text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.kk_ff0084)), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.kk_message_normal_name)), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Called with the view holder for this row. A null holder is ignored. The text is set last,
     * after bindContent has prepared the emoji spans.
     */
    @Override
    public void onResult(ChatItemHolder holder) {
        if (holder != null) {
            // Stored because the asynchronous animation callback in bindContent writes into this
            // field rather than its argument, so the image goes to the most recently bound holder.
            this.holder = holder;
            bindContent(holder);
            new AvatarHolder(fromUser).bindAvatar(holder.avatar);
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onUserInfo(fromUser);
                    }
                }
            });

            // The badge view is only made visible here; this method never hides it.
            if (fromUser.badgeIds != null && fromUser.badgeIds.size() > 0) {
                holder.badgeView.setVisibility(View.VISIBLE);

            }
            holder.messageView.setText(text);
        }
    }

    /**
     * In image mode the emotion is shown in avatarView. When the new animated emotion setting is
     * on, the first bind loads a static bitmap from prefix + imageId + suffix and, if a cached
     * animation file exists, replaces it with the decoded animation. Later binds reuse the cached
     * drawable.
     */
    private void bindContent(final ChatItemHolder itemHolder) {
        if (imageMode) {
            itemHolder.avatarView.setVisibility(View.VISIBLE);
            if (CommonSetting.getInstance().isRoomNewAnimEmo()) {
                if (animationDrawable == null) {
                    Glide.with(context.getApplicationContext()).load(CommonSetting.getInstance().getEmotionUrlPrefix() + imageId + CommonSetting.getInstance().getEmotionUrlSuffix()).asBitmap().into(itemHolder.avatarView);
                    String path = CommonUtil.buildCacheKey(imageId);
                    // Without the cached file only the static bitmap is shown and
                    // animationDrawable stays null, so the next bind tries again.
                    if (new File(path).exists()) {
                        ApngLoader.getInstance().load("file://" + path, itemHolder.avatarView, new ApngLoader.LoadOptions(9999, true, false), new ApngImageLoadingListener() {
                            @Override
                            public void onLoadComplete(ApngDrawable drawable) {
                                super.onLoadComplete(drawable);
                                animationDrawable = drawable;
                                holder.avatarView.setImageDrawable(animationDrawable);
                            }
                        });
                    }
                } else {
                    // stop then start restarts playback for the newly bound view.
                    animationDrawable.stop();
                    holder.avatarView.setImageDrawable(animationDrawable);
                    animationDrawable.start();
                }
            } else {
                Glide.with(context.getApplicationContext()).load(CommonSetting.getInstance().getEmotionUrlPrefix() + imageId + CommonSetting.getInstance().getEmotionUrlSuffix()).asBitmap().into(itemHolder.avatarView);
            }
        } else {
            // In text mode, every emoji span in the built text is attached to messageView so it
            // can draw its animation there.
            ApngEmoSpan[] emoSpans = text.getSpans(0, text.length(), ApngEmoSpan.class);
            if (emoSpans != null) {
                for (ApngEmoSpan span : emoSpans) {
                    if (itemHolder != null) {
                        span.attachView(itemHolder.messageView);
                    } else {
                        span.attachView(null);
                    }
                }
            }
        }
    }

    /**
     * Empties both builders and stops and drops the cached animation, so the next image bind
     * reloads from scratch.
     */
    @Override
    public void onRetry() {
        bufferText.clear();
        text.clear();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        animationDrawable = null;
    }

    /**
     * Stores the handler used by every mention, name and avatar click.
     */
    @Override
    public void onEvent(ChatDataHandler handler) {
        this.listener = handler;
    }

    /**
     * Lets callers tell image-only messages, which have no body text, from text messages.
     */
    public boolean isImageMode() {
        return imageMode;
    }
}
