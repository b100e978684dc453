/*
 * Base for the landscape full-screen room fragment: it inflates the landscape layout and builds
 * its room data as a HighlightBottomPanel over the room and the root view.
 */
package com.galmeto.meshow.room.UI.hori;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.base.BaseMeshowFragment;
import com.galmeto.meshow.room.UI.overlay.HighlightBottomPanel;

/**
 * 横屏全屏的房间界面，类型的低两位为3：横屏且全屏
 */
public abstract class HoriDefaultBase extends BaseMeshowFragment<HighlightBottomPanel> {

    @Override
    protected HighlightBottomPanel createRoomData() {
        return new HighlightBottomPanel(getRoom(), rootView);
    }

    @Override
    protected View onCreateView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kk_meshow_hori_fragment, container, false);
    }

    @Override
    public int getFragmentType() {
        // 7 has low two bits of 3 (7 & 3 = 3), which matches the type rule in the class comment.
        return 7;
    }
}
