/*
 * Dialog showing one guide image that closes itself when the image is tapped; it is fully built in
 * the constructor, so callers only need show.
 */
package com.galmeto.meshow.room.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.galmeto.meshow.room.R;

/**
 * 首次进入房间时的操作引导，点击任意处关闭
 */
public class GuideDialog extends Dialog {

    /**
     * @param guideRes 引导图，小于0时用左右滑动切换房间的引导
     */
    public GuideDialog(Context context, int guideRes, long roomId) {
        super(context, R.style.Theme_KKDialog);
        setContentView(R.layout.kk_room_guide_dialog);
        ImageView guideImage = (ImageView) findViewById(R.id.guide_image);
        // Any guideRes that is not above zero, including 0, falls back to the left-right swipe
        // guide.
        guideImage.setImageResource(guideRes > 0 ? guideRes : R.drawable.kk_guide_room_left_right);
        guideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
