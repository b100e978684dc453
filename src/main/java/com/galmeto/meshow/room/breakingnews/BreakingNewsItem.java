/*
 * Models one breaking-news entry: styled title, subtitle and body text, a type and an order used
 * for sorting, and hooks that turn the entry into a click action and into drawable segments. Items
 * compare by type first and then by order. RemoteNewsItem builds its action from the room fields
 * it holds, and NewsJsonConverter reads a JSON object into a panel message. getActionInfo and
 * buildSegments both return null here, so the useful behaviour comes from subclasses that override
 * them.
 */
package com.galmeto.meshow.room.breakingnews;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.galmeto.kkcommon.struct.RoomMember;

import java.util.ArrayList;

import org.json.JSONObject;

public class BreakingNewsItem implements Comparable {

    public SpannableStringBuilder titleSpan = new SpannableStringBuilder(), subtitleSpan = new SpannableStringBuilder(), bodySpan = new SpannableStringBuilder();
    public int type, order, sequence;
    public String label;

    public ActionCallback actionCallback;

    public BreakingNewsItem(int type){
        this.type = type;
    }

    @Override
    public int compareTo(Object o) {
        return compareByPriority((BreakingNewsItem) o);
    }

    /**
     * With the same type, the larger order sorts later: orders 5 and 3 give 1, and equal orders
     * give 0. With different types, the result is 1 only when this item's type is 1, otherwise -1.
     */
    public int compareByPriority(BreakingNewsItem other){
        int result = 0;
        if(type == other.type){
            if(order - other.order > 0){
                result = 1;
            } else if(order - other.order < 0){
                result = -1;
            }
        } else {
            if(type == 1){
                result = 1;
            } else {
                result = -1;
            }
        }
        return result;
    }

    public ActionCallback.NewsAction getActionInfo() {
        return null;
    }

    /**
     * True when the action has a positive id. Only when it does not is a non-empty title checked,
     * so an action with id 0 and title "x" still counts.
     */
    public boolean isActionable(){
        boolean result = getActionInfo().hasActionId();
        if(!result){
            result = getActionInfo().hasTitle();
        }
        return result;
    }

    public static class RemoteNewsItem extends BreakingNewsItem {

        public long studioId;
        public String url;
        public String title;
        public int screenType, roomSource;

        @Override
        public int compareTo(Object o) {
            return super.compareByPriority((BreakingNewsItem) o);
        }

        /**
         * Passes the fields through a RoomMember into the NewsAction constructor. studioId becomes
         * actionId, roomSource becomes quantity and screenType becomes mode, while url and title
         * are copied directly.
         */
        @Override
        public ActionCallback.NewsAction getActionInfo() {
            RoomMember member = new RoomMember();
            member.setIdentity(roomSource);
            member.setUserId(studioId);
            member.setLuckId(screenType);
            return new ActionCallback.NewsAction(member, url, title);
        }

        /**
         * Fixes type to 0, so a remote item compares lower than a type 1 item, and the type 1 item
         * compares higher than it.
         */
        protected RemoteNewsItem(){
            super(0);
        }

        public static class NewsJsonConverter {

            JSONObject json;
            public NewsJsonConverter(JSONObject json){
                this.json = json;
            }

            /**
             * Missing keys fall back to org.json defaults, an empty string or 0. label is written
             * only when a backgroundPic object is present and is otherwise left unset.
             */
            public BreakingNewsPanel.BreakingNewsMessageWithEmoji toRoomInfo(){
                BreakingNewsPanel.BreakingNewsMessageWithEmoji text = new BreakingNewsPanel.BreakingNewsMessageWithEmoji();
                text.userName = json.optString("title");
                text.count = json.optInt("roomSource");
                text.order = json.optInt("background");
                text.content = json.optString("content");
                text.roomId = json.optLong("studioId");
                text.level = json.optInt("screenType");
                text.nickName = json.optString("url");
                text.sequence = json.optInt("showTime");
                JSONObject picObj = json.optJSONObject("backgroundPic");
                if(picObj != null) {
                    text.label = picObj.optString("a");
                }
                return text;
            }
        }
    }

    public interface ActionCallback {
        public void onActionReady(NewsAction action);
        public static class NewsAction {
            public long actionId;
            public int quantity, mode;
            public String url, title;
            public NewsAction(long actionId, int quantity, int mode){
                this.actionId = actionId;
                this.quantity = quantity;
                this.mode = mode;
            }
            public NewsAction(RoomMember member, String url, String title){
                this.title = title;
                this.url = url;
                this.actionId = member.getUserId();
                this.quantity = member.getIdentity();
                this.mode = member.getLuckId();
            }
            public boolean hasTitle(){
                return !TextUtils.isEmpty(title);
            }
            /**
             * An id of zero or below counts as no id.
             */
            public boolean hasActionId(){
                return actionId > 0;
            }
        }
    }

    public interface ItemsLoadedCallback {
        public void onItemsLoaded(ArrayList<BreakingNewsSegment> segments);
    }

    /**
     * Returns null here and never calls the callback. BreakingNewsTextView shows the news only
     * once a subclass calls onItemsLoaded with its segments.
     */
    public ArrayList<BreakingNewsSegment> buildSegments(Context context, Paint paint, ItemsLoadedCallback callback){
        return null;
    }
}
