/*
 * Binds each thread item into a row with the avatar, author and subject, up to three
 * rounded-corner preview images, and a card click that opens the thread screen for the item's tid.
 * The image slots are reset before each bind and then shown according to how many pictures the
 * item has, so what a row shows depends only on the current item.
 */
package com.cyvimex.dalewang.ui.person.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.bbs.activity.ThreadInfoActivity;
import com.cyvimex.dalewang.ui.person.bean.OtherThreadBean;

public class OtherThreadAdapter  extends BaseQuickAdapter<OtherThreadBean.ThreadBean, BaseViewHolder> {

    public OtherThreadAdapter() {
        super(R.layout.other_thread_mode);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OtherThreadBean.ThreadBean bean) {
        // The avatar is loaded with the plain display call, not the circular one.
        ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.other_thread_image_user), bean.getAvatar());
        helper.setText(R.id.other_thread_text_name, bean.getAuthor() );
        helper.setText(R.id.other_thread_text_title, bean.getSubject() );
        // All three slots are hidden first because rows are reused; without this, a row could keep
        // images from the item bound to it before.
        helper.getView(R.id.other_thread_img_0).setVisibility(View.GONE);
        helper.getView(R.id.other_thread_img_1).setVisibility(View.GONE);
        helper.getView(R.id.other_thread_img_2).setVisibility(View.GONE);
        // A null or empty picture list skips the switch, so all slots stay hidden.
        if  (bean.getPics() != null && bean.getPics().size() > 0) {
            // The picture count picks how many slots to show, filling them in list order; four or
            // more pictures match no case, so all three slots stay hidden.
            switch (bean.getPics().size()) {
                case 1:
                    helper.getView(R.id.other_thread_img_0).setVisibility(View.VISIBLE);
                    ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView)helper.getView(R.id.other_thread_img_0), bean.getPics().get(0));
                    break;
                case 2:
                    helper.getView(R.id.other_thread_img_0).setVisibility(View.VISIBLE);
                    helper.getView(R.id.other_thread_img_1).setVisibility(View.VISIBLE);
                    ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView)helper.getView(R.id.other_thread_img_0), bean.getPics().get(0));
                    ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView)helper.getView(R.id.other_thread_img_1), bean.getPics().get(1));
                    break;
                case 3:
                    helper.getView(R.id.other_thread_img_0).setVisibility(View.VISIBLE);
                    helper.getView(R.id.other_thread_img_1).setVisibility(View.VISIBLE);
                    helper.getView(R.id.other_thread_img_2).setVisibility(View.VISIBLE);
                    ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView)helper.getView(R.id.other_thread_img_0), bean.getPics().get(0));
                    ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView)helper.getView(R.id.other_thread_img_1), bean.getPics().get(1));
                    ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView)helper.getView(R.id.other_thread_img_2), bean.getPics().get(2));
                    break;
            }
        }

        helper.getView(R.id.card_other_thread).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ThreadInfoActivity.class);
                // Only the thread id is passed to the thread screen; no title extra is sent,
                // unlike the post detail screen.
                intent.putExtra("tid",bean.getTid());
                mContext.startActivity(intent);
            }
        });

    }
}
