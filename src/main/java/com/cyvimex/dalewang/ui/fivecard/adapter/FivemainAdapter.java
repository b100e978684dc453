/*
 * Binds shop entries into five_main_iteam rows in one of three layouts, chosen by the islist and
 * isp flags that callers set before rows are bound. The plain layout shows the picture, name,
 * description and a level icon. The list layouts add either a date with its weekday, or a date
 * header shared by consecutive rows that have the same date. A click on any row opens
 * FivelistInfoActivity with the shop id, the name and the cardInfo held at click time, and list
 * rows also pass the date.
 */
package com.cyvimex.dalewang.ui.fivecard.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.bean.CardInfo;
import com.cyvimex.dalewang.bean.FiveMainShopInfo;
import com.cyvimex.dalewang.ui.fivecard.activity.FivelistInfoActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

public class FivemainAdapter extends BaseQuickAdapter<FiveMainShopInfo, BaseViewHolder> {
    /**
     * When false, rows use the plain layout and isp is ignored.
     */
    private boolean islist = false;
    private boolean isp = false;
    /**
     * Read when a row is clicked, not when it is bound, so setCardInfo takes effect on later
     * clicks without rebinding; it stays null until set.
     */
    private CardInfo cardInfo;

    private Context context;

    public FivemainAdapter(List<FiveMainShopInfo> data, Context context) {
        super(R.layout.five_main_iteam, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final FiveMainShopInfo fiveShopMainInfos) {

        ImageLoaderUtils.display(context, (ImageView) baseViewHolder.getView(R.id.five_m_list_pic), fiveShopMainInfos.getPic());

        baseViewHolder.setText(R.id.five_m_list_title, fiveShopMainInfos.getName());
        if (islist) {

            if (isp) {
                baseViewHolder.setVisible(R.id.five_icon_time, true);
                String getDate;

                try {
                    // A date that fails to parse as yyyy-MM-dd ends in the catch, which shows the
                    // raw date without a weekday.
                    SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd");
                    // 一个自定义的方法，返回日期是星期几
                    getDate = fiveShopMainInfos.getDate() + "     " + getWeekOfDate(dateFm.parse(fiveShopMainInfos.getDate()));


                } catch (Exception e) {
                    e.printStackTrace();
                    getDate = fiveShopMainInfos.getDate();
                }
                baseViewHolder.setText(R.id.five_icon_time, getDate);

                // A level of "1" shows five_icon_n and hides five_icon_h; any other level does the
                // reverse.
                if (fiveShopMainInfos.getLevel().equals("1")) {
                    baseViewHolder.setVisible(R.id.five_icon_n, true);
                    baseViewHolder.setVisible(R.id.five_icon_h, false);
                } else {
                    baseViewHolder.setVisible(R.id.five_icon_n, false);
                    baseViewHolder.setVisible(R.id.five_icon_h, true);
                }


            } else {
                baseViewHolder.setVisible(R.id.topview, true);
                if (fiveShopMainInfos.getLevel().equals("1")) {
                    baseViewHolder.setVisible(R.id.five_icon_h, false);
                } else {
                    baseViewHolder.setVisible(R.id.five_icon_h, true);

                }
                String time = fiveShopMainInfos.getDate();
                String lastDate = "";
                // The first item has no predecessor, so lastDate stays empty and any non-empty
                // date gets a header. The position comes from indexOf, which finds the first
                // element equal to this entry.
                if (getData().indexOf(fiveShopMainInfos) != 0) {
                    lastDate = getItem(getData().indexOf(fiveShopMainInfos) - 1).getDate();

                }


                // Hidden before the check so a recycled row does not keep a header from its
                // previous item. For dates A, A, B only the first and third rows show a header.
                baseViewHolder.setVisible(R.id.topview, false);
                // 仅在日期与上一项不同时显示日期头
                if (!StringUtils.isEmpty(time) && !time.equals(lastDate)) {
                    baseViewHolder.setText(R.id.time, time);

                    baseViewHolder.setVisible(R.id.topview, true);
                }
            }


            /**
             * 详情描述
             */

            baseViewHolder.setText(R.id.five_list_info, fiveShopMainInfos.getShop_des() + "\n");

            // This listener adds the date extra, which the plain layout's listener leaves out.
            baseViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FivelistInfoActivity.class);
                    intent.putExtra("sid", fiveShopMainInfos.getSid());
                    intent.putExtra("title", fiveShopMainInfos.getName());
                    intent.putExtra("date", fiveShopMainInfos.getDate());
                    Bundle bs = new Bundle();
                    bs.putSerializable("ibean", cardInfo);
                    intent.putExtras(bs);
                    context.startActivity(intent);
                }
            });


        } else {

            /**
             * 详情描述
             */

            baseViewHolder.setText(R.id.five_list_info, fiveShopMainInfos.getShop_des());

            if (fiveShopMainInfos.getLevel().equals("1")) {
                baseViewHolder.setVisible(R.id.five_icon_h, false);
            } else {
                baseViewHolder.setVisible(R.id.five_icon_h, true);

            }


            baseViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FivelistInfoActivity.class);
                    intent.putExtra("sid", fiveShopMainInfos.getSid());
                    intent.putExtra("title", fiveShopMainInfos.getName());
                    Bundle bs = new Bundle();
                    bs.putSerializable("ibean", cardInfo);
                    intent.putExtras(bs);
                    context.startActivity(intent);
                }
            });
        }


    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public boolean islist() {
        return islist;
    }

    public void setIslist(boolean islist) {
        this.islist = islist;
    }

    public boolean isp() {
        return isp;
    }

    public void setIsp(boolean isp) {
        this.isp = isp;
    }

    /**
     * Maps a date to a weekday label using a default Calendar. DAY_OF_WEEK runs from 1 for Sunday
     * to 7 for Saturday, so subtracting 1 gives an index into weekDays. Sunday gives 0 and "周日",
     * and Saturday gives 6 and "周六".
     */
    private static String getWeekOfDate(Date dt) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);

        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;

        if (w < 0)
            w = 0;

        return weekDays[w];
    }
}
