/*
 * Binds live category entries, each to an icon and a name. A remote icon URL is loaded when one is
 * present. Without a URL, only the category named "关注" gets the bundled follow icon. Other entries
 * keep whatever image the view already holds.
 */
package com.cyvimex.dalewang.ui.live.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.bean.LiveTypeResBean;

public class LiveTypeAdapter extends BaseQuickAdapter<LiveTypeResBean.DataEntity.CataListEntity, BaseViewHolder> {
    public LiveTypeAdapter() {
        super(R.layout.item_live_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveTypeResBean.DataEntity.CataListEntity item) {
        if (item != null) {
            if (!TextUtils.isEmpty(item.getIcon())) {
                // The toux2 drawable is used both as the placeholder and as the error image while
                // the URL loads.
                ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.img_icon), item.getIcon(), R.drawable.toux2, R.drawable.toux2);
            } else if ("关注".equals(item.getCataName())) {
                helper.setImageResource(R.id.img_icon, R.mipmap.icon_follow);
            }
            helper.setText(R.id.txt_name, item.getCataName());
        }
    }
}
