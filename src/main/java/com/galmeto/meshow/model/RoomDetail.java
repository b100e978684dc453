/*
 * Holds a room's data as plain fields with getters and setters and no validation, so any value,
 * including null strings and negative counts, is stored as given. seats begins as an empty
 * ArrayList, so getSeats returns a non-null list until a caller passes null to setSeats. Nothing
 * here derives one field from another; startTime, endTime and createTime are independent longs
 * whose units the class does not fix.
 */
package com.galmeto.meshow.model;

import java.util.ArrayList;
import java.util.List;

public class RoomDetail {
    private int roomId;
    private String roomName;
    private int roomType;
    private String roomCover;
    private String roomNotice;
    private int status;
    private String address;
    /**
     * Starts empty instead of null, so callers can iterate or append without a null check.
     */
    private List<RoomSeat> seats = new ArrayList<>();
    private long startTime;
    private String owner;
    private String description;
    private long endTime;
    private String streamUrl;
    private int viewerCount;
    private String tag;
    private String extra;
    private long createTime;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getRoomCover() {
        return roomCover;
    }

    public void setRoomCover(String roomCover) {
        this.roomCover = roomCover;
    }

    public void setRoomNotice(String roomNotice) {
        this.roomNotice = roomNotice;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller change this room.
     */
    public List<RoomSeat> getSeats() {
        return seats;
    }

    /**
     * Keeps the caller's list reference, and null is accepted and later returned by getSeats.
     */
    public void setSeats(List<RoomSeat> seats) {
        this.seats = seats;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Plain int with no bounds check; any value set, including negative, is returned unchanged.
     */
    public int getViewerCount() {
        return viewerCount;
    }

    public void setViewerCount(int viewerCount) {
        this.viewerCount = viewerCount;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
