/*
 * Public fields for one program stage: its id, stage id, duration and getNum.
 */
package com.galmeto.kkcommon.struct;

/**
 * 节目单中的一项（阶段）
 */
public class PlayItem {
    public int id;
    public long stageId;
    public long duration;
    public int getNum;
}
