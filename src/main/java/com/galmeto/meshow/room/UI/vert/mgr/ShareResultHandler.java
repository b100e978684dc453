/*
 * Shows a success or failure toast for a share made from the room, using the context given at
 * construction.
 */
package com.galmeto.meshow.room.UI.vert.mgr;

import android.content.Context;

import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.meshow.room.R;

/**
 * 房间内分享回来的结果提示
 */
public class ShareResultHandler {
    private Context context;

    public ShareResultHandler(Context context) {
        this.context = context;
    }

    /**
     * @param type   分享平台的消息类型
     * @param result 0表示分享成功
     */
    public void onShareResult(int type, int result) {
        // Only 0 counts as success, so any other value, negative ones included, shows the failure
        // toast; type is not consulted.
        if (result == 0) {
            CommonUtil.showToastRes(context, R.string.kk_share_success);
        } else {
            CommonUtil.showToastRes(context, R.string.kk_share_failed);
        }
    }
}
