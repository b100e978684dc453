/*
 * Sizes two cover layers below the video. Both get the same layout params: height is three
 * quarters of the screen's short side and the top margin equals the video height. Only the
 * cleanable layer is made visible.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.meshow.room.R;

public class VideoCoverOverlay extends BasePanel{

	public View cleanableLayer;
	public View coverLayer;
	
	public VideoCoverOverlay(View adapterView, int videoHeight) {
		cleanableLayer = adapterView.findViewById(R.id.video_cover_layer_cleanable);
		coverLayer = adapterView.findViewById(R.id.video_cover_layer);
		int topMargin = videoHeight;
		// For example, a short side of 1080 px gives an 810 px cover.
		int coverHeight = (int) (AppConfig.screenShortSide * 3.0F / 4.0F);
		int leftMargin = 0;
		layoutCover(leftMargin, coverHeight, topMargin);
	}
	
	public void layoutCover(int leftMargin, int coverHeight, int topMargin) {
		if (cleanableLayer != null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cleanableLayer.getLayoutParams();
			params.height = coverHeight;
			params.topMargin = topMargin;
			cleanableLayer.setLayoutParams(params);
			// The same params object goes to both views, so they share one height and top margin.
			coverLayer.setLayoutParams(params);
			cleanableLayer.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onDestroy3() {
	}
	
	@Override
	public void onRoomInfo(RoomAlbumInfo info) {
	}
}
