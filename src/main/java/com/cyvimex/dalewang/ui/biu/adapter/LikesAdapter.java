/*
 * Binds liked-user entries into list rows, showing name, signature and a circular avatar. How a
 * row behaves depends on the type given to setType. With "juhe", the arrow is hidden, the item's
 * own avatar URL is used and tapping does nothing. Any other value, null included, shows the arrow
 * and builds the avatar from the uid. Tapping then opens OtherInfoActivity for that uid, but not
 * for the signed-in user.
 */
package com.cyvimex.dalewang.ui.biu.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.bean.LikePersonsBean;
import com.cyvimex.dalewang.ui.person.activity.OtherInfoActivity;
import com.cyvimex.dalewang.utils.BaseUtil;

public class LikesAdapter extends BaseQuickAdapter<LikePersonsBean.LikesBean, BaseViewHolder> {

    /**
     * This stays null until setType is called, and TextUtils.equals treats null as not "juhe". It
     * is read on each bind, so a change shows only after rows rebind.
     */
    private String type;
    Context context;
    public LikesAdapter(Context context) {
        super(R.layout.like_persons_item);
        this.context = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, final LikePersonsBean.LikesBean item) {
        helper.setText(R.id.textName,item.getUsername());
        helper.setText(R.id.textSign,item.getSignature());
        if(TextUtils.equals(type,"juhe")){
            helper.getView(R.id.imageArrow).setVisibility(View.GONE);
            ImageLoaderUtils.displayCircle(context,(ImageView) helper.getView(R.id.imageUser),item.getAvatar());
        }else {
            helper.getView(R.id.imageArrow).setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayCircle(context,(ImageView) helper.getView(R.id.imageUser),BaseUtil.getHeadurl(item.getUid()));
        }
        helper.getView(R.id.card_like_person).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login check runs first, so getUserItem() below is reached only after it
                // passes.
                if(!BaseUtil.checkLogin(mContext)){
                    return;
                }
                // This skips opening a profile page for the signed-in user's own entry.
                if(!TextUtils.equals(type,"juhe") && !TextUtils.equals(item.getUid(), AppApplication.getUserItem().getUid())){
                    Intent intent =new Intent(context, OtherInfoActivity.class);
                    intent.putExtra("uid",item.getUid());
                    context.startActivity(intent);
                }
            }
        });
    }

    public void setType(String type) {
        this.type = type;
    }
}
