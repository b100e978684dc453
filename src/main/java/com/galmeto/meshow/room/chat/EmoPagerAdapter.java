/*
 * Pager adapter for the emoji panel that builds one grid page per ViewPager position. The page
 * count comes from setCount, while pageRanges maps positions to groups: positions inside the first
 * range get a six-column grid of named emoji, and later positions get an inflated four-column grid
 * of GIF items. Clicks on either grid go to the shared clickListener with type 0 or 1. release()
 * nulls pageRanges, which instantiateItem reads, so it must be the last call made on the adapter.
 */
package com.galmeto.meshow.room.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.struct.ProfileFields;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.widget.KKDialog;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;
import com.galmeto.meshow.room.api.ReportQueue;

import java.util.ArrayList;

/**
 * 表情分页适配器
 */
@SuppressLint("UseSparseArrays")
public class EmoPagerAdapter extends PagerAdapter {
    private static final String TAG = EmoPagerAdapter.class.getSimpleName();
    private int width;

    /**
     * Each entry's getCount is an exclusive upper bound of pager positions: entry i covers
     * positions from entry i-1's count up to its own count minus one, and its getStartIndex
     * becomes faceId.
     */
    private ArrayList<EmoScroller.EmoPageInfo> pageRanges = new ArrayList<EmoScroller.EmoPageInfo>();
    private int count;
    /**
     * Handed to every EmoGridAdapter page built for the first range.
     */
    private SparseArray<Bitmap> bitmaps = new SparseArray<Bitmap>();
    private SparseArray<ProgressBar> progressBars = new SparseArray<ProgressBar>();
    private String[] emoNames;

    private KKDialog.KKDialogBuilder dismissListener;
    private int faceId;

    private ReportQueue cache = new ReportQueue();
    private Context context;
    private EmojiPanel.EmojiClickListener clickListener;

    public EmoPagerAdapter(Context context) {
        this.context = context;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Independent of pageRanges; a position past the last range's count ends up as the blank
     * fallback view.
     */
    public void setCount(int count) {
        Logger.info(TAG, "set count =" + count);
        this.count = count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        Logger.info(TAG, "destroyItem position=" + position);
        ((ViewPager) container).removeView((View) object);
    }

    void release() {
        pageRanges.clear();
        pageRanges = null;
        bitmaps.clear();
        bitmaps = null;
        progressBars.clear();
        progressBars = null;
        emoNames = null;
        cache.flush();
        cache = null;
        if (dismissListener != null) {
            if (dismissListener.isShowing()) {
                dismissListener.dismiss();
            }
            dismissListener = null;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager destroy and rebuild every page on
        // notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        Logger.info(TAG, "position=" + position + ",emoCountList.size()=" + pageRanges.size());
        View v = null;
        // Example with range counts [1, 3]: position 0 takes the first branch; position 2 goes to
        // the else branch, i becomes 1, 2 >= 1 and 2 < 3 hold, so createGridPage(1) is called.
        for (int i = 0; i < pageRanges.size(); i++){
            if (i == 0 && (position < pageRanges.get(0).getCount())){
                faceId = pageRanges.get(i).getStartIndex();
                GridView grid = new GridView(context);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                grid.setBackgroundColor(context.getResources().getColor(R.color.kk_background_white));
                grid.setLayoutParams(layoutParams);
                grid.setSelector(new ColorDrawable(0));
                grid.setNumColumns(6);
                // 8dp of padding on every side, converted to pixels with the screen density.
                int margin = (int)(8 * AppConfig.screenDensity);
                grid.setPadding(margin, margin, margin, margin);
                // Cell size is (width - 16dp) / 3 - 1dp; for example, width 720 at density 2 gives
                // (720 - 32) / 3 - 2 = 227 pixels after truncation.
                final EmoGridAdapter adapter = new EmoGridAdapter(context, emoNames,position,
                        bitmaps, (int) ((width - 16 * AppConfig.screenDensity) / 3 - 1 * AppConfig.screenDensity));
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // This position is the cell index inside the grid, which shadows the page
                        // position.
                        String text = adapter.getEmoName(position);
                        Logger.info(TAG, "onItemClick->" + text);
                        if (clickListener != null) {
                            clickListener.onEmojiClick(0, text, null);
                        }
                    }
                });
                grid.setAdapter(adapter);
                ((ViewPager) container).addView(grid);
                v = grid;
                break;
            }else {
                // On the first pass the current index is moved to 1, so the check below always
                // compares against the previous entry's cumulative count.
                if (i == 0)
                    i++;
                if (!(position >= pageRanges.get(i - 1).getCount() && position < pageRanges.get(i).getCount()))
                    continue;
                faceId = pageRanges.get(i).getStartIndex();
                Logger.info(TAG,"init view faceId=" + faceId);
                // Passes the page index relative to the start of its range, so the first page of a
                // group gets 0.
                v = createGridPage(position - pageRanges.get(i - 1).getCount());
                ((ViewPager) container).addView(v);
                break;
            }
        }
        // The fallback view is returned without being added to the container.
        if (v == null){
            Logger.error(TAG,"error add empty view");
            v = new View(context);
        }

        return v;
    }

    /**
     * 创建表情分页视图
     */
    private View createGridPage(int position) {
        // Inflated with no parent, so the grid's layout params are set explicitly below.
        View view = LayoutInflater.from(context).inflate(R.layout.kk_room_vip_emo_page_item, null);

        GridView grid = (GridView) view.findViewById(R.id.vip_grid);
        final RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        grid.setLayoutParams(layoutParams);
        grid.setSelector(new ColorDrawable(0));
        grid.setNumColumns(4);
        int margin = (int)(8 * AppConfig.screenDensity);
        grid.setPadding(margin, margin, margin, margin);
        // Cell size is (width - 16dp) / 2 - 1dp; for example, width 720 at density 2 gives 344 - 2
        // = 342 pixels.
        final EmoGifAdapter adapter = new EmoGifAdapter(
            context, position, (int) ((width - 16 * AppConfig.screenDensity) / 2 - 1 * AppConfig.screenDensity));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProfileFields item = adapter.getGifItem(position);
                if (clickListener != null) {
                    // Type 1 carries the item itself and an empty name when there is no item at
                    // that cell.
                    clickListener.onEmojiClick(1,
                            item == null ? "" : item.getName(), item);
                }
            }
        });

        grid.setAdapter(adapter);
        return view;
    }

    void setPageRanges(ArrayList<EmoScroller.EmoPageInfo> pageRanges) {
        this.pageRanges = pageRanges;
    }

    void setEmoNames(String[] emoNames) {
        this.emoNames = emoNames;
    }

    public void setClickListener(EmojiPanel.EmojiClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
