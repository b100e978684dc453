/*
 * Holds one gift's catalog data (id, name, price, icon URL, rank, seq, level, category) plus two
 * UI flags, checked and selected. Gifts sort by ascending price through compareTo, while equality
 * depends only on the id. copyFrom refreshes a gift in place from another gift.
 */
package com.galmeto.kkcommon.room.gift;

import android.text.TextUtils;

public class Gift implements Comparable {

    private String name;
    private int id;
    private long price;
    private String iconUrl;
    private int rank;
    private int seq;
    private boolean checked = false;
    private boolean selected;

    private int categoryId;
    private int level;

    @Override
    public int compareTo(Object o) {
        return compareByPrice((Gift)o);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getPrice() {
        return price;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Returns -1 when this price is lower, 1 when higher and 0 when equal. For example, this price
     * 50 against 80 gives -1, so cheaper gifts sort first. Comparing rather than subtracting keeps
     * large long prices from overflowing the int result.
     */
    public int compareByPrice(Gift compare) {
        return (compare.getPrice() > price ? -1 : (compare.getPrice() < price ? 1 : 0));
    }

    @Override
    public boolean equals(Object compare) {
        // Once the class simple names match, only the id is compared; name, price and both flags
        // are ignored.
        return compare!=null && compare.getClass().getSimpleName().equals(this.getClass().getSimpleName()) && ((Gift)compare).getId()==id;
    }

    /**
     * A null source leaves this gift unchanged. The checked and selected flags are never copied,
     * so UI state survives a refresh. An empty source name or icon URL keeps the current value.
     */
    public void copyFrom(Gift gift) {
        if(gift!=null){
            id=gift.getId();
            if(!TextUtils.isEmpty(gift.getName())){
                name=gift.getName();
            }
            price=gift.getPrice();
            if(!TextUtils.isEmpty(gift.getIconUrl())){
                iconUrl=gift.getIconUrl();
            }
            rank=gift.getRank();
            seq=gift.getSeq();
            level=gift.getLevel();
            categoryId=gift.getCategoryId();
        }
    }

    @Override
    public String toString() {
        return "Gift["+"id="+id+",name="+name+"]";
    }

}
