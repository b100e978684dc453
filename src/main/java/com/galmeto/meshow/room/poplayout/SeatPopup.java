/*
 * Supplies the content of a seat's red-packet popup to a popup container through the PopupContent
 * contract. getView builds the view lazily from the packet's sender and amount, hides the record
 * list, and routes the open and close buttons to the callback. release reports the seat index
 * through the callback and drops the view, so the next getView rebuilds it. The size, offset,
 * animation, background and focus getters return fixed values: full width, content height, no
 * offset, no animation style, a transparent background and focusable.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkcommon.struct.RedPacketItem;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

/**
 * 座位上的红包：谁发的、多少秀币，可以去抢
 */
public class SeatPopup implements PopupContent {
    private final Context context;
    private final int index;
    private final RedPacketItem item;
    private final long roomId;
    /**
     * Optional and set through setCallback; every click handler and release check it for null
     * before use.
     */
    private EmojiPanel.PopupCallback callback;
    /**
     * Cached view: null until the first getView, and null again after release.
     */
    private View contentView;

    public SeatPopup(Context context, int index, RedPacketItem item, long roomId) {
        this.context = context;
        this.index = index;
        this.item = item;
        this.roomId = roomId;
    }

    public void setCallback(EmojiPanel.PopupCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.kk_redpacket_pop_layout, null);
            // A null item yields an empty name and an amount of 0, so the view can still be built.
            String name = item != null ? (!TextUtils.isEmpty(item.nickName) ? item.nickName : item.nickname) : "";
            ((TextView) contentView.findViewById(R.id.redpacket_name))
                    .setText(context.getString(R.string.kk_redpacket_user_name, name));
            ((TextView) contentView.findViewById(R.id.redpacket_money)).setText(context.getString(
                    R.string.kk_redpacket_much_money, CommonUtil.formatNumber(item != null ? item.amount : 0)));
            // The record list is the part RedPacketPopLayout fills; this popup shows only the
            // sender and the amount.
            contentView.findViewById(R.id.listview).setVisibility(View.GONE);
            contentView.findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null && !callback.canShowPopup()) {
                        callback.onPopupAction();
                    }
                }
            });
            contentView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.dismissSeatPopup();
                    }
                }
            });
        }
        return contentView;
    }

    @Override
    public void release() {
        // Reports which seat closed, using the index given at construction, before the view is
        // forgotten.
        if (callback != null) {
            callback.onPopupClosed(index);
        }
        contentView = null;
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getAnimationStyle() {
        return 0;
    }

    @Override
    public Drawable getBackground() {
        return new ColorDrawable(0);
    }

    @Override
    public boolean isFocusable() {
        return true;
    }
}
