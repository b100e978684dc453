/*
 * Carries two id strings, two int positions and a list of ItemEntity name/value pairs through
 * getters and setters; ItemEntity itself is filled only by its constructor.
 */
package com.cyvimex.dalewang.bean;

import java.util.List;

public class PostTypeDataRequestBean {
   /**
    * Fields are package-private, so code in the same package can read or write them directly,
    * bypassing the accessors; both positions default to 0.
    */
   String parentTypeID;
    String subjectTypeID;
   int  parentTypePostion;
   int  subjectTypePostion;
    List<ItemEntity> itemEntityList;

    public int getSubjectTypePostion() {
        return subjectTypePostion;
    }

    public void setSubjectTypePostion(int subjectTypePostion) {
        this.subjectTypePostion = subjectTypePostion;
    }

    public String getSubjectTypeID() {
        return subjectTypeID;
    }

    public void setSubjectTypeID(String subjectTypeID) {
        this.subjectTypeID = subjectTypeID;
    }

    public int getParentTypePostion() {
        return parentTypePostion;
    }

    public void setParentTypePostion(int parentTypePostion) {
        this.parentTypePostion = parentTypePostion;
    }

    public String getParentTypeID() {
        return parentTypeID;
    }

    public void setParentTypeID(String parentTypeID) {
        this.parentTypeID = parentTypeID;
    }

    public List<ItemEntity> getItemEntityList() {
        return itemEntityList;
    }

    public void setItemEntityList(List<ItemEntity> itemEntityList) {
        this.itemEntityList = itemEntityList;
    }

    /**
     * Its name and value fields have no accessors and are package-private, so only code in this
     * package can read them back.
     */
    public static class ItemEntity {
        String name;
        String value;
        public ItemEntity(String name,String value){
            this.name=name;
            this.value=value;
        }
    }
}
