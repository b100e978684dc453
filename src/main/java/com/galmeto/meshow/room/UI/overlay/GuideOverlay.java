/*
 * Shows a one-time full-screen guide over the room container while the app settings still ask for
 * it. showGuide adds a translucent RelativeLayout holding a guide image. Tapping the layout or
 * pressing back removes it and saves the flag as false, so later calls add nothing. onShow
 * triggers showGuide, and the other panel callbacks do nothing.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.room.BaseRoomFragment;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.R;

public class GuideOverlay extends BasePanel implements RoomPanelListener.ShowHideListener {

	private final BaseRoomFragment room;
	private final Context context;
	/**
	 * Cast to RelativeLayout both when adding and when removing the guide, so the container passed
	 * in must be one.
	 */
	private final View container;
	private RelativeLayout guideLayout;
	
	public GuideOverlay(BaseRoomFragment room, View container) {
		this.room = room;
		this.context = room.getRoom();
		this.container = container;
	}
	
	public void showGuide() {
        // Returns early while a guide is on screen, so repeated onShow calls do not stack layers.
        if (guideLayout != null && guideLayout.isShown()) {
            return;
        }
		// Each call that passes this check builds a fresh layout. The flag is cleared only on tap
		// or back, not here.
		if(AppSettings.getInstance().isShowLiveRoomGuide()) {
			guideLayout = new RelativeLayout(context);
			guideLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			guideLayout.setBackgroundResource(R.color.kk_transparent_70);
			((RelativeLayout) container).addView(guideLayout);
			
			ImageView guideIcon = new ImageView(context);
			RelativeLayout.LayoutParams iconLayout = new RelativeLayout.LayoutParams(
					CommonUtil.dp2px(context, 202), CommonUtil.dp2px(context, 95));
			iconLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
			iconLayout.topMargin = CommonUtil.dp2px(context, 143);
			guideIcon.setImageResource(R.drawable.kk_guide_room_left_right);
			guideIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);


			RelativeLayout.LayoutParams textLayout = new RelativeLayout.LayoutParams(
					CommonUtil.dp2px(context, 209), CommonUtil.dp2px(context, 65));
			textLayout.topMargin = CommonUtil.dp2px(context, 283);
			textLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
			guideLayout.addView(guideIcon, textLayout);
			guideLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((RelativeLayout) container).removeView(guideLayout);
					AppSettings.getInstance().setShowLiveRoomGuide(false);
					AppSettings.getInstance().save();
				}
			});
		}
	}
	
	@Override
	public boolean onBackPressed3(boolean click) {
		if(guideLayout != null && guideLayout.isShown()) {
			((RelativeLayout) container).removeView(guideLayout);
			AppSettings.getInstance().setShowLiveRoomGuide(false);
			AppSettings.getInstance().save();
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy3() {
		
	}

	@Override
	public void onRoomInfo(RoomAlbumInfo info) {
		
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
		showGuide();
	}

}
