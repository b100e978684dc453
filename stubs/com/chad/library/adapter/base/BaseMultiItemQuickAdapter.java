// Stands in for BaseRecyclerViewAdapterHelper's BaseMultiItemQuickAdapter (com.chad.library.adapter.base), which no
// registry serves: a BaseQuickAdapter whose items can take different layouts, one per item type.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    /** item 的类型，子类按数据区分 */
    protected int getItemType(T item) {
        return 0;
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getItemType(mData.get(position));
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType, mLayoutResId);
    }
}
