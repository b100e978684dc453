/*
 * Pairs one user's identity fields (a long id, nickname, avatar URL, gender and role ints) with a
 * RoomDetail, as plain getters and setters. room stays null until setRoom is called, so callers
 * must check before reading its fields.
 */
package com.galmeto.meshow.model;

public class RoomMessage {
    private long userId;
    private String nickname;
    private String avatarUrl;
    private int gender;
    private RoomDetail room;
    private int role;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public RoomDetail getRoom() {
        return room;
    }

    /**
     * Stores the reference, so later changes to that RoomDetail show through getRoom.
     */
    public void setRoom(RoomDetail room) {
        this.room = room;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
