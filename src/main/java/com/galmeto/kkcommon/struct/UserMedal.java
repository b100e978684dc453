/*
 * Serializable medal record with private fields behind setters and mostly getters, plus a lookup
 * that finds a medal in a list by type. The grade field also carries a family id, which
 * getFamilyId reads.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;
import java.util.ArrayList;

public class UserMedal implements Serializable {
    /**
     * id, description, rank, width and height have setters but no getters in this class.
     */
    private long id;
    private String name; // 名称
    private int type;
    private int grade; // 勋章等级
    private long expireTime; // 勋章失效时间
    private String icon; // 勋章icon
    private String largeIcon; // 勋章大icon
    private String description; // 勋章描述
    private int count; // 勋章数量
    private int rank;
    private int width; // 勋章icon的宽度
    private int height; // 勋章icon的高度
    private int sortOrder;//排序权重

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public int getGrade() {
        return grade;
    }
    public void setGrade(int grade) {
        this.grade = grade;
    }
    public long getExpireTime() {
        return expireTime;
    }
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
    public String getIcon() {
        return icon;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(String largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Scans the list in order and returns the first medal whose type matches, so of two medals of
     * type 3 the earlier one is returned; a null list or no match gives null, and a null element
     * in the list throws.
     */
    public static UserMedal findByType(ArrayList<UserMedal> medals, int type) {
        if (medals != null) {
            for (int i = 0; i < medals.size(); i++) {
                if (medals.get(i).getType() == type) {
                    return medals.get(i);
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /** 解析时 familyId 存在 grade 中，见 ResponseParser.parseMedalList */
    public int getFamilyId() {
        // Returns the same field as getGrade, so setGrade changes both results, and a medal can't
        // hold a separate grade and family id.
        return grade;
    }

}
