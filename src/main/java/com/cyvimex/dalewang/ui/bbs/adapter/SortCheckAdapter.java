/*
 * Shows a list of sort choices as labels and highlights the ones whose list position is marked
 * selected. Selection is kept in a map from position to flag. initHash rewrites that map for every
 * current position and then redraws. convert looks up each item's position in the adapter data and
 * uses the pressed background with white text, or the normal background with gray text. The
 * constructor marks position 0, so the first choice starts highlighted.
 */
package com.cyvimex.dalewang.ui.bbs.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.bbs.bean.SectionListBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SortCheckAdapter extends BaseQuickAdapter<SectionListBean.SortBean.DataBean.ChoicesBean, BaseViewHolder> {
    private Context context;
    /**
     * Keys are positions in arrayChoices, not ids; every position from 0 to size minus one gets an
     * entry on each initHash call.
     */
    private HashMap<Integer, Boolean> isselected = new HashMap<Integer, Boolean>();
    //ui上的内容集合
    private List<SectionListBean.SortBean.DataBean.ChoicesBean> arrayChoices = new ArrayList<>();

    public SortCheckAdapter(Context context, List<SectionListBean.SortBean.DataBean.ChoicesBean> bean) {
        super(R.layout.sort_radio_adapter, bean);
        this.context = context;
        this.arrayChoices = bean;
        initHash(new ArrayList<Integer>(Arrays.asList(0)));
    }

    @Override
    protected void convert(BaseViewHolder helper, SectionListBean.SortBean.DataBean.ChoicesBean item) {
        helper.setText(R.id.radioSort, item.getFieldname());
        // indexOf returns the first equal item's position, and the stored Boolean is unboxed
        // directly, so initHash must already have covered that position.
        if (isselected.get(getData().indexOf(item))) {
            helper.getView(R.id.radioSort).setBackgroundResource(R.drawable.cycle_sort_pressed);
            helper.setTextColor(R.id.radioSort, context.getResources().getColor(R.color.bg_white));
        } else {
            helper.getView(R.id.radioSort).setBackgroundResource(R.drawable.cycle_sort_normal);
            helper.setTextColor(R.id.radioSort, context.getResources().getColor(R.color.gray_4C));
        }
    }

    /**
     * 多选
     */
    public void initHash(ArrayList<Integer> arrayChecked) {
        // Positions missing from arrayChecked are set to false, so earlier selections are cleared;
        // for 3 choices and [1] the map becomes {0:false, 1:true, 2:false}, and an index of 5 is
        // ignored.
        for (int i = 0; i < arrayChoices.size(); i++) {
            if (arrayChecked.contains(i)) {
                isselected.put(i, true);
            } else {
                isselected.put(i, false);
            }
        }
        notifyDataSetChanged();
    }
}
