/*
 * Shows a list of image thumbnails: a single image as a square two thirds of the content width, or
 * several as square cells in rows of three with fixed gaps. setList stores the list and posts the
 * build so it runs after layout; initView then rebuilds all child views from scratch, and each
 * image reports its own index to the click listener.
 */
package com.cyvimex.dalewang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.bean.WfxImgsBean;

import java.util.List;

/**
 * 分享圈九宫格图片：一张时大图，多张时每行三张
 */
public class MultiImageView extends LinearLayout {
    private static final int MAX_PER_ROW = 3;
    /**
     * Gap in pixels between rows and between cells within a row.
     */
    private static final int GAP = 6;
    private List<WfxImgsBean> imagesList;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setList(List<WfxImgsBean> lists) {
        imagesList = lists;
        requestLayout();
        // Building is deferred with post because every size is derived from getWidth, which is
        // only known after layout.
        post(new Runnable() {
            @Override
            public void run() {
                initView();
            }
        });
    }

    private void initView() {
        removeAllViews();
        if (imagesList == null || imagesList.isEmpty()) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (imagesList.size() == 1) {
            addView(createImageView(0), new LayoutParams(width * 2 / 3, width * 2 / 3));
            return;
        }
        // Cell size: for a content width of 300, (300 - 6 * 2) / 3 = 96 pixels per cell.
        int size = (width - GAP * (MAX_PER_ROW - 1)) / MAX_PER_ROW;
        // One row per started group of three: 5 images make rows 0 and 1, holding indices 0-2 and
        // 3-4.
        for (int row = 0; row * MAX_PER_ROW < imagesList.size(); row++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(HORIZONTAL);
            LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rowParams.topMargin = row == 0 ? 0 : GAP;
            addView(rowLayout, rowParams);
            for (int i = row * MAX_PER_ROW; i < Math.min(imagesList.size(), (row + 1) * MAX_PER_ROW); i++) {
                LayoutParams lp = new LayoutParams(size, size);
                // Only the first cell of each row has no left margin, just as only row 0 has no
                // top margin.
                lp.leftMargin = i % MAX_PER_ROW == 0 ? 0 : GAP;
                rowLayout.addView(createImageView(i), lp);
            }
        }
    }

    private ImageView createImageView(final int position) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        ImageLoaderUtils.display(getContext(), imageView, imagesList.get(position).getThumb());
        return imageView;
    }
}
