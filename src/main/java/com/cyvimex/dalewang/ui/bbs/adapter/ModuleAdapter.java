/*
 * Lists module names, highlighting the row at cIndex with a visible left bar in the theme end
 * color and darker text, while other rows hide the bar and use lighter gray. Rows are recycled
 * through convertView, with the ViewHolder kept in the view's tag. A new selection from setcIndex
 * appears only when rows are redrawn.
 */
package com.cyvimex.dalewang.ui.bbs.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvimex.common.base.BaseAdapter;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.bbs.bean.SelectModuleChildBean;
import com.cyvimex.dalewang.utils.BaseUtil;

import java.util.ArrayList;

/**
 * ModuleAdapter
 */
public class ModuleAdapter extends BaseAdapter<SelectModuleChildBean> {

    /**
     * Starts at 0, so the first row is highlighted until setcIndex changes it.
     */
    private int cIndex = 0;

    public ModuleAdapter(Context context,ArrayList<SelectModuleChildBean> mModuleList) {
        super(context);
        // Stores the caller's list reference as the adapter data.
        mdata = mModuleList;
    }

    public void setcIndex(int cIndex) {
        this.cIndex = cIndex;
    }

    @Override
    protected View getViewOn(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the holder saved in
        // the tag is reused, which avoids repeating the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_module, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.viewLeft.setBackgroundColor(BaseUtil.getEndColor_int());
        // INVISIBLE rather than GONE keeps the bar's space, so the names stay aligned whichever
        // row is selected.
        holder.viewLeft.setVisibility(cIndex == position ? View.VISIBLE : View.INVISIBLE);
        holder.txtModuleName.setTextColor(mContext.getResources().getColor(cIndex == position ? R.color.gray_4C : R.color._999999));
        SelectModuleChildBean mSelectModuleItemBean =mdata.get(position);
        // A null entry still gets its highlight state, but its name text is not set.
        if (mSelectModuleItemBean != null) {

            holder.txtModuleName.setText(mSelectModuleItemBean.getName());
        }

        return convertView;
    }

    /**
     * The selected state is listed first because ColorStateList uses the first matching state set,
     * and the empty set matches any state as the default.
     */
    ColorStateList SelectorTextColor(){
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected}, // selected
                new int[]{}, // default
        };
        int[] colors = new int[]{
                R.color.gray_4C,
                R.color._999999
        };
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList ;
    }

    /**
     * Its three fields are filled by ButterKnife.bind through the generated ViewBinder.
     */
    class ViewHolder {
        @Bind(R.id.view_left)
        View viewLeft;
        @Bind(R.id.txt_module_name)
        TextView txtModuleName;
        @Bind(R.id.view_bottom)
        View viewBottom;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
