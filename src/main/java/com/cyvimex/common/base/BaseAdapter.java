/*
 * Base for list and grid adapters. getView forwards to the subclass's getViewOn, and the count and
 * items come from the public mdata list, which callers set directly.
 */
package com.cyvimex.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ListView/GridView 的适配器基类, 子类只需实现 getViewOn
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected Context mContext;
    protected LayoutInflater inflater;
    public List<T> mdata;

    public BaseAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows before data is assigned.
        return mdata == null ? 0 : mdata.size();
    }

    @Override
    public Object getItem(int position) {
        return mdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewOn(position, convertView, parent);
    }

    protected abstract View getViewOn(int position, View convertView, ViewGroup parent);
}
