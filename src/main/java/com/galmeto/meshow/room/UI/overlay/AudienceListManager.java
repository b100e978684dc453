/*
 * Keeps the room's audience list for a popup that slides in from the side, and keeps it in step
 * with live room events. Callers feed it user and guest enter and leave events, paged member lists
 * and single member updates. These go into two lists guarded by one lock: members, which is the
 * loaded page order, and tempMembers, which receives profile data merged in from members. The
 * popup is built lazily and fed the same lists and counts, then told about each change while it is
 * showing. Events that arrive while the popup is showing and still loading are dropped.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.parser.RoomCountParser;
import com.galmeto.kkcommon.parser.RoomMemberParser;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.parser.RoomMemberListParser;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

import java.util.ArrayList;

public class AudienceListManager extends BasePanel implements RoomPanelListener.LifecycleListener {

    com.galmeto.meshow.room.poplayout.AudiencePopup audiencePopup;
    RoomAlbumInfo room;
    Context context;
    /**
     * Guards members, tempMembers and the two counters; event handlers, paging results and the
     * merge step all take it.
     */
    private final Object lock;
    View anchorView;

    EmojiPanel.AudienceListener listener;

    /**
     * Guest count reported by the server; members are expected to fill totalCount minus this
     * value, e.g. 12 total and 4 guests means 8 member slots.
     */
    private int startIndex;
    private int totalCount;

    private ArrayList<RoomMember> members;
    /**
     * Profile edits are merged into these entries from members or updateMember; their
     * sortIndexValue and identity2 are copied onto matching members when a page arrives.
     */
    private ArrayList<RoomMember> tempMembers;
    /**
     * Passed to the popup only when it is constructed; changing it later has no effect on an
     * existing popup.
     */
    int listPosition;

    public AudienceListManager(Context context, View anchorView, EmojiPanel.AudienceListener listener) {
        this.context = context;
        lock = new Object();
        this.anchorView = anchorView;
        this.listener = listener;
        members = new ArrayList<RoomMember>();
        tempMembers = new ArrayList<RoomMember>();
    }

    public void dismissPopup() {
        if (isPopupShowing()) {
            audiencePopup.dismiss();
        }
    }


    @Override
    public void onDestroy3() {
        // The popup field is not cleared here, unlike onStop and onRoomInfo.
        dismissPopup();
        if (members != null) {
            members.clear();
        }
        if (tempMembers != null) {
            tempMembers.clear();
        }
    }

    @Override
    public void onRoomInfo(RoomAlbumInfo roomAlbumInfo) {
        // Only a switch to a room with a different user id closes the popup; a popup that is not
        // showing is kept and still holds the old room.
        if (roomAlbumInfo != null && room != null && room.getUserId() != roomAlbumInfo.getUserId() && isPopupShowing()) {
            audiencePopup.dismiss();
            audiencePopup = null;
        }
        room = roomAlbumInfo;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isPopupShowing()) {
            audiencePopup.dismiss();
            // Nulling the popup makes the next showPopup build a fresh one with the current room
            // and counts.
            audiencePopup = null;
        }
        if (members != null) {
            members.clear();
        }
        if (tempMembers != null) {
            tempMembers.clear();
        }
    }

    /**
     * Does nothing until onRoomInfo has supplied a room.
     */
    public void showPopup() {
        if (room != null) {
            // Room, lists and counts are handed over only here, when the popup is first created; a
            // reused popup keeps its earlier setup.
            if (audiencePopup == null) {
                audiencePopup = new com.galmeto.meshow.room.poplayout.AudiencePopup(context, listPosition, listener);
                audiencePopup.setRoom(room);
                audiencePopup.setMembers(members);
                audiencePopup.setTempMembers(tempMembers);
                audiencePopup.setCounts(totalCount, startIndex);
                audiencePopup.initViews();
            }
            audiencePopup.setAnimationStyle(R.style.AnimationRightFade);
            audiencePopup.show(anchorView);
            if (listener != null) {
                // Each show drops the loaded list and asks for the first page again (offset 0, 10
                // entries), so the list is rebuilt by later addMembers calls.
                synchronized (lock) {
                    members.clear();
                }
                listener.loadMembers(0, 10);
                audiencePopup.setPage(0);
            }
            // Nulling the field on dismiss means the next show constructs a new popup.
            audiencePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (listener != null) {
                        listener.onPopupDismissed();
                    }
                    audiencePopup = null;
                }
            });
            audiencePopup.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        // Item views carry their list position as an Integer tag; untagged views
                        // are ignored.
                        int pos = (Integer) v.getTag();
                        listener.onItemClick(pos);
                    }
                }
            });
        }
    }

    public void onUserIn(RoomMemberParser roomMemberParser) {
        final RoomMember roomMember = roomMemberParser.getMember();
        int sortIndex = roomMemberParser.getSortIndex();
        int userCount = roomMemberParser.getUserCount();
        int guestCount = roomMemberParser.getGuestCount();
        roomMemberParser.getFrom();
        // Events that come in while a page is loading are dropped, not queued.
        if (isPopupBusy()) {
            return;
        }

        synchronized (lock) {
            Logger.debug("RoomAudienceManager", ">>>onUserIn->" + sortIndex + ":" + roomMember.getNickName() + " " + guestCount + "/" + userCount);
            int nowMemSize = members.size();
            // Server counts always replace the local counters, even when the insert below is
            // rejected.
            totalCount = userCount;
            startIndex = guestCount;
            // An index equal to the list size is allowed and appends; e.g. with 5 members, index 5
            // appends and index 6 is rejected.
            if (sortIndex < 0 || sortIndex > nowMemSize) {
                Logger.error("RoomAudienceManager", "onUserIn : mMembers= " + nowMemSize + " but userIn at idx:" + sortIndex);
                return;
            } else {
                if (!members.contains(roomMember)) {
                    members.add(sortIndex, roomMember);
                    Logger.verbose("RoomAudienceManager", "onUserIn ==> addMembers add " + roomMember.getNickName() + " liveState = " + roomMember.sortIndexValue);
                } else {
                    Logger.error("RoomAudienceManager", "onUserIn but mTempMembers has contains:" + roomMember);
                }
            }
            nowMemSize = members.size();
            Logger.info("RoomAudienceManager", "after addUser,memSize=" + nowMemSize + "  " + startIndex + "/" + totalCount);
            // The two tests together mean "more members than expected". E.g. total 12 and guests 4
            // expect 8; if the list now holds 9, totalCount becomes 13 so that the expected count
            // matches.
            if (nowMemSize >= totalCount - startIndex) {
                if (nowMemSize != totalCount - startIndex) {
                    totalCount = nowMemSize + startIndex;
                }
            }
        }

        // Runs after the lock is released; it takes the lock itself and reports whether any temp
        // entry was refreshed.
        boolean isChangeTempMem = mergeTempMembers();

        if (audiencePopup != null && audiencePopup.isShowing()) {
            audiencePopup.addMember(roomMember, sortIndex, userCount, guestCount, isChangeTempMem);
        }
    }

    private boolean isPopupShowing() {
        return audiencePopup != null && audiencePopup.isShowing();
    }

    // showing and still loading: incoming updates are ignored
    private boolean isPopupBusy() {
        return audiencePopup != null && audiencePopup.isShowing() && audiencePopup.loading;
    }

    public void onUserOut(RoomMemberParser roomMemberParser) {
        RoomMember member = roomMemberParser.getMember();
        int userCount = roomMemberParser.getUserCount();
        int guestCount = roomMemberParser.getGuestCount();

        // Null members and busy periods are ignored before any counters change.
        if (member == null || isPopupBusy()) {
            return;
        }

        synchronized (lock) {
            Logger.debug("RoomAudienceManager", ">>>onUserOut:" + member.getNickName() + " " + guestCount + "/" + userCount);
            totalCount = userCount;
            startIndex = guestCount;
            if (!members.contains(member)) {
                Logger.error("RoomAudienceManager", "the user out is out of list->" + member.getNickName());
            } else {
                members.remove(member);
                int getedMemberCount = members.size();
                int totalMemberCount = totalCount - startIndex;
                // Same as a plain "greater than": the total is raised so that it covers the
                // members still listed.
                if (getedMemberCount >= totalMemberCount && getedMemberCount != totalMemberCount) {
                    Logger.error("RoomAudienceManager", "!!!onUserOut, gettedMemberCount=" + getedMemberCount + " > totalMemberCount=" + totalMemberCount);
                    totalCount = getedMemberCount + startIndex;
                }

                // Called while already holding the lock; Java monitors are reentrant, so the
                // nested synchronized block does not block.
                boolean isChangeTempMem = mergeTempMembers();

                if (isPopupShowing()) {
                    audiencePopup.removeMember(member, userCount, guestCount, isChangeTempMem);
                }
            }
        }
    }

    /**
     * Guest events only change the counters; the list is untouched and an overfull list is just
     * logged.
     */
    public void onGuestIn(RoomCountParser parser) {
        int userCount = parser.getUserCount();
        int guestCount = parser.getGuestCount();

        if (isPopupBusy()) {
            return;
        }

        synchronized (lock) {
            totalCount = userCount;
            startIndex = guestCount;
            int nowMemSize = members.size();
            Logger.debug("RoomAudienceManager", ">>>onGuestIn:nowMemSize = " + nowMemSize + "  " + startIndex + "/" + totalCount);
            if (nowMemSize >= totalCount - startIndex) {
                if (nowMemSize == totalCount - startIndex) {
                    Logger.verbose("RoomAudienceManager", "all members is loaded:" + nowMemSize);
                } else {
                    Logger.error("RoomAudienceManager", "!!!onGuestIn, gettedMemberCount=" + nowMemSize + " > totalMemberCount=" + (totalCount - startIndex));
                }
            }

            boolean isChangeTempMem = mergeTempMembers();
            if (isPopupShowing()) {
                audiencePopup.onGuestIn(userCount, guestCount, isChangeTempMem);
            }
        }
    }

    /**
     * Mirrors onGuestIn for a guest leaving.
     */
    public void onGuestOut(RoomCountParser parser) {
        int userCount = parser.getUserCount();
        int guestCount = parser.getGuestCount();
        if (isPopupBusy()) {
            return;
        }
        synchronized (lock) {
            totalCount = userCount;
            startIndex = guestCount;
            int nowMemSize = members.size();
            Logger.debug("RoomAudienceManager", ">>>onGuestOut:nowMemSize = " + nowMemSize + "  " + startIndex + "/" + totalCount);
            if (nowMemSize >= totalCount - startIndex) {
                if (nowMemSize == totalCount - startIndex) {
                    Logger.verbose("RoomAudienceManager", "all members is loaded:" + nowMemSize);
                } else {
                    Logger.error("RoomAudienceManager", "!!!onGuestOut, gettedMemberCount=" + nowMemSize + " > totalMemberCount=" + (totalCount - startIndex));
                }
            }
            boolean isChangeTempMem = mergeTempMembers();
            if (isPopupShowing()) {
                audiencePopup.onGuestOut(userCount, guestCount, isChangeTempMem);
            }
        }
    }

    public void onMembersUpdated(RoomMemberListParser roomContributionParser) {
        int userCount = roomContributionParser.getUserCount();
        int guestCount = roomContributionParser.getGuestCount();
        addMembers(roomContributionParser.getMembers(), userCount, guestCount);
    }

    /**
     * The parameter startIndex shadows the field, so the field is written through this.
     */
    public void addMembers(ArrayList<RoomMember> roomMembers, int totalMembers, int startIndex) {
        Logger.verbose("RoomAudienceManager", "nodeinfo==> addMembers");

        synchronized (lock) {

            if (roomMembers != null) {
                Logger.debug("RoomAudienceManager", ">>>addMembers:" + roomMembers.size() + "  " + startIndex + "/" + totalMembers);
            }
            // An empty or null page returns early only when both counts are unchanged; otherwise
            // the new counts are stored and the popup is still notified.
            if (roomMembers == null || roomMembers.size() == 0) {
                Logger.error("RoomAudienceManager", "nima,no mems data");
                if (this.totalCount == totalMembers && this.startIndex == startIndex) {
                    return;
                }
            }
            this.totalCount = totalMembers;
            this.startIndex = startIndex;

            Logger.info("RoomAudienceManager", "begin add member:" + members.size() + " + " + (roomMembers != null ? roomMembers.size() : 0));
            if (roomMembers != null && roomMembers.size() > 0) {
                // Iterates over a copy, so changes to the caller's list during the loop do not
                // disturb it.
                ArrayList<RoomMember> cloneMembers = new ArrayList<RoomMember>(roomMembers);
                for (RoomMember member : cloneMembers) {
                    // Duplicate detection relies on RoomMember equality through contains;
                    // duplicates are logged and skipped.
                    if (!members.contains(member)) {
                        // Done before the add, so the new entry already carries the ordering
                        // fields saved on its temp counterpart.
                        copyTempInfo(member);
                        members.add(member);
                        Logger.verbose("RoomAudienceManager", "nodeinfo==> addMembers add " + member.getNickName() + " liveState = " + member.sortIndexValue);
                    } else {
                        Logger.error("RoomAudienceManager", "addMembers,but duplicate RoomMember:" + member);
                    }
                }
            }
            if (isPopupShowing()) {
                // The popup gets the caller's full list, duplicates included, not only the entries
                // added here.
                audiencePopup.addMembers(roomMembers, totalMembers, startIndex);
            }
        }
    }

    /**
     * Looks only at the first temp entry with the same user id. Ordering fields flow from temp to
     * the new member, and profile fields flow from the new member back into the temp entry.
     */
    private void copyTempInfo(RoomMember curRoomMember) {
        RoomMember tempMember;
        for (RoomMember tempRoomMember : tempMembers) {
            tempMember = tempRoomMember;
            if (tempMember.getUserId() == curRoomMember.getUserId()) {
                copyFields(curRoomMember, tempMember);
                mergeMember(curRoomMember, tempMember);
                break;
            }
        }
    }

    private void copyFields(RoomMember curRoomMember, RoomMember tempMember) {
        curRoomMember.sortIndexValue = tempMember.sortIndexValue;
        curRoomMember.identity2 = tempMember.identity2;
    }

    private RoomMember findTempMember(long userId) {
        RoomMember tempMember = null;
        for (RoomMember tempRoomMember : tempMembers) {
            if ((tempRoomMember.getUserId() == userId)) {
                tempMember = tempRoomMember;
                break;
            }
        }
        return tempMember;
    }


    private RoomMember findMember(long userId) {
        RoomMember rmMember = null;
        for (RoomMember roomMember : members) {
            if (roomMember.getUserId() == userId) {
                rmMember = roomMember;
                break;
            }
        }
        return rmMember;
    }

    /**
     * use members to update info for tempMembers
     */
    protected boolean mergeTempMembers() {
        RoomMember roomMember;
        synchronized (lock) {

            // Works on snapshots so that the loops are not affected by writes to the live lists;
            // the removal and re-insert at i keep tempMembers' size, so indexes stay aligned with
            // the snapshot.
            ArrayList<RoomMember> roomMemberArrayList = new ArrayList<RoomMember>(members);
            ArrayList<RoomMember> tempRoomMemberArrayList = new ArrayList<RoomMember>(tempMembers);

            boolean isChangeTempMem = false;
            for (int i = 0; i < tempRoomMemberArrayList.size(); i++) {
                for (int j = 0; j < roomMemberArrayList.size(); j++) {
                    //往包括临时成员的完整列表里面进行查找
                    if (tempRoomMemberArrayList.get(i) != null && roomMemberArrayList.get(j) != null && (tempRoomMemberArrayList.get(i).getUserId() == roomMemberArrayList.get(j).getUserId())) {
                        //如果存在,需要把数据拷贝过去
                        roomMember = mergeMember(roomMemberArrayList.get(j), tempRoomMemberArrayList.get(i));
                        // mergeMember returns the temp object it updated, so this swaps an entry
                        // for itself; the return value is true whenever any user id matched.
                        tempMembers.remove(i);
                        tempMembers.add(i, roomMember);
                        isChangeTempMem = true;

                    }
                }
            }
            return isChangeTempMem;
        }
    }

    private RoomMember mergeMember(RoomMember roomMember, RoomMember tempRoomMember) {
        // Does nothing for mismatched ids and returns the temp member unchanged.
        if (roomMember.getUserId() == tempRoomMember.getUserId()) {
            tempRoomMember.setNickName(roomMember.getNickName());
            tempRoomMember.setPortraitUrl(roomMember.getPortraitUrl());
            tempRoomMember.setSex(roomMember.getSex());
            tempRoomMember.actorLevel = roomMember.actorLevel;
            tempRoomMember.setRichLevel(roomMember.getRichLevel());
            tempRoomMember.setVipType(roomMember.getVipType());
            tempRoomMember.setStarLevel(roomMember.getStarLevel());
            tempRoomMember.propType = roomMember.propType;
            tempRoomMember.setLuckyId(roomMember.getLuckyId());
            tempRoomMember.nameColor = roomMember.nameColor;
            tempRoomMember.badgeUrl = roomMember.badgeUrl;
            tempRoomMember.carId = roomMember.carId;
            tempRoomMember.carName = roomMember.carName;
            tempRoomMember.mysteryState = roomMember.mysteryState;
            tempRoomMember.setMedals(roomMember.getMedals());
        }

        return tempRoomMember;
    }

    /**
     * The update is merged into both lists when the user is found there; the popup is redrawn only
     * if at least one list matched and it is showing.
     */
    public void updateMember(RoomMember roomMember) {
        boolean needRefresh = false;
        synchronized (lock) {
            RoomMember tempRoomMember = findTempMember(roomMember.getUserId());
            if (tempRoomMember != null) {
                mergeMember(roomMember, tempRoomMember);
                needRefresh = true;
            }

            RoomMember rmMember = findMember(roomMember.getUserId());
            if (rmMember != null) {
                mergeMember(roomMember, rmMember);

                needRefresh = true;
            }

            if (needRefresh && isPopupShowing()) {
                audiencePopup.refresh();
            }

        }
    }

    @Override
    public void onResume3() {
        if (audiencePopup != null) {
            audiencePopup.onResume3();
        }
    }

    @Override
    public void onPause3() {
        if (audiencePopup != null) {
            audiencePopup.onPause3();
        }
    }

    public void loadMember(long userId) {
        // A user id of 0 is ignored.
        if (userId != 0) {
            if (listener != null) {
                listener.loadMember(userId);
            }
        }
    }

}
