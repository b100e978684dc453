/*
 * Binds each reward record to one row of the item_reward_list layout, showing a circular avatar,
 * the username, the date and the score with an icon beside it. BaseQuickAdapter calls convert for
 * each row it binds, and tapping the avatar opens OtherInfoActivity for that record's user.
 */
package com.cyvimex.dalewang.ui.bbs.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.bean.RewardListResponse;
import com.cyvimex.dalewang.ui.person.activity.OtherInfoActivity;
import com.cyvimex.dalewang.utils.BaseUtil;

import java.util.List;

public class RewardListAdapter extends BaseQuickAdapter<RewardListResponse.ListEntity, BaseViewHolder> {

    public RewardListAdapter(List<RewardListResponse.ListEntity> data) {
        super(R.layout.item_reward_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RewardListResponse.ListEntity item) {
        ImageView img_avatar = (ImageView) helper.getView(R.id.img_avatar);
        ImageLoaderUtils.displayCircle(mContext, img_avatar, item.getAvatar());
        helper.setText(R.id.txt_username, item.getUsername());
        helper.setText(R.id.txt_date, BaseUtil.stampToDate(item.getDate()));

        TextView txt_sum = (TextView) helper.getView(R.id.txt_sum);
        txt_sum.setText(item.getScore());
        // The icon depends on the score name: the cash icon when it equals the fixed label text,
        // and the points icon for any other name, null included. Calling equals on the literal
        // means a null name cannot throw.
        Drawable mDrawable = mContext.getResources().getDrawable("红包".equals(item.getScore_name()) ? R.mipmap.icon_cash : R.mipmap.icon_points);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size first, since an icon left unbounded would have no size.
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        txt_sum.setCompoundDrawables(mDrawable, null, null, null);

        img_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OtherInfoActivity.class);
                // The record's ruid is passed under the "uid" key for the opened screen to read.
                intent.putExtra("uid", item.getRuid());
                mContext.startActivity(intent);
            }
        });
    }

}
