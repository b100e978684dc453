/*
 * Shows the first-level post types as a grid of check boxes with a single selection tracked by
 * position, starting at position 0. While the list is collapsed, the count is capped at four, and
 * the fourth row shows a "more" control instead of its name. Tapping that control expands the list
 * and rebinds it. The selected box is disabled so it can't be unchecked. Picking another box
 * records the new position, tells the select listener, and re-enables and unchecks the box
 * remembered as last selected.
 */
package com.cyvimex.dalewang.ui.bbs.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.bean.PostTypeResponseBean;
import com.cyvimex.dalewang.utils.BaseUtil;

import java.util.List;

/**
 * 发布帖子 一级分类
 */
public class PostParentTypeAdapter extends BaseQuickAdapter<PostTypeResponseBean.FronttypesEntity.TypesEntity, BaseViewHolder> {

    private boolean isMore = false;
    private OnMoreListener mOnMoreListener;
    private onSelectListener mOnSelectListener;
    /**
     * Selection is kept as an adapter position, not as an item, so it refers to whatever item sits
     * at that position.
     */
    private int mSelectPostion = 0;
    /**
     * Remembers the box that is currently selected, so the next pick can release it without a full
     * rebind.
     */
    private CheckBox mLastCheckBox;

    public PostParentTypeAdapter(Context context, List<PostTypeResponseBean.FronttypesEntity.TypesEntity> data) {
        super(R.layout.item_post_type_child, data);
        mContext = context;
    }

    /**
     * Doesn't rebind, so the new selection shows only after the rows are next bound.
     */
    public void setmSelectPostion(int mSelectPostion) {
        this.mSelectPostion = mSelectPostion;
    }

    public void setOnMoreListener(OnMoreListener mOnMoreListener) {
        this.mOnMoreListener = mOnMoreListener;
    }

    public onSelectListener getmOnSelectListener() {
        return mOnSelectListener;
    }

    public void setmOnSelectListener(onSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }

    @Override
    public int getItemCount() {

        // For example, with 7 types the count is 4 until expanded and 7 after, and with 3 types it
        // is 3.
        int i = 0;
        if (mData == null) {
            i = 0;
        } else if (mData.size() > 4 && !isMore) {
            i = 4;
        } else i = mData.size();
        return i;
    }

    @Override
    protected void convert(BaseViewHolder helper, PostTypeResponseBean.FronttypesEntity.TypesEntity item) {
        CheckBox ckb_typeName = helper.getView(R.id.ckb_typeName);
        LinearLayout lin_more = helper.getView(R.id.lin_more);
        final int position = helper.getAdapterPosition();
        // At position 3 the name is blanked while collapsed, because the "more" control covers
        // that slot.
        ckb_typeName.setText(position == 3 && !isMore ? "" : item.getName());
        ckb_typeName.setTextColor(SelectorTextColor());
        ckb_typeName.setBackground(SelectorDrawable());
        // The checked state drives both selectors set just above, so no colours are set by hand
        // here.
        ckb_typeName.setChecked(mSelectPostion == position);
        lin_more.setVisibility(position == 3 && !isMore ? View.VISIBLE : View.GONE);
        lin_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A gone view can't receive clicks, so this check only guards against a hidden
                // control being tapped.
                if (v.getVisibility() == View.VISIBLE) {
                    isMore = true;
                    notifyDataSetChanged();
                    if (mOnMoreListener != null)
                        mOnMoreListener.onMoreClick();
                }
            }
        });
        if (mSelectPostion == position) {
            ckb_typeName.setEnabled(false);
            mLastCheckBox = ckb_typeName;
        } else ckb_typeName.setEnabled(lin_more.getVisibility() == View.GONE);

        ckb_typeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a check box toggles it before this listener runs, so isChecked tells
                // whether the tap just checked it.
                if (mSelectPostion != position) {
                    CheckBox checkBox = (CheckBox) v;
                    if (checkBox.isChecked()) {
                        // Without a select listener the selection isn't recorded and the previous
                        // box isn't released.
                        if (mOnSelectListener != null) {
                            mSelectPostion = position;
                            mOnSelectListener.onSelect(position);
                            if (mLastCheckBox != null) {
                                mLastCheckBox.setChecked(false);
                                mLastCheckBox.setEnabled(true);
                            }
                            mLastCheckBox = (CheckBox) v;
                        }
                    }
                    // Disabling the tapped box stops it from being toggled off again.
                    v.setEnabled(false);
                }
            }
        });
    }

    interface OnMoreListener {
        void onMoreClick();
    }

    interface onSelectListener {
        void onSelect(int position);
    }

    /**
     * A state list uses the first state set that matches, and the empty set matches every state,
     * so the checked entry must come first.
     */
    StateListDrawable SelectorDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        Drawable selected = BaseUtil.leftToRightDrawable(BaseUtil.getStartColor(), BaseUtil.getEndColor(), 12);
        Drawable unSelected = mContext.getResources().getDrawable(R.drawable.round_shape_line);
        drawable.addState(new int[]{android.R.attr.state_checked}, selected);
        drawable.addState(new int[]{}, unSelected);
        return drawable;
    }

    /**
     * Listed in the same order as the drawable states, so checked text is white and every other
     * state falls through to the grey entry.
     */
    ColorStateList SelectorTextColor() {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{}, // un
        };
        int[] colors = new int[]{
                Color.WHITE,
                mContext.getResources().getColor(R.color._999999)
        };
        return new ColorStateList(states, colors);
    }
}
