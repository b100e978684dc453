/*
 * Supplies a ListView with one TextView row per area, highlighting the row whose area name matches
 * the name given at construction. getView reuses inflated rows through a ViewHolder kept in the
 * row's tag. It also stores each area's id in the TextView tag, so a click handler can read the id
 * straight from the view.
 */
package com.cyvimex.dalewang.ui.fivecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.bean.ShopinfoArea;
import com.cyvimex.dalewang.utils.BaseUtil;

import java.util.List;

public class FiveItemAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<ShopinfoArea> ares;
    /**
     * Shared by every getView call and reassigned on each one, so it only ever refers to the
     * holder of the row currently being bound.
     */
    private ViewHolder vHolder = null;
    private Context context;

    /**
     * Compared against each area name in getView, so it must not be null.
     */
    private String checkName;

    public FiveItemAdapter(Context context, List<ShopinfoArea> ares, String checkName) {
        mLayoutInflater = LayoutInflater.from(context); //LayoutInflater.from()获得LayoutInflater实例
        this.context = context;
        this.ares = ares;
        this.checkName = checkName;
    }


    @Override
    public int getCount() {
        return ares.size();
    }

    @Override
    public ShopinfoArea getItem(int position) {
        return ares.get(position);
    }

    /**
     * Returns 0 for every position, so rows are told apart through getItem or the TextView tag.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.five_item, parent, false);
            vHolder.item = (TextView) convertView.findViewById(R.id.item);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the text colour and the background because a recycled row may still
        // carry the other state's styling.
        if (checkName.equals(ares.get(position).getArea_name())) {
            vHolder.item.setTextColor(BaseUtil.getEndColor_int());
            vHolder.item.setBackgroundColor(context.getResources().getColor(R.color.five_bg));
        } else {
            vHolder.item.setTextColor(context.getResources().getColor(R.color.umeng_socialize_list_item_textcolor));
            vHolder.item.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.five_button_bg));
        }
        vHolder.item.setText(ares.get(position).getArea_name());
        vHolder.item.setTag(ares.get(position).getId());
        return convertView;
    }

    class ViewHolder {
        TextView item;
    }
}
