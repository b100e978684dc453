/*
 * Holds one gift category: an id, a name and a mutable gift list that callers reach directly
 * through getGifts. Ordering and equality use only the id, so list lookups such as contains,
 * indexOf or remove match any category with the same id. updateStockGift and hasStock act only on
 * TimedPlayTask entries, keeping one gift id's stock count current by adding, updating or removing
 * its entry. After release, getGifts returns null and the list methods throw NullPointerException.
 */
package com.galmeto.kkcommon.room.gift;

import java.util.ArrayList;

public class GiftCategory implements Comparable {

    protected int id;
    protected String name;
    protected ArrayList<Gift> gifts=new ArrayList<Gift>();

    @Override
    public int compareTo(Object o) {
        return compareById((GiftCategory)o);
    }

    public GiftCategory() {
        gifts = new ArrayList<Gift>();
    }

    @Override
    public String toString() {
        return "GiftCategory["+"id="+id+",categoryName="+name+",giftSize="+gifts.size()+"]";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Gift> getGifts() {
        return gifts;
    }

    public void addGift(Gift gift) {
        this.gifts.add(gift);
    }

    /**
     * Copies the elements into the existing list instead of keeping the argument, so a list
     * reference already returned by getGifts keeps showing the current contents.
     */
    public void setGifts(ArrayList<Gift> gifts) {
        this.gifts.clear();
        this.gifts.addAll(gifts);
    }

    public void clearGifts() {
        this.gifts.clear();
    }


    /**
     * Builds a temporary TimedPlayTask so contains can match by Gift.equals; it is added only when
     * no equal entry exists and count is positive, so an unknown id with count 0 adds nothing.
     */
    public void updateStockGift(int giftId, long count, String iconUrl) {
        //更新
        TimedPlayTask tempGift = new TimedPlayTask();
        tempGift.setId(giftId);
        tempGift.setCount(count);
        tempGift.setIconUrl(iconUrl);
        //如果列表中不包含这个礼物，且这个礼物的库存不为0的话，则加入到列表中
        if(!gifts.contains(tempGift)&&count>0){
            gifts.add(tempGift);
        }
        //从队尾到队头，查找是否存在指定id的库存礼物，若存在，不可循环且数量不大于0时删除，否则更新数量和图标
        for (int j = gifts.size()-1; j >= 0; j--) {
            Gift gift = gifts.get(j);
            // break ends the scan at the last entry with this id, so only one entry is changed. A
            // plain Gift with the id is left as is. A looping entry given count 0 is kept with
            // count 0, while a non-looping one is removed.
            if(gift.getId()==giftId){
                if (gift instanceof TimedPlayTask){
                    if(((TimedPlayTask)gift).isLooping()||count>0){
                        ((TimedPlayTask)gift).setCount(count);
                        if(iconUrl!=null){
                            gift.setIconUrl(iconUrl);
                        }
                    }else {
                        gifts.remove(j);
                    }
                }
                break;
            }
        }

    }
    /**
     * The parameter is a gift id. The scan stops at the first TimedPlayTask with that id and
     * returns true only if its count is positive; an absent id, or one present only as a plain
     * Gift, gives false.
     */
    public boolean hasStock(int gift){
        boolean isHasStock = false;
        for (int i = 0; i < gifts.size(); i++) {
            Gift tempGift = gifts.get(i);
            if(tempGift instanceof TimedPlayTask){
                TimedPlayTask stock = (TimedPlayTask)tempGift;
                if(stock.getId()==gift){
                    if(stock.getCount()>0)isHasStock=true;
                    break;
                }
            }
        }
        return isHasStock;
    }

    public void release() {
        name = null;
        if(gifts!=null)gifts.clear();
        gifts = null;
    }

    /**
     * Returns -1 when the other id is larger and 1 otherwise, so equal ids give 1, not 0.
     */
    public int compareById(GiftCategory compare){
        return (compare.getId() > id ? -1 : 1);
    }

    /**
     * Id-only equality lets GiftManager find or remove a category using a temporary instance that
     * carries nothing but the id.
     */
    @Override
    public boolean equals(Object compare) {
        return compare instanceof GiftCategory && ((GiftCategory)compare).getId()==id;
    }
}
