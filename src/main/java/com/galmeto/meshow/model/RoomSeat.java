/*
 * Holds one seat's index, level, count and score as plain ints with no range checks; every value
 * set is stored as given.
 */
package com.galmeto.meshow.model;

public class RoomSeat {
    private int index;
    private int level;
    private int count;
    private int score;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
