/*
 * Represents one gift combo entry in a room's combo window for a gift that can win a payout. The
 * constructors copy the sender, receiver and gift data, then call updateDisplay. updateDisplay
 * picks the medals, sets the combo level, shortens the receiver's name and builds the gift caption
 * ahead of time. onResult later pushes those stored values into a ComboViewHolder. matchGift
 * compares a hit id and hit index with this message and records the result in the hit flag, so the
 * win animation plays whether the hit arrives before or after a holder is bound.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.R;

import java.util.ArrayList;

public class GiftWinMessage extends GiftComboMessage<GiftWinMessage> {

    private static final String logTag = GiftWinMessage.class.getSimpleName();
    private  SpannableStringBuilder text = new SpannableStringBuilder();
    private int count;
    private String senderName;
    private long userId;
    private int hitSlot;
    private final String giftKey;
    public long amount;
    private final String iconUrl;
    private Context context;
    public String hitId;
    public long sequenceNumber;
    public long receiverId;
    public long senderId;
    public int extraIndex;
    private boolean stealth;

    /**
     * This is the last holder passed to onResult, and matchGift uses it to show a hit at once; it
     * stays null until the first bind.
     */
    private ComboViewHolder holder;
    private String avatarUrl;
    private String nameText;
    private String giftText;
    private RoomMember receiver;
    /**
     * Stays null when the receiver is stealthed, because updateDisplay fills it only otherwise;
     * onResult reads it only in the non-stealth branch.
     */
    private ArrayList<UserMedal> medals;
    private int receiverBadge;
    private int receiverVipType;
    /**
     * Set by matchGift and kept afterwards, so a later onResult replays the win animation for the
     * stored slot.
     */
    private boolean hit = false;
    private ChatCallback.ChatDataHandler listener;
    private ComboListener sendListener;

    @Override
    public void onResult(ComboViewHolder holder) {
        super.onResult(holder);
        this.holder = holder;
        if (holder != null) {
            // The default avatar binding runs first, and a non-empty avatarUrl then replaces the
            // image through Glide.
            ChatCallback.AvatarHolder avatarHolder = new ChatCallback.AvatarHolder(receiver);
            avatarHolder.bindAvatar(holder.avatar);
            if (!TextUtils.isEmpty(avatarUrl))
                Glide.with(context.getApplicationContext()).load(avatarUrl).asBitmap().into(holder.avatar);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.nameView.setText(nameText);

            // Clicks on the name or avatar call the listener given to setListener, so setListener
            // must be called before the view can be tapped.
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRoomId(receiver.getUserId());
                }
            });

            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRoomId(receiver.getUserId());
                }
            });

            holder.countView.setClickable(false);
            holder.countView.setText(giftText);

            int currentLevel = getLevel();
            // The colour level is applied only on the first hit or when it differs from what the
            // layout already shows.
            if (isFirstHit() || holder.comboNumberLayout.getLevel() != currentLevel) {
                // 第一次显示、或者 level 发生变化
                holder.comboNumberLayout.setColorLevel(currentLevel);
            }

            // extraIndex holds the mHitTimes value given to the constructor.
            holder.comboNumberLayout.setNumber(extraIndex);
            holder.comboNumberLayout.setXPerCount(count);

            holder.iconView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            Glide.with(context.getApplicationContext()).load(iconUrl).asBitmap().into(holder.iconView);

            // 如果是隐身勋章第一个位置头像位置隐身，否则放置徽章礼物logo
            if (stealth){
                ImageView medalView = holder.getFlashImage(0);
                medalView.setVisibility(View.VISIBLE);
                medalView.setImageResource(R.drawable.kk_room_stealth_v_icon);
            } else {
                for (int i = 0; i < medals.size(); i++) {
                    UserMedal medal = medals.get(i);
                    ImageView medalView = holder.getFlashImage(i);
                    medalView.setVisibility(View.VISIBLE);
                    Glide.with(context.getApplicationContext()).load(medal.getIcon()).asBitmap().into(medalView);
                }
            }

            // Covers a hit that matchGift recorded before any holder was bound.
            if (hit) {
                holder.giftWinLayout.setWinAmount(hitSlot).fadeOut();
            }

        }
    }

    @Override
    public boolean isBusy() {
        // True when the receiver is the signed-in user, or when the receiver is stealthed and
        // matches the stealth id from CommonSetting; updateDisplay then forces the maximum level.
        return AppSettings.getInstance().getUserId() == receiverId || (stealth && CommonSetting.getInstance().getStealthId() == receiverId );
    }

    @Override
    public boolean matchGift(String giftId, int start, final int slot) {

        Logger.debug("kkgift", "isGiftWin ," + "hitId=" + hitId + " " + giftId + ",mHitTimes=" + extraIndex + " " + start);
        // A hit needs both the same id and the same hit index. For example, hitId "a" with
        // extraIndex 3 matches ("a", 3, slot) but not ("a", 4, slot).
        hit = hitId != null && hitId.equals(giftId) && (extraIndex == start);
        hitSlot = slot;
        if (hit && holder != null) {
            // The animation is posted to the main looper so the view is touched on the UI thread,
            // whatever thread calls matchGift.
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("kkgift", "isGiftWin show " + hit);
                    holder.giftWinLayout.setWinAmount(slot).fadeOut();
                }
            });
        }
        return hit;
    }

    @Override
    public void onRetry() {
        // Only the text buffer is cleared; the stored name, caption and level stay as they are.
        text.clear();
    }

    public boolean showInWindow(GiftWinMessage winMessage) {
        if(winMessage == null) {
            return false;
        } else {
            // TextUtils.equals treats two null hit ids as equal, so two messages that both lack a
            // hit id also match.
            return TextUtils.equals(hitId, winMessage.hitId);
        }
    }

    /**
     * Same as the other constructor, plus the sequence number.
     */
    public GiftWinMessage(Context context, ComboListener sendListener, long senderId, RoomMember receiver, RoomMember noble, int count, long amount, String title, String senderName, String iconUrl, String hitId,
                          int mHitTimes, long sequenceNumber) {
        this(context, sendListener, senderId, receiver, noble, count, amount, title, senderName, iconUrl, hitId, mHitTimes);
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * receiver must be non-null. noble may be null, which leaves senderId at 0.
     */
    public GiftWinMessage(Context context, ComboListener sendListener, long senderId, RoomMember receiver, RoomMember noble, int count, long amount, String title, final String senderName, String iconUrl,
                          String hitId, int mHitTimes) {
        this.context = context;
        this.count = count;
        this.senderName = senderName;
        this.userId = senderId;
        this.giftKey = title;
        this.amount = amount;
        this.iconUrl = iconUrl;
        this.hitId = hitId;
        Logger.debug("kkgift", "isGiftWin mHtiId=" + hitId+"============= send gift");
        this.extraIndex = mHitTimes;
        this.receiver = receiver;

        this.receiverId = receiver.getUserId();
        this.avatarUrl = receiver.getAvatarUrl();
        this.receiverBadge = receiver.getBadgeType();
        this.receiverVipType = receiver.getVipType();
        this.stealth = receiver.isStealth();
        if (noble != null) {
            this.senderId = noble.getUserId();
        }
        this.sendListener = sendListener;
        updateDisplay(receiver, noble, count, title, senderName);
    }

    private void updateDisplay(RoomMember receiver, RoomMember noble, int count, String title, String senderName) {

        if (!receiver.isStealth()) {
            medals = filterMedals(receiver.getMedals());
        }
        // totalHits is first set from count * amount, and levelUp is then given extraIndex and the
        // same product.
        totalHits = calcLevel(count * amount);
        levelUp(extraIndex, count * amount);
        Logger.debug("kkgift", "level=" + totalHits + " amount=" + count * amount);

        if (isBusy()) {

            // A busy message is pinned to MAX_LEVEL, and the send listener receives the level and
            // its progress.
            totalHits = MAX_LEVEL;

            Logger.debug("kkgift", "sendgift lvup = " + progressPercent());
            if (sendListener != null) {
                sendListener.onCombo(getLevel(), progressPercent());
            }
        }

        int logoSiza = medals != null? medals.size() : 0;
        int step;

        // step lowers the nickname limit (step + 5) as more medals take up room, and lowers it
        // again past 100 hits. With 2 medals and extraIndex 50, step = 5 - 2 = 3, so the limit is
        // 8. With 2 medals and extraIndex 150, step = (int)(5 - 3) - 2 = 0, so the limit is 5.
        // With 3 medals and extraIndex 150, step = -1, so the limit is 4. With no medals the limit
        // is 10.
        if (logoSiza > 2) {
            if (extraIndex > 100) {
                step = 5 - logoSiza * 2;
            } else {
                step = 5 - logoSiza;
            }
        } else {
            if (extraIndex > 100) {
                step = (int) (5 - logoSiza * 1.5);
            } else {
                step = 5;
            }
            step = step - logoSiza;
        }

        nameText = ChatCallback.TextEllipsizer.ellipsize(receiver.getNickname(), step + 5);

        // With no noble, or when the noble is the sender, the caption is kk_give_out plus
        // senderName. Otherwise the noble's nickname, cut to 5, goes between kk_give and
        // kk_give_out.
        if (noble == null || noble.getUserId() == userId) {
            giftText = ResourceUtil.getStringById(R.string.kk_give_out) + senderName;
        } else {
            String nobleName = ChatCallback.TextEllipsizer.ellipsize(noble.getNickname(), 5);
            giftText = ResourceUtil.getStringById(R.string.kk_give) + nobleName + ResourceUtil.getStringById(R.string.kk_give_out) + senderName;
        }

    }

    private int progressPercent() {
        int prevLevel = getLevel();
        // The amount is count * extraIndex * amount, narrowed to int.
        int currentAmount = (int) (count * extraIndex * amount);
        if (getLevel() < moneyLevels.length && moneyLevels[getLevel()] != Integer.MAX_VALUE) {
            int levelMin = 0;
            // levelMin is 0 when getLevel() equals the level field; otherwise it is the threshold
            // of the level below. For example, with thresholds 100 and 500 at indexes 0 and 1,
            // level 1 differing from level, and 300 spent: (300 - 100) * 100 / (500 - 100) = 50.
            if(prevLevel == level){
                levelMin = 0;
            }else{
                levelMin = moneyLevels[prevLevel -1];
            }
            int levelRange = moneyLevels[prevLevel] - levelMin;
            int amountRange = currentAmount - levelMin;
            return amountRange * 100 / levelRange;
        } else {
            // reach max level
            return 100;
        }
    }

    /**
     * Returns an empty list for null input. Medals of types 3, 4 and 5 with sort order 1 are kept
     * in input order, and the last type 2 medal, if there is one, is put at the front.
     */
    private ArrayList<UserMedal> filterMedals(ArrayList<UserMedal> medalsin) {
        ArrayList<UserMedal> filteredMedals = new ArrayList<UserMedal>();

        UserMedal stealthMedal = null;
        if (medalsin != null) {
            for (int i = 0; i < medalsin.size(); i++) {
                UserMedal medal = medalsin.get(i);
                if (medal.getType() == 2) {
                    Logger.debug("kkgift","721medal= first ");
                    stealthMedal = medal;
                }
                if (medal.getType() == 3 ||
                        medal.getType() == 4 ||
                        medal.getType() == 5) {
                    if (medal.getSortOrder() == 1) {
                        Logger.debug("kkgift","721medal= second " + i);
                        filteredMedals.add(medal);
                    }
                }
            }
        }
        if (stealthMedal != null) {
            filteredMedals.add(0, stealthMedal);
        }
        Logger.debug("kkgift","721medal= size " + filteredMedals.size());
        return filteredMedals;
    }

    /**
     * Must be called before the name or avatar can be clicked in onResult.
     */
    public void setListener(ChatCallback.ChatDataHandler listener) {
        this.listener = listener;
    }
}
