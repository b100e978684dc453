/*
 * Renders each Pricebean as a checkable price option, styled in the colour returned by
 * BaseUtil.getEndColor. A tap does not change any bean here. It posts the item's position on the
 * NOTIFY_ADAPTER RxManager channel. A subscriber elsewhere must then update the ischeck flags and
 * refresh the list for the selection to show.
 */
package com.cyvimex.dalewang.ui.wallet.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.baserx.RxManager;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.wallet.bean.Pricebean;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.List;

public class PriceAdapter extends BaseQuickAdapter<Pricebean, BaseViewHolder> {


    public PriceAdapter(List<Pricebean> data) {
        super(R.layout.price_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Pricebean item) {
        CheckBox ck = helper.getView(R.id.ck);
        // The background drawable and the text colour list are rebuilt on every bind from
        // BaseUtil.getEndColor, so a change to that colour shows on the next refresh without
        // recreating the adapter.
        ck.setBackground(BaseUtil.addStateDrawable(DeviceConfig.context, BaseUtil.createShape(1, 8, Color.parseColor(BaseUtil.getEndColor()), Color.parseColor("#ffffff")), BaseUtil.createShape(1, 8, mContext.getResources().getColor(R.color.white), Color.parseColor(BaseUtil.getEndColor())), BaseUtil.createShape(1, 8, mContext.getResources().getColor(R.color.white), Color.parseColor(BaseUtil.getEndColor()))));
        ck.setTextColor(BaseUtil.createColorStateList(Color.parseColor(BaseUtil.getEndColor()), mContext.getResources().getColor(R.color.white)));
        ck.setText(item.getName());
        ck.setTag(item.getVlue());
        // The checked state is restored from the bean on each bind, because a recycled view would
        // otherwise keep the state of the row it showed before.
        ck.setChecked(item.ischeck());
        ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up from the item when the click happens, not captured at
                // bind time, so it still matches after the list shifts.
                int position = getPosition(item);
                new RxManager().post("NOTIFY_ADAPTER", position);
            }
        });
    }
}
