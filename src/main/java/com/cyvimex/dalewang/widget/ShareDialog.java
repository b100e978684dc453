/*
 * Builds and shows a share sheet as soon as it is constructed: four share targets and a copy-link
 * entry, then optional collect, report and delete entries, laid out in a four-column grid inside a
 * NormalShareDialog. The short constructor shows only the five fixed entries.
 */
package com.cyvimex.dalewang.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cyvimex.dalewang.bean.ShareBean;
import com.cyvimex.dalewang.ui.main.adapter.SharechildAdapter;
import com.cyvimex.dalewang.utils.ShareCallBack_Son;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wevey.selector.dialog.NormalShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享面板：微信、朋友圈、QQ、QQ空间、复制链接，可加收藏（已收藏时为取消收藏）、举报、删除
 */
public class ShareDialog {
    private NormalShareDialog dialog;

    public ShareDialog(Context context, UMShareListener umShareListener, String icon, String link, String title, String content) {
        this(context, umShareListener, icon, link, title, content, false, false, false, false, null);
    }

    public ShareDialog(Context context, UMShareListener umShareListener, String icon, String link, String title, String content,
                       boolean collect, boolean collected, boolean report, boolean delete, ShareCallBack_Son sharedSon) {
        List<ShareBean> list = new ArrayList<>();
        // Share targets carry a SHARE_MEDIA platform and no action key; the other entries carry no
        // platform and a string key instead, and SharechildAdapter receives them all in one list.
        list.add(new ShareBean(android.R.drawable.ic_menu_share, "微信", SHARE_MEDIA.WEIXIN, null));
        list.add(new ShareBean(android.R.drawable.ic_menu_share, "朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE, null));
        list.add(new ShareBean(android.R.drawable.ic_menu_share, "QQ", SHARE_MEDIA.QQ, null));
        list.add(new ShareBean(android.R.drawable.ic_menu_share, "QQ空间", SHARE_MEDIA.QZONE, null));
        list.add(new ShareBean(android.R.drawable.ic_menu_agenda, "复制链接", null, "copy"));
        if (collect) {
            // collected only switches the label between collect and uncollect; the action key is
            // the same either way.
            list.add(new ShareBean(android.R.drawable.btn_star, collected ? "取消收藏" : "收藏", null, "collect"));
        }
        if (report) {
            list.add(new ShareBean(android.R.drawable.ic_dialog_alert, "举报", null, "report"));
        }
        if (delete) {
            list.add(new ShareBean(android.R.drawable.ic_menu_delete, "删除", null, "delete"));
        }
        dialog = new NormalShareDialog(context);
        // The adapter gets the dialog itself plus the icon, link, title and content to share;
        // sharedSon may be null, as the short constructor passes.
        SharechildAdapter adapter = new SharechildAdapter(context, list, umShareListener, dialog);
        adapter.setShareData(icon, link, title, content);
        adapter.setSharedSon(sharedSon);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
        dialog.setContentView(recyclerView);
        dialog.show();
    }
}
