/*
 * Image view that preloads blurred thumbnails of two rooms and hides itself with a fade. initSlip
 * stores the start and end RoomNode, asks the BlurImageLoader to load each non-null roomThumbBig,
 * then calls hide() and marks the view initialized. The loader is created only when the
 * two-argument constructor runs outside edit mode, and initSlip relies on it. resetSlip clears the
 * loader's cache.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.BlurImageLoader;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.R;

public class SlipView extends ImageView {
	protected BlurImageLoader slipManager;

	private String tag = SlipView.class.getSimpleName();
	/**
	 * Computed once at class load: 180 dp converted to pixels.
	 */
	public static int defaultWidth = CommonUtil.dpToPx(180);
	protected boolean initialized; // 第一次设置之后才true
	private Drawable blackDrawable = new ColorDrawable(Color.parseColor("#000000"));

	protected SlipListener slipListener;
	private Context context;
	private RoomNode startSlot;
	private RoomNode endSlot;

	enum SlipState {
		none, next, prev
	}

	private SlipState slipState = SlipState.none;

	public SlipView(Context context) {
		super(context);
	}

	public SlipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if (!isInEditMode()) {
			slipManager = new BlurImageLoader(context);
			setDrawingCacheEnabled(true);
		}
	}

	public SlipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void initSlip(RoomNode start, RoomNode end) {
		Logger.verbose(tag, "init : " + start + " , " + end);
		this.startSlot = start;
		this.endSlot = end;
		prepareSlip();
		hide();
		initialized = true;
	}

	public synchronized void hide() {
		Logger.verbose(tag, "hide , mIsSlip = " + slipState);
		// Hiding happens only while no slip is in progress.
		if (slipState == SlipState.none) {
			if (isShown()) {
				Animation animation;
				animation = AnimationUtils.loadAnimation(context, R.anim.kk_fade_out);
				animation.setDuration(750);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						setImageDrawable(blackDrawable);
					}

				});
				startAnimation(animation);
			}
			// Visibility goes to GONE at once while the 750 ms fade plays as a view animation.
			// When the fade ends, the image is replaced with solid black.
			setVisibility(View.GONE);
		}
	}

	public void setSlipListener(SlipListener slipListener) {
		this.slipListener = slipListener;
	}

	static public interface SlipListener {
	}

	static public interface SlipHandler {
		public boolean canSlip(float slipOffset);

		public void slipTo(float slipOffset);
	}

	private void prepareSlip() {
		// Null slots are skipped, so either end may be absent.
		if (startSlot != null) {
			slipManager.loadBlurBitmap(startSlot.roomThumbBig, null);
		}
		if (endSlot != null) {
			slipManager.loadBlurBitmap(endSlot.roomThumbBig, null);
		}
	}

	public void resetSlip() {
		// The null check covers views built by the one- and three-argument constructors, which
		// never create the loader.
		if (slipManager != null)
			slipManager.clearCache();
	}
}
