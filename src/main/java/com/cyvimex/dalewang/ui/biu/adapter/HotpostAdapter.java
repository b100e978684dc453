/*
 * Binds hot-post entries into list rows, showing each username and a rounded-corner image, and
 * puts a crown badge on the first three rows. Row order alone picks the badge: the holder's
 * adapter position selects a crown image, or none past the third row. Tapping a row reads that
 * position's item from getData() and opens BiuinfoActivity with its content and id.
 */
package com.cyvimex.dalewang.ui.biu.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.bean.HotpostInfo;
import com.cyvimex.dalewang.ui.biu.activity.BiuinfoActivity;

import java.util.List;

import mabeijianxi.camera.util.Log;

public class HotpostAdapter extends BaseQuickAdapter<HotpostInfo, BaseViewHolder> {

    public HotpostAdapter(List<HotpostInfo> data) {
        super(R.layout.item_biu_hostpost, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotpostInfo item) {
        helper.setText(R.id.tv_name,item.getUsername());
        ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) helper.getView(R.id.iv_hostpost),item.getImg());
        ImageView iv_numer = helper.getView(R.id.iv_numer);
        int resId = 0;
        // Example: position 1 gets icon_crown2, while position 5 leaves resId at 0, which means no
        // badge.
        switch (helper.getAdapterPosition()) {
            case 0://第一
                resId = R.mipmap.icon_crown1;
                break;
            case 1://第二
                resId = R.mipmap.icon_crown2;
                break;
            case 2://第三
                resId = R.mipmap.icon_crown3;
                break;
            default:
                break;
        }
        Log.e("mosr",resId+"");
        // Rows are recycled, so visibility is set on every bind. Otherwise a reused top-three row
        // would keep its crown lower down.
        if (resId != 0) {
            iv_numer.setBackgroundResource(resId);
        }
        iv_numer.setVisibility(resId != 0 ? View.VISIBLE : View.GONE);

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               // The cast requires the adapter's context to be an Activity.
               BiuinfoActivity.startAction((Activity) mContext,getData().get(position).getContent(),getData().get(position).getId());
            }
        });
    }
}
