/*
 * Groups the chat contracts: a result-or-retry callback, marker interfaces that tag chat items and
 * events, and a data handler that takes room, user and chat info. It also holds shared text
 * colours and two helpers, one choosing a placeholder avatar and one shortening text to a width
 * budget.
 */
package com.galmeto.kkcommon.room.chat;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserBaseInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.ResourceUtil;

public interface ChatCallback<T> {

    void onResult(T result);

    void onRetry();

    interface ChatItemMarker {}

    /**
     * An event is given a ChatDataHandler to act on; it extends ChatMarker rather than
     * ChatItemMarker, so events are typed apart from displayable items.
     */
    interface ChatEvent extends ChatMarker {

        void onEvent(ChatDataHandler dataHandler);
    }

    interface ChatMarker {}

    class ChatItemPair{
        public UserBaseInfo first;
        public UserBaseInfo second;
    }

    interface PairItem extends ChatItemMarker{
        ChatItemPair getPair();
    }

    interface ChatDataHandler {

        void onRoomId(long roomId);

        void onUserInfo(UserBaseInfo baseInfo);

        void onChatInfo(ChatCallback callback);
    }

    interface TextItem extends ChatItemMarker {
        int getType();

        String getText();
    }

    interface UserItem extends ChatItemMarker {

        UserBaseInfo getUser();

    }

    /**
     * Fields in an interface are implicitly public static final, so these colours are constants
     * shared by every implementer.
     */
    int colorGreen = Color.parseColor("#55ffd8");
    int colorRed = Color.parseColor("#ff5317");
    int colorGold = Color.parseColor("#D3870B");
    int colorPink = Color.parseColor("#ff0084");

    /**
     * Wraps a RoomMember, which must be non-null when bindAvatar runs, for choosing a placeholder
     * avatar image.
     */
    class AvatarHolder {

        RoomMember user;

        public AvatarHolder(RoomMember user) {
            this.user = user;
        }

        /**
         * Stealth takes priority over sex; a sex of 1 picks the men resource, and any other value
         * picks the women resource.
         */
        public void bindAvatar(ImageView avatar) {
            if (user.isStealth()) {
                avatar.setImageResource(ResourceUtil.getDrawableResId("kk_room_stealth_head"));
            } else if (user.getSex() == 1) {
                avatar.setImageResource(ResourceUtil.getDrawableResId("kk_head_avatar_men"));
            } else {
                avatar.setImageResource(ResourceUtil.getDrawableResId("kk_head_avatar_women"));
            }
        }
    }

    class TextEllipsizer {
        // ASCII characters count as half a unit, all others as a full unit
        @NonNull
        public static String ellipsize(String text, int maxWidth) {

            // quotaByteCount counts half-unit characters and byteCount full-unit ones; the running
            // width is quotaByteCount / 2 + byteCount.
            int quotaByteCount = 0, byteCount = 0;
            boolean overflow = false;
            StringBuilder builder = new StringBuilder();
            char next = 0;
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);

                if (CommonUtil.isAscii(c)) {
                    quotaByteCount++;
                    next = 0;
                } else if (CommonUtil.hasIllegalChar(c)) {
                    // A character flagged by hasIllegalChar costs one unit, and when the character
                    // after it is flagged too, both are appended together for that single unit.
                    byteCount++;
                    // keep two such characters in a row together
                    i++;
                    if (i < text.length()) {
                        next = text.charAt(i);
                        if (!CommonUtil.hasIllegalChar(next)) {
                            // Stepping back leaves an unflagged next character to be measured on
                            // its own in the next pass.
                            i--;
                            next = 0;
                        }
                    } else {
                        next = 0;
                    }
                } else {
                    byteCount++;
                    next = 0;
                }
                // The check runs after counting but before appending, so the character that
                // crosses the limit is dropped. Example: maxWidth 3 and "abcdefgh" reach 3.5 at
                // the seventh letter, giving "abcdef...".
                if (quotaByteCount * 1.0 / 2 + byteCount > maxWidth) {
                    overflow = true;
                    break;
                }
                builder.append(c);
                if (next != 0) {
                    builder.append(next);
                }
            }
            if (overflow) {
                builder.append("...");
            } else {
                // When nothing overflowed, the original text is returned unchanged; a null text
                // fails at text.length() before this point.
                builder = new StringBuilder(text);
            }

            return builder.toString();
        }
    }
}
