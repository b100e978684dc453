/*
 * Room message for a leaderboard user, adding ranking and contribution values set through setters;
 * also a BatchItem.
 */
package com.galmeto.meshow.room.struct;

/**
 * 榜单中的用户
 */
public class RankUser extends RoomMessage implements BatchItem {

    private int ranking;
    private int contribute;

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setContribute(int contribute) {
        this.contribute = contribute;
    }
}
