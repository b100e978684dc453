/*
 * Shows each sub-section of a section list as one row of the section_sub_adapter layout, with only
 * its name filled in.
 */
package com.cyvimex.dalewang.ui.bbs.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.bbs.bean.SectionListBean;

import java.util.ArrayList;
import java.util.List;

public class SectionSubAdapter extends BaseQuickAdapter<SectionListBean.SubBean, BaseViewHolder> {

	private Context context;
	private List<SectionListBean.SubBean> arrayBean = new ArrayList<SectionListBean.SubBean>();

	/**
	 * The given list goes to BaseQuickAdapter as its data and is also kept in arrayBean, so both
	 * refer to the same list object.
	 */
	public SectionSubAdapter(Context context, List<SectionListBean.SubBean> bean) {
		super(R.layout.section_sub_adapter, bean);
		this.context = context;
		this.arrayBean = bean;
	}

	@Override
	protected void convert(BaseViewHolder helper, SectionListBean.SubBean bean) {
		helper.setText(R.id.textSub, bean.getName());
	}

}
