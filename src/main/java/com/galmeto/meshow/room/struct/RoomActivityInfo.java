/*
 * Plain holder of a room activity's display strings (icons, rgb strings, url, unit), its counters
 * for the individual and for the family, and a gift id and show type.
 */
package com.galmeto.meshow.room.struct;

public class RoomActivityInfo {
    public String activityIcon;
    public String backgroundRgb;
    public String textRgb;
    public String statisticUnit;
    public String androidIcon;
    public String activityUrl;

    public int giftId;
    public int order;
    public int totalCount;
    public int diffCount;
    public int roomShowType;
    public int familyTotalCount;
    public int familyDiffCount;
    public int familyOrder;

    @Override
    public String toString() {
        // Prints all 14 fields in an order that differs from their declaration. Strings are
        // quoted, so a null prints as 'null'.
        return "RoomActivityInfo{" +
                "activityIcon='" + activityIcon + '\'' +
                ", statisticUnit='" + statisticUnit + '\'' +
                ", giftId=" + giftId +
                ", androidIcon='" + androidIcon + '\'' +
                ", activityUrl='" + activityUrl + '\'' +
                ", backgroundRgb='" + backgroundRgb + '\'' +
                ", textRgb='" + textRgb + '\'' +
                ", order=" + order +
                ", totalCount=" + totalCount +
                ", diffCount=" + diffCount +
                ", roomShowType=" + roomShowType +
                ", familyTotalCount=" + familyTotalCount +
                ", familyDiffCount=" + familyDiffCount +
                ", familyOrder=" + familyOrder +
                '}';
    }
}
