/*
 * Binds each stored account into a row of the account list, checking the box of the account that
 * AppApplication holds as current and painting it through the state-list drawable from
 * SelectorDrawable. Tapping any other row switches accounts: the old chat, wallet, message and
 * push state is torn down, the tapped item is stored as the current user, a "LOGIN" event is
 * posted on RxManager, push tags and LBS are refreshed, and the account screens are closed. The
 * swipe-menu delete button removes only a non-current account, from the database and from the
 * list.
 */
package com.cyvimex.dalewang.ui.person.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.baseapp.AppManager;
import com.cyvimex.common.baserx.RxManager;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.MessageHandler.UmengMessageHandler;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.cyvimex.dalewang.ui.chatting.SDKCoreHelper;
import com.cyvimex.dalewang.ui.person.activity.AccountManagerActivity;
import com.cyvimex.dalewang.ui.person.activity.PersonSettingActivity;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.widget.swipeMenuRecyclerView.SwipeMenuRecyclerView;

import java.util.List;

public class AccountAdapter extends BaseQuickAdapter<UserItem, BaseViewHolder> {
    /**
     * Used for image loading and the LBS update when switching accounts.
     */
    Context context;
    /**
     * The list hosting this adapter, kept so a delete can close its open swipe menu.
     */
    SwipeMenuRecyclerView rcvAccounts;

    public AccountAdapter(Context context, List<UserItem> data, SwipeMenuRecyclerView rcvAccounts) {
        super(R.layout.item_account, data);
        this.context = context;
        this.rcvAccounts = rcvAccounts;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final UserItem item) {
        // Read once per bind; both click listeners compare against this captured value, so it only
        // changes after the row is bound again.
        final UserItem mUserItem = AppApplication.getUserItem();
        helper.setBackgroundColor(R.id.btn_delete, BaseUtil.getEndColor_int());
        helper.getView(R.id.ckb_current).setBackground(SelectorDrawable());
        helper.setText(R.id.txt_nickname, item.getUsername())
                .setChecked(R.id.ckb_current, item.getUid().equals(mUserItem != null ? mUserItem.getUid() : ""));//是否是当前账户
        ImageView img_avatar = helper.getView(R.id.img_avatar);

        ImageLoaderUtils.displayCircle(context, img_avatar, item.getAvatar());

        //切换账号
        helper.getView(R.id.rel_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the current account does nothing.
                if (!item.getUid().equals(mUserItem != null ? mUserItem.getUid() : "")) {//点击的不是当前账户
                    // A failed chat logout is only logged so the switch still goes ahead.
                    try {
                        SDKCoreHelper.tologout();//登出聊天SDK
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppApplication.setWalletItem(null);//钱包置空
                    AppApplication.getInstance().getDaoSession().getSystemMsgBeanDao().deleteAll();//消息置空
                    new UmengMessageHandler(mContext).PushUnRegister();// 注销友盟
                    // Set only after the old account's wallet, messages and push registration are
                    // cleared, and before the LOGIN event and the new push tags.
                    AppApplication.setUserItem(item);//存入当前账户的userdata
                    new RxManager().post("LOGIN", "");
                    if (BaseUtil.isPushenable()) {
                        new UmengMessageHandler(mContext).setPushTags();
                    }
                    try {//更新lbs
                        BaseUtil.GotoLoginLbs(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Rebinds every row so the checkbox moves and each listener captures the new
                    // current user.
                    notifyDataSetChanged();
                    AppManager.getAppManager().finishActivity(AccountManagerActivity.class);
                    AppManager.getAppManager().finishActivity(PersonSettingActivity.class);
                }
            }
        });

        //删除账号
        helper.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.getUid().equals(mUserItem != null ? mUserItem.getUid() : "")) {//点击的不是当前账户
                    AppApplication.getInstance().deleteUser(item);//此处为删除数据库用户数据
                    // The item is removed from the backing list before the removal is signalled,
                    // so the adapter's count already matches when the row animates out.
                    getData().remove(helper.getAdapterPosition());
                    notifyItemRemoved(helper.getAdapterPosition());
                    rcvAccounts.smoothCloseMenu();
                } else {
                    // The current account cannot be deleted from this list.
                    ToastUitl.showShort("请先退出此帐号！");
                }
            }
        });


    }

    StateListDrawable SelectorDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        Drawable selected = new ColorDrawable(BaseUtil.getEndColor_int());
        Drawable unSelected = new ColorDrawable(Color.WHITE);
        // The checked state is added first because a state list uses the first match and the empty
        // state set below matches every state, so the reverse order would always show white.
        drawable.addState(new int[]{android.R.attr.state_checked}, selected);
        drawable.addState(new int[]{}, unSelected);
        return drawable;
    }


}
