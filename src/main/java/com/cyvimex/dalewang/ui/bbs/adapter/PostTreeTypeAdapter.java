/*
 * Shows a list of strings, writing each one into the txt_typeName view of the item layout passed
 * to the constructor.
 */
package com.cyvimex.dalewang.ui.bbs.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.dalewang.R;

import java.util.List;

public class PostTreeTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PostTreeTypeAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder mHolder, String item) {
        mHolder.setText(R.id.txt_typeName, item);
    }
}
