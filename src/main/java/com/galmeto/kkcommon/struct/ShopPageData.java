/*
 * Holder for one page of shop items, their counts, names and details, plus page, tab and sort
 * state; each setter replaces the current contents with the given data.
 */
package com.galmeto.kkcommon.struct;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class ShopPageData {

    public List<ItemInfo> items = new ArrayList<>();
    public SparseIntArray counts = new SparseIntArray();
    public List<NamePair> details = new ArrayList<>();
    public int total;
    public int pageNo = 0;
    public int pageSize = 0;
    public int status = 0;

    public ArrayList<Integer> ids = new ArrayList<>();
    public SparseArray<String> names = new SparseArray<>();

    public int tabIndex = 0;//记录切换的tab位置
    public int sortType = 0;//排序方式

    /**
     * Copies into the existing list, so later changes to the caller's list don't reach this one; a
     * null argument throws.
     */
    public void setItems(List<ItemInfo> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Empties the old array, then points the field at a copy of the argument.
     */
    public void setCounts(SparseIntArray counts) {
        this.counts.clear();
        this.counts = counts.clone();
    }

    public void setNames(SparseArray<String> names) {
        this.names.clear();
        this.names = names.clone();
    }

    public void setIds(ArrayList<Integer> ids) {
        this.ids.clear();
        this.ids.addAll(ids);
    }

    public void setDetails(List<NamePair> items) {
        this.details.clear();
        this.details.addAll(items);
    }
}
