/*
 * Serializable holder for wealth and anchor level data, written only through setters and read back
 * only through toString().
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

/**
 * 用户财富等级、主播等级信息
 */
public class LevelInfo implements Serializable {
    private int level;
    private int levelValue;
    private int minValue;
    private int maxValue;
    private int consum;
    private int earn;
    private int live;
    private int watch;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelValue(int levelValue) {
        this.levelValue = levelValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setConsum(int consum) {
        this.consum = consum;
    }

    public void setEarn(int earn) {
        this.earn = earn;
    }

    public void setLive(int live) {
        this.live = live;
    }

    public void setWatch(int watch) {
        this.watch = watch;
    }

    @Override
    public String toString() {
        // With level 3, levelValue 150, min 100 and max 200 it prints
        // LevelInfo[level=3,levelValue=150,min=100,max=200,...], followed by consum, earn, live
        // and watch.
        return "LevelInfo[level=" + level + ",levelValue=" + levelValue + ",min=" + minValue + ",max=" + maxValue
                + ",consum=" + consum + ",earn=" + earn + ",live=" + live + ",watch=" + watch + "]";
    }
}
