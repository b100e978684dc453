/*
 * Binds each ShareBean to a share_item_lay row that shows its icon and name. Clicking a row
 * dismisses the share dialog given to the constructor, then acts on that row's bean. Beans with a
 * share media publish a UMWeb link through Umeng's ShareAction and report to the given listener.
 * Other beans are dispatched on their action string to copy, collect, report or delete. Link data
 * comes from setShareData and the collect/delete callback from setSharedSon; both are read only at
 * click time, so they must be set before a row is tapped.
 */
package com.cyvimex.dalewang.ui.main.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.bean.ShareBean;
import com.cyvimex.dalewang.utils.ShareCallBack_Son;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.wevey.selector.dialog.DialogOnItemClickListener;
import com.wevey.selector.dialog.NormalSelectionDialog;
import com.wevey.selector.dialog.NormalShareDialog;

import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

public class SharechildAdapter extends BaseQuickAdapter<ShareBean, BaseViewHolder> {
    private UMShareListener umShareListener;
    /**
     * Link fields set by setShareData. An empty iconurl makes the click use the bundled share_icon
     * mipmap as the thumbnail.
     */
    private String iconurl;
    private String url;
    private String title;
    private String content;
    /**
     * Dismissed first on every row click, so the share sheet closes even for copy, report or an
     * unmatched action.
     */
    private NormalShareDialog dialog;
    /**
     * Kept in a field so the item listener built in report() can dismiss this same dialog after a
     * reason is picked.
     */
    private NormalSelectionDialog btmdialog;
    private ShareCallBack_Son sharedSon;

    public SharechildAdapter(Context context, List<ShareBean> data, UMShareListener umShareListener, NormalShareDialog dialog) {
        // The context argument is not kept. Clicks use the inherited mContext, which the share
        // path casts to Activity.
        super(R.layout.share_item_lay, data);

        this.umShareListener = umShareListener;
        this.dialog = dialog;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ShareBean contentBean) {

        // The bean's icon is a drawable resource id and is applied as the view background.
        viewHolder.setBackgroundRes(R.id.share_icon, contentBean.getIcon());
        viewHolder.setText(R.id.share_text, contentBean.getName());
        // The listener captures the bean bound in this call, so a recycled row acts on its latest
        // item.
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A non-null share media marks a social platform entry. Any other entry is a local
                // action chosen by its action string.
                if (contentBean.getShare_media() != null) {
                    UMImage thumb;
                    // For example, an iconurl of null or "" gives the bundled icon, while a URL
                    // string gives a remote thumbnail.
                    if (StringUtils.isEmpty(iconurl)) {
                        thumb = new UMImage(mContext, R.mipmap.share_icon);
                    } else {
                        thumb = new UMImage(mContext, iconurl);
                    }
                    UMWeb web = new UMWeb(url);
                    web.setTitle(title);
                    web.setThumb(thumb);
                    web.setDescription(content);
                    new ShareAction((Activity) mContext)
                            .setPlatform(contentBean.getShare_media())
                            .setCallback(umShareListener)
                            .withMedia(web)
                            .share();
                } else {
                    // The actions are compared with TextUtils.equals, so a null or unknown action
                    // only closes the dialog.
                    if (TextUtils.equals(contentBean.getAction(), "copy")) {
                        //得到剪贴板管理器
                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Only the trimmed link is copied, not the title or content.
                        cmb.setPrimaryClip(ClipData.newPlainText(null, url.trim()));
                        ToastUitl.showShort("内容已复制到剪切板");
                    } else  if (TextUtils.equals(contentBean.getAction(), "collect")) {
                        // Collect and delete are handed to the callback set through setSharedSon.
                        sharedSon.collect();
                    } else  if (TextUtils.equals(contentBean.getAction(), "report")) {
                        report();
                    } else  if (TextUtils.equals(contentBean.getAction(), "delete")) {
                        sharedSon.delete();
                    }

                }
            }
        });

    }

    /**
     * The values are read when a row is clicked, so a later call changes what the next share or
     * copy uses.
     */
    public void setShareData(String iconurl, String url, String title, String content) {
        this.iconurl = iconurl;
        this.url = url;
        this.title = title;
        this.content = content;
    }

    public void setSharedSon(ShareCallBack_Son sharedSon) {
        this.sharedSon = sharedSon;
    }

    /**
     * Builds a fresh selection dialog on each call. Picking any reason only shows a success toast
     * and closes the dialog; the position is not used.
     */
    private void report() {
        btmdialog = new NormalSelectionDialog.Builder(mContext)
                .setlTitleVisible(true)
                .setTitleHeight(65)
                .setTitleText("请选择举报的理由")
                .setTitleTextSize(14)
                .setTitleTextColor(R.color.colorPrimary)
                .setItemHeight(40)
                .setItemWidth(0.9f)
                .setItemTextColor(R.color.colorPrimaryDark)
                .setItemTextSize(14)
                .setCancleButtonText("取消")
                .setOnItemListener(new DialogOnItemClickListener() {
                    @Override
                    public void onItemClick(Button button, int position) {
                        ToastUitl.showShort("举报成功！");
                        btmdialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .build();
        // These four reason strings become the dialog items, in display order.
        ArrayList<String> list = new ArrayList<String>();

        list.add("地域攻击");
        list.add("淫秽色情");
        list.add("营销诈骗");
        list.add("其他理由");

        btmdialog.setDataList(list);
        btmdialog.show();
    }
}
