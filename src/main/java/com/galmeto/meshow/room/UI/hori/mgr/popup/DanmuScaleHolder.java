/*
 * Wires the danmu toggle and scale buttons of a sliding top panel to an
 * EmojiPanel.DanmuScaleCallback. danmuOpen starts true; each tap flips it, swaps the button
 * background to match and reports the new state. bind must run before resetDanmu, because
 * resetDanmu uses the danmuButton found in bind.
 */
package com.galmeto.meshow.room.UI.hori.mgr.popup;

import android.view.View;
import android.widget.ImageView;

import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;
import com.galmeto.meshow.room.UI.b.a.overlay.SlidingTopPanel;

public class DanmuScaleHolder extends SlidingTopPanel<EmojiPanel.DanmuScaleCallback> {
    private EmojiPanel.DanmuScaleCallback callback;
   private ImageView danmuButton;
    private View scaleButton;
    private boolean danmuOpen = true;

    @Override
    public void bind(View view, final EmojiPanel.DanmuScaleCallback callback) {
        super.bind(view, callback);
        // The callback is kept in a field so that resetDanmu can notify it outside the click
        // handlers.
        this.callback = callback;
        danmuButton = (ImageView) view.findViewById(R.id.btn_danmu);
        scaleButton = view.findViewById(R.id.btn_scale);
        danmuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starting from true, the first tap sets false, shows the closed selector and
                // calls onDanmuToggled(false); a second tap restores the opened state.
                danmuOpen = !danmuOpen;
                if (danmuOpen) {
                    danmuButton.setBackgroundResource(R.drawable.kk_hori_danmu_opened_selector);

                } else {
                    danmuButton.setBackgroundResource(R.drawable.kk_hori_danmu_closed_selector);

                }
                if (callback != null) {
                    callback.onDanmuToggled(danmuOpen);
                }
            }
        });

        scaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onScaleClicked();
                }
            }
        });
    }

    public void resetDanmu() {
        // The state is forced back to open and the callback is notified even when danmu was
        // already open.
        danmuOpen = true;
        danmuButton.setBackgroundResource(R.drawable.kk_hori_danmu_opened_selector);

        if (callback != null) {
            callback.onDanmuToggled(danmuOpen);
        }
    }
}
