/*
 * Reuses RunwayOverlay for guest ranks. The constructor replaces the rank label with the guest
 * rank tip string, and showRankMoney is overridden to display nothing.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.content.Context;
import android.view.View;

import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

public class GuestRankPanel extends RunwayOverlay {

    public GuestRankPanel(Context context, View root, Long anchorId, int type, EmojiPanel.OnRankClickListener rankListener) {
        super(context, root, anchorId, type, rankListener);
        hideHot();
    }

    private void hideHot() {
        getRankText().setText(R.string.kk_room_gusest_rank_tip);
    }
    @Override
    public void showRankMoney(long rankMoney) {

    }
}
