/*
 * Holds one room's display fields and orders rooms with pinned ones first, each group by
 * descending priority; clone and copy give a shallow field-by-field duplicate.
 */
package com.galmeto.meshow.room.struct;

import java.io.Serializable;

public class SortableRoomInfo implements Serializable, Cloneable, Comparable {
    public long roomId;
    public String title;
    public String cover;
    public String tag;
    public long createTime;
    public int count;
    public String name;
    public long score;
    public String url;
    public long priority;
    public String note;
    public String label;
    public int level;
    public int status;
    public long updateTime;
    public int type;
    public boolean pinned; //置顶
    public int rank; // 名次

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public int compareTo(Object another) {
        // The cast throws ClassCastException if the argument is not a SortableRoomInfo.
        return compareByPriority((SortableRoomInfo)another);
    }

    /**
     * Pinned rooms sort before unpinned ones. Within the same pinned state, the other room's
     * priority is compared against this one, so priority 9 sorts ahead of 3, and equal priorities
     * return 0.
     */
    public int compareByPriority(SortableRoomInfo roomInfo){
        int result = -1;
        if(this.pinned){
            if(roomInfo.pinned){
                result = Long.compare(roomInfo.priority, this.priority);
            }else{
                result = -1;
            }
        }else{
            if(roomInfo.pinned){
                result = 1;
            }else{
                result = Long.compare(roomInfo.priority, this.priority);
            }
        }
        return result;
    }

    public SortableRoomInfo copy() {
        SortableRoomInfo info = null;
        try {
            // Object.clone copies every field, so String references are shared. Because the class
            // is Cloneable, the catch is not reached here.
            info = (SortableRoomInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return info;
    }
}
