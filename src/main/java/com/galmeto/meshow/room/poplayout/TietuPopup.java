/*
 * Declares the listener that reports a DownloadItem being picked or cancelled, and offers refresh,
 * which asks the content list to redraw.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.struct.DownloadItem;

/**
 * 贴图选择弹层
 */
public class TietuPopup extends PopupWindow {

    public interface SelectListener {
        void onItemSelected(DownloadItem item);

        void onItemCancelled(DownloadItem item);
    }

    /**
     * 贴图列表有变化时刷新
     */
    public void refresh() {
        View content = getContentView();
        // Does nothing unless the content view is a list whose adapter is a BaseAdapter, since
        // only then can notifyDataSetChanged be reached.
        if (content instanceof AbsListView) {
            ListAdapter adapter = ((AbsListView) content).getAdapter();
            if (adapter instanceof BaseAdapter) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
        }
    }
}
