/*
 * Mutable room summary: id, count, rank, titles, start, end and update times, a duration and a
 * cover image, each set through its own setter.
 */
package com.galmeto.meshow.room.struct;

public class RoomDetail {
    private long roomId;
    private int count;
    private int rank;
    private String title;
    private String subtitle;

    private long startTime;
    private long endTime;
    /**
     * Stored as given and not derived from startTime and endTime, so setting one never changes the
     * others; callers keep them consistent.
     */
    private long duration;
    private long updateTime;

    /**
     * Stays null until setCover is called, since no default is assigned.
     */
    private String cover;

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
