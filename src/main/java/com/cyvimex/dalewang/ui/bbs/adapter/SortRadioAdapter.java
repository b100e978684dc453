/*
 * Shows sort choices as labels and tracks selection in single-choice or multi-choice mode, as
 * chosen by setHash. In single mode radioHash marks exactly one position. In multi mode checkHash
 * marks a set of positions and also collects their field ids, which getArrayId returns. convert
 * reads the map for the current mode and paints selected labels with a BaseUtil left-to-right
 * gradient and white text, and the others with the normal drawable and gray text.
 */
package com.cyvimex.dalewang.ui.bbs.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.bbs.bean.SectionListBean;
import com.cyvimex.dalewang.utils.BaseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * @类描述：帖子排序選擇器
 */
public class SortRadioAdapter extends BaseQuickAdapter<SectionListBean.SortBean.DataBean.ChoicesBean, BaseViewHolder> {
    private Context context;
    /**
     * 0 means single choice and 1 means multi choice; it defaults to 0, so convert reads
     * radioSelected until setHash says otherwise, and any other value leaves only the text set.
     */
    private int num;
    //ui上的内容集合
    private List<SectionListBean.SortBean.DataBean.ChoicesBean> arrayChoices = new ArrayList<>();
    //单选的hashMap集合
    private HashMap<Integer, Boolean> radioSelected = new HashMap<Integer, Boolean>();
    //多选的hashMap集合
    private HashMap<Integer, Boolean> checkSelected = new HashMap<Integer, Boolean>();
    //多选选中的item
    private ArrayList<String> arrayId = new ArrayList<>();

    public SortRadioAdapter(Context context, List<SectionListBean.SortBean.DataBean.ChoicesBean> bean) {
        super(R.layout.sort_radio_adapter, bean);
        this.context = context;
        this.arrayChoices = bean;
    }

    @Override
    protected void convert(BaseViewHolder helper, SectionListBean.SortBean.DataBean.ChoicesBean item) {
        helper.setText(R.id.radioSort, item.getFieldname());
        if (num == 0) {
            // The flag is unboxed directly, so radioHash or setHash must have filled radioSelected
            // for this position before the row is drawn.
            if (radioSelected.get(getData().indexOf(item))) {
                // Selected labels get a generated gradient drawable instead of a drawable
                // resource, so the highlight follows BaseUtil's start and end colors.
                helper.getView(R.id.radioSort).setBackgroundDrawable(BaseUtil.leftToRightDrawable(BaseUtil.getStartColor(), BaseUtil.getEndColor(),12));
                helper.setTextColor(R.id.radioSort, context.getResources().getColor(R.color.bg_white));
            } else {
                helper.getView(R.id.radioSort).setBackgroundResource(R.drawable.cycle_sort_normal);
                helper.setTextColor(R.id.radioSort, context.getResources().getColor(R.color.gray_4C));
            }
        } else if (num == 1) {
            // Same lookup as single mode but against checkSelected, which checkHash must already
            // have filled for this position.
            if (checkSelected.get(getData().indexOf(item))) {
                helper.getView(R.id.radioSort).setBackgroundDrawable(BaseUtil.leftToRightDrawable(BaseUtil.getStartColor(), BaseUtil.getEndColor(),12));
                helper.setTextColor(R.id.radioSort, context.getResources().getColor(R.color.bg_white));
            } else {
                helper.getView(R.id.radioSort).setBackgroundResource(R.drawable.cycle_sort_normal);
                helper.setTextColor(R.id.radioSort, context.getResources().getColor(R.color.gray_4C));
            }
        }
    }

    /**
     * 0:单选
     */
    public void radioHash(int id) {
        // Only position id becomes true; for 4 choices and id 2 the map is {0:false, 1:false,
        // 2:true, 3:false}, and an id outside the range leaves every position false.
        for (int i = 0; i < arrayChoices.size(); i++) {
            if (i == id) {
                radioSelected.put(i, true);
            } else {
                radioSelected.put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 1:多选
     */
    public void checkHash(ArrayList<Integer> arrayChecked) {
        // The list is emptied first so it holds only the ids from this call's selection.
        arrayId.clear();
        // Ids are added in list order, not in arrayChecked order; passing [2, 0] yields the field
        // id of position 0, then that of position 2.
        for (int i = 0; i < arrayChoices.size(); i++) {
            if (arrayChecked.contains(i)) {
                checkSelected.put(i, true);
                arrayId.add(arrayChoices.get(i).getFieldid());
            } else {
                checkSelected.put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * num参数为0为单选，为1是多选帖子排序回显
     */
    public void setHash(int num) {
        // The mode is stored before a map is filled, because the redraw that radioHash or
        // checkHash requests reads num in convert.
        this.num = num;
        if (num == 0) {
            // Both modes start with position 0 selected; in multi mode its field id also becomes
            // the only entry in arrayId.
            radioHash(0);
        } else if (num == 1) {
            checkHash(new ArrayList<Integer>(Arrays.asList(0)));
        }
    }

    /**
     * Returns the adapter's own list, which the next checkHash call clears and refills.
     */
    public ArrayList<String> getArrayId() {
        return arrayId;
    }
}
