/*
 * Binds each nearby person into an item_nearby_person row with a distance label, follow button,
 * nickname, signature, circular avatar and chat button. The stored Context loads the avatar and
 * opens the chat screen. Tapping the follow button sends a request for that uid to the
 * PersonNearbyPresenter, together with the item's position.
 */
package com.cyvimex.dalewang.ui.person.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.bean.NearPersonListBean;
import com.cyvimex.dalewang.ui.chatting.activity.ChatRoomActivity;
import com.cyvimex.dalewang.ui.person.presenter.PersonNearbyPresenter;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.WwyUtil;

import java.util.List;

public class NearbyPersonAdapter extends BaseQuickAdapter<NearPersonListBean.NearPersonBean, BaseViewHolder> {
    Context context;
    PersonNearbyPresenter mPresenter;

    /**
     * context must be an Activity, because the chat click handler casts it before starting
     * ChatRoomActivity.
     */
    public NearbyPersonAdapter(Context context, List<NearPersonListBean.NearPersonBean> data, PersonNearbyPresenter mPresenter) {
        super(R.layout.item_nearby_person,data);
        this.context = context;
        this.mPresenter = mPresenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final NearPersonListBean.NearPersonBean item) {
        ImageView iv_chat = (ImageView) helper.getView(R.id.iv_chat);
        ImageView iv_attention = (ImageView) helper.getView(R.id.iv_attention);
        if (item.getDistance()!= null){
            helper.getView(R.id.iv_coordinate).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_distance).setVisibility(View.VISIBLE);
            // Distance is a string in metres. Values of 1000 or more are shown in whole kilometres
            // by integer division, so "2500" gives "2千米以内" while "800" gives "800米以内". A
            // non-numeric string throws NumberFormatException.
            helper.setText(R.id.tv_distance,Integer.parseInt(item.getDistance())>=1000 ? (Integer.parseInt(item.getDistance())/1000)
                                                + "千米以内" : (item.getDistance()+ "米以内"));
        }
        if (item.getIsfollow() != null)
        {
            iv_attention.setVisibility(View.VISIBLE);
            // "1" shows the dark icon on a transparent background. Any other non-null value shows
            // the red icon over BaseUtil's end colour.
            if (item.getIsfollow().equals("1"))
            {
                iv_attention.setImageResource(R.mipmap.icon_person_dark);
                iv_attention.setBackgroundColor(ContextCompat.getColor(mContext,R.color.transparent));
            }
            else
            {
                ((ImageView)helper.getView(R.id.iv_attention)).setImageResource(R.mipmap.icon_person_red);
                iv_attention.setBackgroundColor(BaseUtil.getEndColor_int());
            }
            helper.addOnClickListener(R.id.iv_attention);
            iv_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String data = WwyUtil.setAttentionData(item.getUid());
                    // The payload is built by WwyUtil from the uid, and the position comes from
                    // getPosition.
                    mPresenter.lodeAttentionDataRequest(data,getPosition(item));
                }
            });

        }
        helper.setText(R.id.tv_nickname,item.getUsername())
                .setText(R.id.tv_signature,item.getSightml())
                .addOnClickListener(R.id.iv_chat);
        ImageLoaderUtils.displayCircle(context, (ImageView) helper.getView(R.id.iv_user), item.getAvatar());
        iv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoomActivity.startAction((Activity) context, item.getUid(), item.getUsername());
            }
        });
        // Uses the same end colour as the not-followed attention button.
        iv_chat.setBackgroundColor(BaseUtil.getEndColor_int());
    }
}
