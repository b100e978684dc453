/*
 * Popup listing the room audience in one ListView, with temporary members before paged members.
 * The owner supplies the lists and counts through setters, and they are held by reference.
 * Scrolling to the bottom marks a page as loading and asks the listener for the next page by
 * offset; addMembers clears the flag when that page arrives. Member and guest change calls only
 * store the new counts and refresh. refresh posts to the content view, so the count label and
 * adapter update on its UI thread.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

import java.util.ArrayList;

/**
 * 房间观众列表：管理员等临时成员在前，观众按页加载
 */
public class AudiencePopup extends PopLayout {
    /**
     * Page size passed to loadMembers.
     */
    private static final int PAGE_COUNT = 10;

    /** 正在等下一页观众，期间不处理进出房间的增量 */
    public boolean loading;

    private final Context context;
    private final EmojiPanel.AudienceListener listener;
    private RoomAlbumInfo room;
    /**
     * The caller's lists are held by reference and read directly by the adapter, so the owner's
     * changes to them appear on the next refresh.
     */
    private ArrayList<RoomMember> members = new ArrayList<RoomMember>();
    private ArrayList<RoomMember> tempMembers = new ArrayList<RoomMember>();
    /**
     * The scroll check treats userCount minus guestCount as the number of members that can be
     * loaded, while the label shows userCount.
     */
    private int userCount;
    private int guestCount;
    private int page;
    private View.OnClickListener itemClickListener;
    private TextView countText;
    private final MemberAdapter adapter = new MemberAdapter();

    public AudiencePopup(Context context, int listPosition, EmojiPanel.AudienceListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.kk_room_audience_popup, null));
        this.context = context;
        this.listener = listener;
    }

    public void setRoom(RoomAlbumInfo room) {
        this.room = room;
    }

    public void setMembers(ArrayList<RoomMember> members) {
        this.members = members;
    }

    public void setTempMembers(ArrayList<RoomMember> tempMembers) {
        this.tempMembers = tempMembers;
    }

    public void setCounts(int userCount, int guestCount) {
        this.userCount = userCount;
        this.guestCount = guestCount;
    }

    public void initViews() {
        View view = getContentView();
        countText = (TextView) view.findViewById(R.id.online_count);
        view.findViewById(R.id.left_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The end is reached when the last visible row reaches the total, for example 5 +
                // 6 >= 11. An empty list never counts as the end.
                boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
                // With userCount 25, guestCount 5 and 10 members loaded, 10 < 20, so this asks for
                // offset 10 and count 10. loading blocks repeat requests from later onScroll calls
                // until addMembers, and a null listener disables paging.
                if (atEnd && !loading && members.size() < userCount - guestCount && listener != null) {
                    setPage(page + 1);
                    listener.loadMembers(members.size(), PAGE_COUNT);
                }
            }
        });
        // Shows counts that may have been set before the views existed.
        showCount();
    }

    public void show(View anchor) {
        showAt(anchor);
    }

    /**
     * 开始加载第page页
     */
    public void setPage(int page) {
        this.page = page;
        // The flag is set here so the same scroll position does not request a page twice.
        loading = true;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public void addMember(RoomMember member, int sortIndex, int userCount, int guestCount, boolean tempChanged) {
        setCounts(userCount, guestCount);
        refresh();
    }

    public void removeMember(RoomMember member, int userCount, int guestCount, boolean tempChanged) {
        setCounts(userCount, guestCount);
        refresh();
    }

    public void onGuestIn(int userCount, int guestCount, boolean tempChanged) {
        setCounts(userCount, guestCount);
        refresh();
    }

    public void onGuestOut(int userCount, int guestCount, boolean tempChanged) {
        setCounts(userCount, guestCount);
        refresh();
    }

    /**
     * 一页观众到了
     */
    public void addMembers(ArrayList<RoomMember> list, int userCount, int guestCount) {
        // loading is cleared so the next scroll can ask for more. The rows come from the list
        // given to setMembers, not from the list argument.
        loading = false;
        setCounts(userCount, guestCount);
        refresh();
    }

    public void refresh() {
        // Posting to the content view runs the update on its UI thread, which lets refresh be
        // called from other threads.
        getContentView().post(new Runnable() {
            @Override
            public void run() {
                showCount();
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void showCount() {
        if (countText != null) {
            countText.setText(context.getString(R.string.online_count, String.valueOf(userCount)));
        }
    }

    public void onResume3() {
        // Restores the right-fade animation; update applies it to the popup while it is showing,
        // and onPause3 clears it to 0.
        setAnimationStyle(R.style.AnimationRightFade);
        update();
    }

    public void onPause3() {
        setAnimationStyle(0);
        update();
    }

    private class MemberAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Temporary members come first, followed by the paged members.
            return tempMembers.size() + members.size();
        }

        @Override
        public RoomMember getItem(int position) {
            // With 2 temporary members, position 3 maps to members.get(1).
            return position < tempMembers.size() ? tempMembers.get(position) : members.get(position - tempMembers.size());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. Each bind resets name, state, avatar, tag and click
            // listener, so no values from a previous row remain.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_user_list_item, parent, false);
            }
            RoomMember member = getItem(position);
            ((TextView) convertView.findViewById(R.id.name)).setText(member.getUserName());
            convertView.findViewById(R.id.state).setVisibility(View.GONE);
            ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
            // Sex 1 selects the male placeholder; any other value selects the female one.
            int placeholder = member.getSex() == 1 ? R.drawable.kk_head_avatar_men : R.drawable.kk_head_avatar_women;
            if (TextUtils.isEmpty(member.getAvatarUrl())) {
                avatar.setImageResource(placeholder);
            } else {
                Glide.with(context.getApplicationContext()).load(member.getAvatarUrl()).placeholder(placeholder).into(avatar);
            }
            // The position tag lets the shared click listener find the row. It counts across both
            // lists, the same way getItem does.
            convertView.setTag(position);
            convertView.setOnClickListener(itemClickListener);
            return convertView;
        }
    }
}
