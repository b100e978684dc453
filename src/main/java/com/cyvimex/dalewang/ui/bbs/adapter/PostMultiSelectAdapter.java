/*
 * Shows the choices of one post type field as a list of check boxes that each row can toggle on
 * its own, and keeps the picked rows in a list of 1-based row numbers stored as strings. When the
 * bean already holds a value list, the adapter uses that same list object. Every toggle writes the
 * list back to the bean and tells an optional listener. A mode value set from outside can override
 * what each box shows on the next bind.
 */
package com.cyvimex.dalewang.ui.bbs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.bean.PostTypeChildBean;
import com.cyvimex.dalewang.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class PostMultiSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * -1 shows each box from the stored list, 0 shows every box checked, and any other value shows
     * every box unchecked.
     */
    private int ischecked = -1;
    private PostTypeChildBean mPostTypeChildBean;
    private ItemCheckedChangedListener mItemCheckedChangedListener;
    /**
     * Holds row numbers as text, one-based: the first choice is "1".
     */
    private List<String> mCheckedList;

    public PostMultiSelectAdapter(Context mContext, int layoutResId, PostTypeChildBean mPostTypeChildBean) {
        super(layoutResId, mPostTypeChildBean.getRules().getChoices());
        this.mPostTypeChildBean = mPostTypeChildBean;
        if (mPostTypeChildBean.getmValueList() != null) {
            mCheckedList = mPostTypeChildBean.getmValueList();
        } else mCheckedList = new ArrayList<>();
    }

    public int ischecked() {
        return ischecked;
    }

    /**
     * Rebinds all rows so the new mode takes effect at once.
     */
    public void setIschecked(int ischecked) {
        this.ischecked = ischecked;
        notifyDataSetChanged();
    }

    public List<String> getmCheckedList() {
        return mCheckedList;
    }

    public void setmItemCheckedChangedListener(ItemCheckedChangedListener mItemCheckedChangedListener) {
        this.mItemCheckedChangedListener = mItemCheckedChangedListener;
    }

    @Override
    protected void convert(final BaseViewHolder mHolder, String item) {
        final CheckBox ckb_type_name = mHolder.getView(R.id.ckb_type_name);
        ckb_type_name.setText(item);

        // The lookup adds one to the adapter position, so the row at position 2 is checked when
        // the list holds "3".
        if (ischecked == -1 && mCheckedList.contains(""+(mHolder.getAdapterPosition() + 1))) {
            // The condition above already requires ischecked to be -1, so this always checks the
            // box.
            ckb_type_name.setChecked(ischecked == -1);
        } else ckb_type_name.setChecked(ischecked() == 0);

        ckb_type_name.setTextColor(ckb_type_name.isChecked() ? Color.WHITE : Color.GRAY);
        // Both drawables are built once per bind and captured by the listener below, so a toggle
        // restyles the box without rebinding.
        final Drawable mDefaultDrawable = mContext.getResources().getDrawable(R.drawable.round_shape_line);
        final Drawable mSelectedDrawable = BaseUtil.leftToRightDrawable(BaseUtil.getStartColor(), BaseUtil.getEndColor(), 12);
        ckb_type_name.setBackgroundDrawable(ckb_type_name.isChecked() ? mSelectedDrawable : mDefaultDrawable);
        ckb_type_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    // The contains check keeps each row number in the list at most once.
                    if (!mCheckedList.contains(""+(mHolder.getAdapterPosition() + 1)))
                        mCheckedList.add(""+(mHolder.getAdapterPosition() + 1));
                } else if (mCheckedList.contains(""+(mHolder.getAdapterPosition() + 1)))
                    mCheckedList.remove(""+(mHolder.getAdapterPosition() + 1));
                // Passing the list back keeps the bean's value in step even when it started
                // without a list.
                mPostTypeChildBean.setmValueList(mCheckedList);
                if (mItemCheckedChangedListener != null) {
                    mItemCheckedChangedListener.onItemCheckedChanged(isChecked);
                }
                ckb_type_name.setTextColor(isChecked ? Color.WHITE : Color.GRAY);
                ckb_type_name.setBackgroundDrawable(isChecked ? mSelectedDrawable : mDefaultDrawable);
            }
        });
    }

    public interface ItemCheckedChangedListener {
        void onItemCheckedChanged(boolean isChecked);
    }
}
