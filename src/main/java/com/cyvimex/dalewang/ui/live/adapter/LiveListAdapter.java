/*
 * Binds live-room entries into a two-column grid and opens the tapped room through KKOpen. Each
 * bind pads the cell by its column and row, fills in the poster, name, status and audience count,
 * and installs the adapter's click listener. A click shows a shared progress dialog that stays up
 * until the login check fails, the live login is re-requested through the presenter, or KKOpen
 * reports its result. Audience counts above 10000 are shortened to one decimal with a "万" suffix.
 */
package com.cyvimex.dalewang.ui.live.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmeto.meshow.kkopen.IKKOpenCallback;
import com.galmeto.meshow.kkopen.KKOpen;
import com.galmeto.meshow.kkopen.KKOpenRet;
import com.galmeto.meshow.kkopen.KKOpenRoomInfo;
import com.galmeto.meshow.kkopen.KKOpenUserInfo;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.bean.LiveList;
import com.cyvimex.dalewang.bean.LiveLoginResBean;
import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.cyvimex.dalewang.ui.live.presenter.LivePresenter;
import com.cyvimex.dalewang.utils.BaseUtil;

import java.math.BigDecimal;

/**
 * Holds the presenter so that a click with no stored live login can ask it to log in again before
 * a room is opened.
 */
public class LiveListAdapter extends BaseQuickAdapter<LiveList.DataEntity.RoomListEntity, BaseViewHolder> {
    private LivePresenter mLivePresenter;

    public LiveListAdapter(LivePresenter presenter) {
        super(R.layout.item_live_list);
        this.mLivePresenter = presenter;
    }


    @Override
    protected void convert(BaseViewHolder helper, LiveList.DataEntity.RoomListEntity item) {
        // Two-column grid: the outer side of each column gets the wider padding
        final boolean isLeft = helper.getAdapterPosition() % 2 == 0 + getHeaderLayoutCount();
        // Both columns keep 20 on their outer edge and 5 on the inner edge, passed through
        // BaseUtil.AutoPX. The top padding of 10 is only used for the first two positions when
        // there is no header. The bottom padding of 10 is always used.
        int paddingLeft = (int) BaseUtil.AutoPX(20, mContext);
        int paddingTop = (int) BaseUtil.AutoPX(10, mContext);
        int paddingRight = (int) BaseUtil.AutoPX(5, mContext);
        helper.getConvertView().setPadding(isLeft ? paddingLeft : paddingRight, getHeaderLayoutCount() == 0 && helper.getAdapterPosition() < 2 ? paddingTop : 0,
                isLeft ? paddingRight : paddingLeft, paddingTop);
        if (item != null) {
            ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.img_icon), item.getPoster_path_400(), R.mipmap.ic_image_loading_h, R.mipmap.ic_image_loading_h);
            helper.setText(R.id.txt_name, item.getNickname());
            // A status of 1 shows the live text and the living badge. Any other value shows the
            // not-started text and hides the badge.
            helper.setText(R.id.txt_state, item.getLiveStatus() == 1 ? "直播中" : "未开始");
            helper.setVisible(R.id.img_living, item.getLiveStatus() == 1 ? true : false);
            helper.setText(R.id.txt_online, formatNumber(item.getOnlineCount()) + "人");
            // This replaces the single adapter-wide listener on every bind, so whichever listener
            // was set last handles taps for every row.
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    showProgress("获取房间信息中...");
                    // The item is looked up again by the clicked position, so this shadows the
                    // item passed to the bind.
                    LiveList.DataEntity.RoomListEntity item = getData().get(position);
                    if (item == null) {
                        dismissProgress();
                    } else if (BaseUtil.checkLogin(mContext)) {
                        UserItem mUserItem = AppApplication.getUserItem();
                        LiveLoginResBean mLiveLoginResBean = AppApplication.getLiveUserInfo();
                        // Without stored live login data there is no session to open a room with.
                        // The dialog is closed and the presenter is asked to log in with its
                        // dialog shown, and this tap opens nothing.
                        if (mLiveLoginResBean == null || (mLiveLoginResBean != null && mLiveLoginResBean.getData() == null)) {
                            dismissProgress();
                            mLivePresenter.liveLoginRequest(mUserItem, true);
                            return;
                        }
                        // A gender of "2" is sent as 0 and anything else as 1. The room id and
                        // session id are turned into strings.
                        KKOpen.getInstance().openRoom(mContext, new KKOpenUserInfo(mLiveLoginResBean.getData().getUsername(),
                                        mLiveLoginResBean.getData().getUuid(), mLiveLoginResBean.getData().getSession_id() + "",
                                        "2".equals(mUserItem.getGender()) ? 0 : 1),
                                new KKOpenRoomInfo(item.getRoomId() + "", item.getRoomSource(), item.getScreenType()),
                                new IKKOpenCallback() {
                                    @Override
                                    public void onResult(int errCode, KKOpenRet ret, Object obj) {
                                        dismissProgress();
                                        // Only a non-zero errorCode from KKOpen is shown, as its
                                        // errMsg. Success just closes the dialog.
                                        if (ret.errorCode != 0) {
                                            ToastUitl.showShort(ret.errMsg);
                                        }
                                    }
                                });
                        ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else {
                        dismissProgress();
                    }
                }
            });
        }
    }

    /**
     * For example, 12345 becomes the float 1.2345, is rounded half-up to "1.2" and shows as
     * "1.2万". Exactly 10000 stays "10000". If the BigDecimal parse throws, the plain number is
     * used.
     */
    String formatNumber(int num) {
        String str = "";
        try {
            if (num > 10000) {
                str = num / 10000f + "";
                BigDecimal bRate = new BigDecimal(str).setScale(1, BigDecimal.ROUND_HALF_UP);
                str = "" + bRate + "万";
            } else {
                str = "" + num;
            }
        } catch (Exception e) {
            str = "" + num;
        }
        return str;
    }


    /**
     * One dialog is created on first use and then reused for every click, so each show and dismiss
     * acts on the same instance.
     */
    private ProgressDialog mProgressDialog;

    void showProgress(String msg) {
        if (mProgressDialog == null && this != null) {
            mProgressDialog = new ProgressDialog(mContext, 3);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // The dialog is shown only if it is not already showing. The message is updated either
        // way, so a second call while it is open just changes the text.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(msg);
        }
    }

    void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
