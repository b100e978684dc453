/*
 * Shows up to four picked reply images from a list of file paths in which an empty string marks
 * the add-image slot at the end. convert shows an image or the add icon; tapping opens the image
 * selector or a full-screen pager. Deleting removes both the file and its entry. disposeData
 * strips the add slot before images are counted or paged.
 */
package com.cyvimex.dalewang.ui.bbs.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.common.imagePager.BigImagePagerActivity;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.utils.BaseUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ReplyAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }



    @Override
    protected void convert(final BaseViewHolder helper, final String item) {
        final ImageView mImageView = (ImageView) helper.getView(R.id.img_selected);
        if (!TextUtils.isEmpty(item)) {
            ImageLoaderUtils.display(mContext, mImageView, item);
        } else {
          mImageView.setImageResource(R.mipmap.icon_choose_image);
        }
        // The empty add slot has nothing to delete, so its delete control is hidden but still
        // takes up space.
        helper.getView(R.id.lin_delete).setVisibility(TextUtils.isEmpty(item)?View.INVISIBLE:View.VISIBLE);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(item)) {
                    // The selector may add four minus the images already chosen; two images plus
                    // the slot give 4 - 2 = 2.
                    BaseUtil.skipImageSelector( (Activity)mContext, "请选择图片", 4 -  disposeData(getData()).size(), 1, false, true);
                } else {
                    BigImagePagerActivity.startImagePagerActivity((Activity) mContext, disposeData(getData()), helper.getAdapterPosition());

                }
            }
        });
        helper.getView(R.id.lin_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item)) {
                    mNotifyData(helper.getAdapterPosition());
                }
            }
        });
    }

    void mNotifyData(int mPostion) {
        List<String> mList = getData();
        // The image file on disk is removed before its path leaves the list.
        new File(mList.get(mPostion)).delete();
        mList.remove(mPostion);
        // An add slot is appended again when the last entry is now a real path; deleting one of
        // four full images leaves three paths plus "".
        if (!TextUtils.isEmpty(mList.get(mList.size()-1))) {
            mList.add("");
        }
        notifyDataSetChanged();
    }
    List<String> disposeData(List<String> mData) {
        // The last element is dropped unless the list holds exactly four entries with a real path
        // last. For example ["a","b",""] becomes ["a","b"] and ["a","b","c","d"] stays whole. The
        // removal works on a copy, so the adapter's own data keeps its slot.
        if (!(mData.size()==4 && !(TextUtils.isEmpty(mData.get(mData.size() - 1))))) {
            List<String> nData = new ArrayList<>();
            nData.addAll(mData);
            nData.remove(nData.size()-1);
            mData = nData;
        }
        return mData;
    }

}
