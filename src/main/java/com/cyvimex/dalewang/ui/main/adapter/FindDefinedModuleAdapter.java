/*
 * Turns a list of floor channel entries into rows, each showing a name, an icon loaded from a URL
 * and an optional tag badge. getViewOn inflates a row only when none is recycled and caches a
 * ButterKnife-bound ViewHolder in the view's tag. It then fills the row for the position and
 * attaches a click listener that builds a Mods from the entry and hands it to SkipUtil.jump.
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

import java.util.ArrayList;
import java.util.List;

public class FindDefinedModuleAdapter extends BaseAdapter<FindBean.FloorChannelEntity.ChannelEntityX> {
    Context context;

    public FindDefinedModuleAdapter(Context context, List<FindBean.FloorChannelEntity.ChannelEntityX> mModuleList) {
        super(context);
        // The list is cast, so callers must pass an ArrayList; the adapter keeps that same list
        // object, not a copy.
        this.mdata = (ArrayList<FindBean.FloorChannelEntity.ChannelEntityX>) mModuleList;
        this.context = context;
    }

    @Override
    protected View getViewOn(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row exists; otherwise the holder stored in its tag
        // is reused, which skips the id lookups.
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
        final FindBean.FloorChannelEntity.ChannelEntityX mChannelEntityX = mdata.get(position);
        if (mChannelEntityX != null) {
            holder.txtName.setText(mChannelEntityX.getName());
            ImageLoaderUtils.display(mContext, holder.imgIcon, mChannelEntityX.getIcon());
            if (!TextUtils.isEmpty(mChannelEntityX.getFlag())) {
                // Zero marks an unknown flag, since only the four listed strings pick a badge: for
                // example "hot" shows icon_hot, while "sale" leaves mResId at 0 and the badge is
                // hidden.
                int mResId = 0;
                switch (mChannelEntityX.getFlag()) {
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
                // Visibility is set on every bind because a recycled row may still show the badge
                // of an earlier item.
                holder.img_tag.setVisibility((mResId == 0 ? View.GONE : View.VISIBLE));
            } else {
                holder.img_tag.setVisibility(View.GONE);
            }
        }
        // The Mods is rebuilt on each bind and captured by the listener, and setting a listener on
        // a recycled view replaces the old one, so a click opens the item the row currently shows.
        final Mods mods = new Mods();
        mods.setId(mChannelEntityX.getId());
        mods.setName(mChannelEntityX.getName());
        mods.setCode(mChannelEntityX.getCode());
        mods.setData(mChannelEntityX.getData());
        mods.setRequiredlogin(mChannelEntityX.getRequiredlogin());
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
