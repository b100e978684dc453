/*
 * A vertical LinearLayout that lays out every row an adapter gives, with no scrolling or view
 * reuse. It listens to the adapter's data-set changes, and on each one removes all children and
 * builds every row again with no convertView.
 */
package com.cyvimex.dalewang.ui.biu.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 帖子下的评论列表：按适配器逐条加入，数据变化时重新填充
 */
public class CommentListView extends LinearLayout {
    private BaseAdapter mAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }
    };

    public CommentListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The adapter must not be null. The old adapter's observer is dropped first so its later
     * changes no longer refill this view.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        fillViews();
    }

    private void fillViews() {
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            addView(mAdapter.getView(i, null, this));
        }
    }
}
