/*
 * Shows forum sections as rows with a name, a badge for today's posts, an icon and a follow
 * button, in one of two modes chosen by isPost. In post mode a tap on the row checks login and
 * opens PostActivity, and the follow text becomes an arrow. In follow mode a tap opens
 * SectionListActivity, and the follow text sends a follow toggle through SelectModuleActivity's
 * presenter. getCount and getViewOn together make the list repeat its entries endlessly.
 * initFollow styles the follow text after getViewOn has set its label.
 */
package com.cyvimex.dalewang.ui.bbs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonObject;
import com.cyvimex.common.base.BaseAdapter;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.bbs.activity.PostActivity;
import com.cyvimex.dalewang.ui.bbs.activity.SectionListActivity;
import com.cyvimex.dalewang.ui.bbs.activity.SelectModuleActivity;
import com.cyvimex.dalewang.ui.bbs.bean.SelectModuleChildBean;
import com.cyvimex.dalewang.ui.member.login.activity.LoginMainActivity;
import com.cyvimex.dalewang.utils.BaseUtil;

import java.util.ArrayList;

public class ModuleChildAdapter extends BaseAdapter<SelectModuleChildBean.ForumlistEntity> {
    /**
     * True when a section is being picked to post in, false when sections are browsed and
     * followed.
     */
    private boolean isPost;
    /**
     * The arrow is shown only in post mode; its bounds are set once in the constructor because
     * setCompoundDrawables draws nothing for a drawable without bounds.
     */
    private Drawable mDrawable;
    public ModuleChildAdapter(Context context, ArrayList<SelectModuleChildBean.ForumlistEntity> mModuleList,boolean isPost) {
        super(context);
        // The caller's list itself is kept as mdata, so later changes to that list show up on the
        // next redraw.
        mdata = mModuleList;
        this.isPost = isPost;
        mDrawable = mContext.getResources().getDrawable(R.mipmap.icon_arrow);
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
    }

    @Override
    public int getCount() {
        // A non-empty list reports Integer.MAX_VALUE rows so scrolling never ends; getViewOn maps
        // each position back onto the real entries. A null or empty list gives 0 rows.
        return mdata != null && mdata.size() > 0 ? Integer.MAX_VALUE : 0;
    }

    @Override
    protected View getViewOn(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_module_child, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SelectModuleChildBean.ForumlistEntity mForumlistEntity = null;
        // Position wraps around the real list, for example 3 entries and position 7 give 7 % 3 =
        // 1, the second entry.
        if (mdata.size() > 0) mForumlistEntity = mdata.get(position % mdata.size());
        if (mForumlistEntity != null) {
            holder.txtMoudleName.setText(mForumlistEntity.getmName());
            holder.txtMoudleName.setVisibility(!TextUtils.isEmpty(mForumlistEntity.getmName()) ? View.VISIBLE : View.GONE);
            holder.txtChildName.setText(mForumlistEntity.getName());
            try {
                // A count above 999 is shown as "999+", otherwise the raw string; a value that is
                // not a number, such as "abc", leaves the badge text empty.
                int number = Integer.parseInt(mForumlistEntity.getTodayposts());
                holder.txtChildInfo.setText(number > 999 ? "999+" : mForumlistEntity.getTodayposts());
            } catch (NumberFormatException e) {
                holder.txtChildInfo.setText("");
            }

            // Parsed a second time to decide visibility: a failed parse keeps 0, so both zero and
            // non-numeric counts hide the badge.
            int mPostNumber = 0;
            try {
                mPostNumber = Integer.parseInt(mForumlistEntity.getTodayposts());
            } catch (NumberFormatException e) {
            }
            holder.txtChildInfo.setVisibility(mPostNumber==0?View.GONE:View.VISIBLE);
            if(holder.txtChildInfo.getVisibility() == View.VISIBLE){
                GradientDrawable gd3 = new GradientDrawable();//创建drawable
                int roundRadius = 100; // 圆角半径
                // A radius of 100 is larger than the badge height, which rounds the ends into a
                // pill.
                gd3.setCornerRadius(roundRadius);
                    gd3.setColor(BaseUtil.getEndColor_int());
                holder.txtChildInfo.setBackgroundDrawable(gd3);
            }
            Glide.with(mContext)
                    .load(mForumlistEntity.getIcon())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .into(holder.imgIcon);
            // An entry with an empty name shows the no-follow placeholder in place of the section
            // row.
            holder.rel_no_follow.setVisibility(TextUtils.isEmpty(mForumlistEntity.getName()) ? View.VISIBLE : View.GONE);
            holder.relParent.setVisibility(TextUtils.isEmpty(mForumlistEntity.getName()) ? View.GONE : View.VISIBLE);
            // Post mode shows no label and only the arrow; in follow mode focus "0" shows the
            // not-followed label and any other value the followed label.
            holder.txtFollow.setText(isPost ? "" : "0".equals(mForumlistEntity.getFocus()) ? "关注" : "已关注");
            holder.txtFollow.setCompoundDrawables(null, null, isPost ? mDrawable : null, null);//4个位置 分别为左上右下

            initFollow(holder.txtFollow, "0".equals(mForumlistEntity.getFocus()));
        }
        // Pressing the row fades it to half opacity; ACTION_UP falls through to the cancel cases
        // to restore it. Returning false leaves the event unconsumed, so the click listener still
        // fires.
        holder.relParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1f);
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        v.setAlpha(1f);
                    default:
                        break;
                }
                return false;
            }
        });
        // Anonymous listeners need a final copy of the entry for this row.
        final SelectModuleChildBean.ForumlistEntity finalMForumlistEntity = mForumlistEntity;
        holder.relParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Post mode needs a logged-in user; otherwise the login screen opens and no
                // navigation happens.
                if (isPost && !BaseUtil.isLogin()) {
                    LoginMainActivity.startMine(((Activity) mContext), null);
                    return;
                }
                skip(finalMForumlistEntity.getFid());
            }
        });
        holder.txtFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 if (isPost) {
                    skip(finalMForumlistEntity.getFid());
                } else {
                     if (!BaseUtil.isLogin()) {
                         LoginMainActivity.startMine(((Activity) mContext), null);
                         return;
                     }
                     // The request toggles focus: "0" is sent as "1", any other value as "0". The
                     // cast requires the adapter's context to be a SelectModuleActivity in follow
                     // mode.
                     JsonObject mJsonObject = new JsonObject();
                     mJsonObject.addProperty("fid", finalMForumlistEntity.getFid());
                     mJsonObject.addProperty("focus", "0".equals(finalMForumlistEntity.getFocus()) ? "1" : "0");
                    ((SelectModuleActivity) mContext).mPresenter.followModuleRequest(mJsonObject.toString());
                }
            }
        });
        return convertView;

    }

    /**
     * Opens PostActivity in post mode or SectionListActivity otherwise, passing the section fid
     * and the mode as "module". The context must be an Activity in post mode for the
     * slide-in-from-bottom transition.
     */
    void skip(String fid) {
        Intent intent = new Intent();
        intent.setClass(mContext, isPost ? PostActivity.class : SectionListActivity.class);
        intent.putExtra("fid", fid);
        intent.putExtra("module", isPost);
        mContext.startActivity(intent);
        if (isPost) {
            ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.bottom_top);
        }
    }

    class ViewHolder {
        @Bind(R.id.rel_no_follow)
        RelativeLayout rel_no_follow;//没有关注
        @Bind(R.id.rel_parent)
        RelativeLayout relParent;
        @Bind(R.id.txt_moudle_name)
        TextView txtMoudleName;
        @Bind(R.id.img_icon)
        ImageView imgIcon;
        @Bind(R.id.frl_icon)
        FrameLayout frlIcon;
        @Bind(R.id.txt_child_name)
        TextView txtChildName;
        @Bind(R.id.txt_child_info)
        TextView txtChildInfo;
        @Bind(R.id.txt_follow)
        TextView txtFollow;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * @param text     设置控件
     * @param isFollow true 未关注
     */
    public void initFollow(TextView text, Boolean isFollow) {
        // Builds a white pill with a 1-pixel outline: not followed uses the theme end color for
        // outline and text, followed uses gray. In post mode the background is removed but the
        // text color is still set.
        GradientDrawable gd = new GradientDrawable();//创建drawable

        int roundRadius = 100; // 圆角半径
        gd.setCornerRadius(roundRadius);
        if (isFollow) {
            gd.setStroke(1, BaseUtil.getEndColor_int());
            text.setTextColor(BaseUtil.getEndColor_int());
        } else {
            gd.setStroke(1, mContext.getResources().getColor(R.color.gray));
            text.setTextColor(mContext.getResources().getColor(R.color.gray));
        }
        gd.setColor(mContext.getResources().getColor(R.color.white));

        text.setBackgroundDrawable(isPost ? null : gd);
    }
}
