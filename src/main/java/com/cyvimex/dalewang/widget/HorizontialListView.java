/*
 * Lays out every item of a ListAdapter side by side in one horizontal LinearLayout inside a
 * HorizontalScrollView, so all item views exist at once with no recycling. Any change or
 * invalidation reported by the adapter rebuilds the whole row through fillViews, and item clicks
 * go to the listener set with setOnItemClickListener.
 */
package com.cyvimex.dalewang.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：adapter 的每一项横向排开，可左右滑动
 */
public class HorizontialListView extends HorizontalScrollView {
    private LinearLayout container;
    private ListAdapter mAdapter;
    private AdapterView.OnItemClickListener mOnItemClicked;
    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontialListView(Context context) {
        this(context, null);
    }

    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    /**
     * Moves the data observer from the previous adapter to the new one before filling, so an old
     * adapter no longer triggers rebuilds. The new adapter must be non-null because it is
     * registered and read at once.
     */
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mDataObserver);
        fillViews();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClicked = listener;
    }

    private void fillViews() {
        container.removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            // convertView is always null, so every rebuild creates a fresh view for each position.
            final View child = mAdapter.getView(i, null, container);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClicked != null) {
                        // The parent argument is null because this view is not an AdapterView; the
                        // id is read from the adapter at click time.
                        mOnItemClicked.onItemClick(null, child, position, mAdapter.getItemId(position));
                    }
                }
            });
            container.addView(child);
        }
    }
}
