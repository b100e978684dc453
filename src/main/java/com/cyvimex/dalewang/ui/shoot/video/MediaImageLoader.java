/*
 * Draws a cover for a media path into an ImageView. VideoPreviewActivity calls it once for each
 * page it creates.
 */
package com.cyvimex.dalewang.ui.shoot.video;

import android.widget.ImageView;

/**
 * 视频封面加载
 */
public interface MediaImageLoader {
    void displayImage(String uri, ImageView imageView);
}
