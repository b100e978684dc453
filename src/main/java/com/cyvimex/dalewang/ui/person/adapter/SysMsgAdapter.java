/*
 * Lists system messages with a title, a description and a relative age. Tapping a row passes that
 * message's custom content string to SkipUtil.
 */
package com.cyvimex.dalewang.ui.person.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.greendao.Entity.SystemMsgBean;
import com.cyvimex.dalewang.utils.SkipUtil;

import java.util.List;

import mabeijianxi.camera.util.StringUtils;

public class SysMsgAdapter extends BaseQuickAdapter<SystemMsgBean, BaseViewHolder> {

    public SysMsgAdapter(List<SystemMsgBean> bean) {
        super(R.layout.sys_msg, bean);
        setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        SkipUtil.checkClick(mContext,getData().get(position).getCustomContentString());//各版块跳转
                    }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMsgBean bean) {
        helper.setText(R.id.textInfo, bean.getDescription());
        // Test3 is the title unless it is blank, in which case the description fills both title
        // and info.
        helper.setText(R.id.textTitle,StringUtils.isBlank(bean.getTest3())?bean.getDescription():bean.getTest3());
        long currTime = System.currentTimeMillis();
        // getTime holds epoch seconds. The age is truncated to whole minutes, and a non-numeric
        // value throws NumberFormatException.
        int t = (int) (currTime / 1000 - Long.parseLong(bean.getTime()));
        t = t / 60;
        String text = null;
        // Exactly 60 minutes still shows minutes. For example, 90 minutes gives 1 hour and 3000
        // minutes gives 3000/60/24 = 2 days.
        if (t <= 60) {//60分钟内
            text = t + "分钟之前";
        } else if (60 <= t && t <= 1440) {
            text = t / 60 + "小时之前";
        } else {
            text = t / 60 / 24 + "天之前";
        }
        if ("0分钟之前".equals(text)) {
            text = "刚刚";
        }
        helper.setText(R.id.textTime,text);
    }
}
