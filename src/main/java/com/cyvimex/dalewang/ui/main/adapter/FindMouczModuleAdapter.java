/*
 * Turns the page's channel entries into rows with a name, a URL-loaded icon and an optional flag
 * badge, reusing the item_find_module layout. getViewOn recycles rows through a ViewHolder kept in
 * the view tag, fills the row for the position, then attaches a listener that copies id, name,
 * code, data and the login requirement into a Mods and passes it to SkipUtil.jump.
 */
package com.cyvimex.dalewang.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvimex.common.base.BaseAdapter;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.bean.FindBean;
import com.cyvimex.dalewang.bean.Mods;
import com.cyvimex.dalewang.utils.SkipUtil;

import java.util.List;

public class FindMouczModuleAdapter extends BaseAdapter<FindBean.ChannelEntity> {
    Context context;

    public FindMouczModuleAdapter(Context context, List<FindBean.ChannelEntity> mModuleList) {
        super(context);
        // The caller's list is stored as given, with no cast and no copy.
        this.mdata = mModuleList;
        this.context = context;
    }

    @Override
    protected View getViewOn(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and ButterKnife binding happen only for new rows; recycled rows take their
        // holder back from the tag.
        if (convertView == null) {

            //在这里inflate进去一个布局
            convertView = inflater.inflate(R.layout.item_find_module, parent, false);

            //在这里完成对holder 的创建，并且setTag
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //在这里完成对数据的显示和对holder某个控件的操作
        final FindBean.ChannelEntity mChannelEntity = mdata.get(position);
        if (mChannelEntity != null) {
            holder.txtName.setText(mChannelEntity.getName());
            ImageLoaderUtils.display(mContext, holder.imgIcon, mChannelEntity.getIcon());
            if (!TextUtils.isEmpty(mChannelEntity.getFlag())) {
                // Only "new", "hot", "xin" and "re" map to icons; for example "xin" selects
                // icon_newest, while any other non-empty flag keeps 0 and hides the badge.
                int mResId = 0;
                switch (mChannelEntity.getFlag()) {
                    case "new":
                        mResId = R.mipmap.icon_new;
                        break;
                    case "hot":
                        mResId = R.mipmap.icon_hot;
                        break;
                    case "xin":
                        mResId = R.mipmap.icon_newest;
                        break;
                    case "re":
                        mResId = R.mipmap.icon_re;
                        break;
                }
                if (mResId != 0) {
                    holder.img_tag.setImageResource(mResId);
                }
                // This is set on every bind so a recycled row cannot keep a badge from its
                // previous item.
                holder.img_tag.setVisibility((mResId == 0 ? View.GONE : View.VISIBLE));
            } else {
                holder.img_tag.setVisibility(View.GONE);
            }
        }
        // A fresh Mods per bind is captured by the listener, which replaces any listener left on a
        // recycled view.
        final Mods mods = new Mods();
        mods.setId(mChannelEntity.getId());
        mods.setName(mChannelEntity.getName());
        mods.setCode(mChannelEntity.getCode());
        mods.setData(mChannelEntity.getData());
        mods.setRequiredlogin(mChannelEntity.getRequiredlogin());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkipUtil.jump(context, mods);
            }
        });

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.img_icon)
        ImageView imgIcon;
        @Bind(R.id.txt_name)
        TextView txtName;
        @Bind(R.id.img_tag)
        ImageView img_tag;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
