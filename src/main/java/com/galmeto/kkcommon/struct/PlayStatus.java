/*
 * Public mutable fields for a program's progress: state, current and last item ids, elapsed time,
 * counts and stage markers.
 */
package com.galmeto.kkcommon.struct;

/**
 * 节目进行状态
 */
public class PlayStatus {
    public int state;
    public int currentId;
    public int lastId;
    public long elapsed;
    public int amount;
    public int count;
    public int inStage;
    public int overStage;
    public long overTime;
}
