/*
 * Backs the image grid of the publish page: a list of chosen image paths capped at maxSize,
 * followed by one add cell while there is room and showAdd holds. addAll and HideAdd keep that
 * rule and redraw the grid. getView shows the add cell as a pick icon wired to the listener, and
 * every other cell as a loaded image.
 */
package com.cyvimex.dalewang.ui.biu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页的九宫格：已选图片，未满时末尾多一个“添加”格
 */
public class NinePicturesAdapter extends BaseAdapter {
    /**
     * Marker stored in data for the add cell; any entry equal to it is drawn and counted as the
     * add cell, not a photo.
     */
    private static final String ADD = "";//添加格

    private Context context;
    private int maxSize;
    private OnClickAddListener onClickAddListener;
    private List<String> data = new ArrayList<>();
    private boolean showAdd = true;

    public NinePicturesAdapter(Context context, int maxSize, OnClickAddListener onClickAddListener) {
        this.context = context;
        this.maxSize = maxSize;
        this.onClickAddListener = onClickAddListener;
        // A new grid starts with just the add cell.
        data.add(ADD);
    }

    public interface OnClickAddListener {
        void onClickAdd(int positin);
    }

    /**
     * 图片路径，显示添加格时末尾是添加格
     */
    public List<String> getData() {
        return data;
    }

    public int getPhotoCount() {
        // Leaves the add cell out of the count, e.g. three photos plus the add cell give 3.
        return data.contains(ADD) ? data.size() - 1 : data.size();
    }

    public void addAll(List<String> paths) {
        // The add cell is removed first so it does not use up a slot, then put back only if room
        // remains. E.g. with maxSize 9, seven photos and three new paths, the first two fill the
        // grid, the third is dropped and no add cell returns.
        data.remove(ADD);
        for (String path : paths) {
            if (data.size() < maxSize) {
                data.add(path);
            }
        }
        if (showAdd && data.size() < maxSize) {
            data.add(ADD);
        }
        notifyDataSetChanged();
    }

    /**
     * 去掉添加格（发布时只留图片）
     */
    public void HideAdd() {
        // showAdd stays false, so later addAll calls never bring the add cell back.
        showAdd = false;
        data.remove(ADD);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_nine_picture, parent, false);
        }
        ImageView iv_picture = (ImageView) convertView.findViewById(R.id.iv_picture);
        if (ADD.equals(getItem(position))) {
            iv_picture.setImageResource(R.mipmap.icon_choose_image);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickAddListener.onClickAdd(position);
                }
            });
        } else {
            ImageLoaderUtils.display(context, iv_picture, getItem(position));
            // Clearing the listener matters because a reused view may still carry the add cell's
            // click handler.
            convertView.setOnClickListener(null);
        }
        return convertView;
    }
}
