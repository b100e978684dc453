/*
 * Base adapter that keeps items in its own ArrayList and leaves view creation to getItemView in
 * subclasses.
 */
package com.galmeto.meshow.room.UI.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for list adapters backed by an item list.
 *
 * @param <T> item type
 */

public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected ArrayList<T> items;
	protected Context context;
	protected LayoutInflater inflater;

	public BaseListAdapter(Context context) {
		this.items = new ArrayList<>();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public ArrayList<T> getItems() {
		return items;
	}

	/**
	 * A null list is ignored, even with clear set; neither this nor clear() notifies observers, so
	 * call refresh() afterwards.
	 */
	public void addItems(List<T> newItems, boolean clear) {
		if (newItems != null) {
			if (clear) {
				this.items.clear();
			}
			this.items.addAll(newItems);
		}
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		this.items.clear();
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public T getItem(int position) {
		// Returns null for positions past the end of the list.
		return (null != this.items && position <= this.items.size() - 1) ? this.items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}

	public abstract View getItemView(int position, View convertView, ViewGroup parent);

}
