/*
 * Shows the guard list of the user given by anchorId and marks which of them are in the room. show
 * places the popup over parentView and then requests the list. The result fills users, toggles the
 * empty text and hands a message built from the user ids to roomView.showMessage. updateList
 * stores a state for each id and posts a redraw. The adapter reads users and states together for
 * every row.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.TaskManager;
import com.galmeto.kkcommon.room.RoomView;
import com.galmeto.meshow.model.RoomMessage;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;
import com.galmeto.meshow.room.dispatch.RoomMessages;
import com.galmeto.meshow.room.parser.GuardedUserListParser;
import com.galmeto.meshow.room.request.ItemDetailRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主播的守护列表，并向房间查询他们是否在房间里
 */
public class UserListPopup extends PopLayout {
    private final Context context;
    private final RoomView roomView;
    private final long anchorId;
    private final View parentView;
    private final EmojiPanel.PopupListener listener;
    /**
     * Filled only by the request in show. It is cleared on each result, so a failed request leaves
     * the list empty.
     */
    private final ArrayList<RoomMessage> users = new ArrayList<RoomMessage>();
    /**
     * Maps a user id to a state, where 1 means in the room and any other or missing value means
     * not. Entries are never removed, so they carry over between shows.
     */
    private final HashMap<Long, Integer> states = new HashMap<Long, Integer>();
    private final UserAdapter adapter = new UserAdapter();
    private final TextView emptyText;

    public UserListPopup(Context context, RoomView roomView, long anchorId, View parentView,
                         final EmojiPanel.PopupListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.kk_room_user_list_popup, null));
        this.context = context;
        this.roomView = roomView;
        this.anchorId = anchorId;
        this.parentView = parentView;
        this.listener = listener;
        // The fade style is set before the first show; onPause3 and onResume3 switch it off and on
        // later.
        setAnimationStyle(R.style.AnimationRightFade);
        ((ListView) getContentView().findViewById(R.id.listview)).setAdapter(adapter);
        emptyText = (TextView) getContentView().findViewById(R.id.error_txt);
        getContentView().findViewById(R.id.left_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Tells the listener with code 1 whenever the popup closes, whether by the back
                // button, an outside touch or dismiss().
                if (listener != null) {
                    listener.onPopupDismissed(1);
                }
            }
        });
    }

    public void show() {
        // A second call while the popup is visible is ignored, which also avoids a duplicate
        // request.
        if (isShowing()) {
            return;
        }
        showAt(parentView);
        TaskManager.getInstance().add(new ItemDetailRequest(context, anchorId, new ResultCallback<GuardedUserListParser>() {
            @Override
            public void onResult(GuardedUserListParser parser) {
                users.clear();
                // On failure the list stays cleared, so the empty text shows.
                if (parser.isSuccess()) {
                    users.addAll(parser.userList);
                }
                adapter.notifyDataSetChanged();
                emptyText.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
                // Only a non-empty list is sent, and only when roomView exists. The ids follow
                // list order, so users 7 and 9 give [7, 9].
                if (!users.isEmpty() && roomView != null) {
                    ArrayList<Long> ids = new ArrayList<Long>();
                    for (RoomMessage user : users) {
                        ids.add(user.getUserId());
                    }
                    roomView.showMessage(RoomMessages.buildUserIdsMessage(ids));
                }
            }
        }));
    }

    /**
     * 房间回复的用户状态，1为在房间里
     */
    public void updateList(ArrayList<Long> userIds, ArrayList<Integer> userStates) {
        // Pairs ids with states by index and stops at the shorter list, so extra entries in either
        // are ignored. For example, ids [7, 9] with states [1] store only 7 as 1.
        for (int i = 0; i < userIds.size() && i < userStates.size(); i++) {
            states.put(userIds.get(i), userStates.get(i));
        }
        // The redraw is posted through the content view, so it runs on that view's thread rather
        // than on the caller's.
        getContentView().post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void onResume3() {
        // update() reapplies the window's settings, so the animation change takes effect while the
        // popup is showing.
        setAnimationStyle(R.style.AnimationRightFade);
        update();
    }

    public void onPause3() {
        // Style 0 removes the animation.
        setAnimationStyle(0);
        update();
    }

    private class UserAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public RoomMessage getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the user id as the item id, so rows are identified by user rather than by
            // position.
            return getItem(position).getUserId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_user_list_item, parent, false);
            }
            RoomMessage user = getItem(position);
            ((TextView) convertView.findViewById(R.id.name)).setText(user.getNickname());
            Integer state = states.get(user.getUserId());
            ((TextView) convertView.findViewById(R.id.state)).setText(
                    state != null && state == 1 ? R.string.kk_room_user_list_in_room : R.string.kk_room_user_list_not_in_room);
            ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
            // Gender 1 picks the male placeholder and anything else the female one. The
            // placeholder is shown directly when there is no avatar URL and while loading
            // otherwise.
            int placeholder = user.getGender() == 1 ? R.drawable.kk_head_avatar_men : R.drawable.kk_head_avatar_women;
            if (TextUtils.isEmpty(user.getAvatarUrl())) {
                avatar.setImageResource(placeholder);
            } else {
                Glide.with(context.getApplicationContext()).load(user.getAvatarUrl()).placeholder(placeholder).into(avatar);
            }
            return convertView;
        }
    }
}
