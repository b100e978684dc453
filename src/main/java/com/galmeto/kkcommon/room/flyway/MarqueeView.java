/*
 * A GLSurfaceView that hosts one marquee renderer, picked by setMarqueeType, and takes a fixed
 * size once setViewWidth has been given. showItem queues an item with the renderer and sends a
 * show or hide message. The renderer's callbacks, which FlyWayRenderer makes from the GL thread,
 * are wrapped to track marqueeRunning, forward to marqueeListener, hide the view at the end and
 * start the flow sweep near the end of a multi-pass item. Visibility changes go through handler,
 * so they run on the thread that built the view, and each one is reported to runwayListener.
 */
package com.galmeto.kkcommon.room.flyway;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.Logger;

public class MarqueeView extends GLSurfaceView {

	private final String logTag = MarqueeView.class.getSimpleName();

	public interface MarqueeListener {
		void onMarqueeStart(MarqueeItem curItem);

		void onMarqueeRepeat(int repeatTime);

		void onMarqueeEnd();

		void onMarqueeNearEnd(MarqueeItem curItem);
	}

	public MarqueeListener marqueeListener;

	VisibilityChecker visibilityGate;

	RunwayListener runwayListener;

	private MarqueeRenderer marqueeRenderer;

	/**
	 * Bound to the looper of the thread that constructs the view. Any other message, including the
	 * Runnables posted by startFlowAnimation, falls through to super.dispatchMessage, which runs
	 * them.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				case MSG_HIDE:
					hideMarquee();
					break;
				case MSG_SHOW:
					updateVisibility();
					break;
				default:
					super.dispatchMessage(msg);
					break;
			}
		}
	};

	public void setShowByHoriOrVert(VisibilityChecker visibilityChecker) {
		this.visibilityGate = visibilityChecker;
	}

	/**
	 * View height in pixels whenever viewWidth is set; for example, density 2.0 gives 58.
	 */
	public static final float FLOW_HEIGHT = (AppConfig.screenDensity * 29);

	public void syncRendererWidth() {
		if (marqueeRenderer != null && marqueeRenderer instanceof FlyWayRenderer) {
			FlyWayRenderer renderer = (FlyWayRenderer) marqueeRenderer;
			// screenWidth is static, so this changes the width used by every FlyWayRenderer.
			renderer.screenWidth = this.getWidth();
		}
	}

	public static final int MSG_HIDE = 1;
	public static final int MSG_SHOW = 2;

	public void updateVisibility() {
		// if gate exist, then it decides the visibility;
		if (visibilityGate != null) {
			// if gate is open, then check items exist? check if doing animation
			// : default visibility;
			// if gate is not open, then fixed;
			if (visibilityGate.shouldShow()) {
				// Needs marqueeRenderer to be set. With an open gate, the view shows only while
				// items are waiting or a marquee is running.
				setVisibility(this.marqueeRenderer.getItems().size() > 0 || marqueeRunning ? View.VISIBLE
						: View.INVISIBLE);
			} else {
				setVisibility(View.INVISIBLE);
			}
		} else {
			setVisibility(View.VISIBLE);
		}
		// runwayListener hears start or stop on every call, even when the visibility did not
		// change.
		if (getVisibility() == View.VISIBLE) {
			if (runwayListener != null) {
				runwayListener.onRunwayStart();
			}
		} else {
			if (runwayListener != null) {
				runwayListener.onRunwayStop();
			}
		}
	}

	public void hideMarquee() {
		setVisibility(INVISIBLE);
		if (runwayListener != null) {
			runwayListener.onRunwayStop();
		}
	}

	private float viewWidth;
	private boolean marqueeRunning;
	private ImageView flowView;
	private ObjectAnimator flowAnimator;
	/**
	 * Read only by init, so only the kk_bg_alpha attribute given at construction affects the EGL
	 * config; setBgAlpha afterwards does not.
	 */
	private int bgAlpha = 8;
	private Context context;

	public MarqueeView(final Context context) {
		super(context);
		this.context = context;
		init();
	}

	public MarqueeView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MarqueeView);
		int bg_alpha = ta.getInt(R.styleable.MarqueeView_kk_bg_alpha, 8);
		this.bgAlpha = bg_alpha;
		ta.recycle();
		init();
	}

	public void setBgAlpha(int bAlpha) {
		bgAlpha = bAlpha;
	}

	private void init() {
		if (!isInEditMode()) {
			// Asks for 8-bit red, green and blue, bgAlpha alpha bits, a 16-bit depth buffer and no
			// stencil; skipped in the layout editor.
			setEGLConfigChooser(8, 8, 8, bgAlpha, 16, 0);
			getHolder().setFormat(PixelFormat.RGBA_8888);
			setZOrderOnTop(true);
		}
	}

	public void setViewWidth(int pViewWidth) {
		this.viewWidth = pViewWidth;
	}


	public void setMargueeListener(MarqueeView.MarqueeListener pListener) {
		marqueeListener = pListener;
	}

	/**
	 * GLSurfaceView accepts setRenderer only once, so this method can run once per view; on a
	 * first call, a type other than 1 or 2 leaves marqueeRenderer null.
	 */
	public void setMarqueeType(int type) {
		switch (type) {
			case 1:
				this.marqueeRenderer = new FlyWayRenderer(context);
				break;
			case 2:
				this.marqueeRenderer = new RunwayRenderer(this, context);
				break;
		}
		this.marqueeRenderer.setCallback(new MarqueeListener() {
			@Override
			public void onMarqueeStart(MarqueeItem curItem) {
				Logger.verbose(logTag, "onMarqueeStart");
				marqueeRunning = true;
				if (marqueeListener != null) {
					marqueeListener.onMarqueeStart(curItem);
				}
			}

			@Override
			public void onMarqueeRepeat(int repeatTime) {
				Logger.verbose(logTag, "onMarqueeRepeat:" + repeatTime);
				if (marqueeListener != null) {
					marqueeListener.onMarqueeRepeat(repeatTime);
				}
			}

			@Override
			public void onMarqueeEnd() {
				Logger.verbose(logTag, "onMarqueeEnd");
				if (marqueeListener != null) {
					marqueeListener.onMarqueeEnd();
				}
				// Drops a pending show so it cannot reopen the view after the end, then hides the
				// view on the handler's thread.
				handler.removeMessages(MSG_SHOW);
				handler.sendEmptyMessage(MSG_HIDE);
				marqueeRunning = false;
			}

			@Override
			public void onMarqueeNearEnd(MarqueeItem curItem) {
				// FlyWayRenderer reports near-end only for layers 2 to 5, and only these layers
				// get the sweep.
				if (curItem != null && curItem.getLayer() >= 2) {
					startFlowAnimation();
				}
			}
		});
		setRenderer(this.marqueeRenderer);
	}

	private void startFlowAnimation() {
		if (flowView != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (flowAnimator == null) {
						// Built once, so the end points use the widths of flowView and this view
						// at first use; later runs reuse them.
						flowAnimator = ObjectAnimator.ofFloat(flowView, "translationX",
								new float[]{-flowView.getWidth(), getWidth()});
						flowAnimator.setDuration(1500);
						flowAnimator.addListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator animation) {
								flowView.setVisibility(VISIBLE);
							}

							@Override
							public void onAnimationEnd(Animator animation) {
								flowView.setVisibility(GONE);
							}

							@Override
							public void onAnimationCancel(Animator animation) {

							}

							@Override
							public void onAnimationRepeat(Animator animation) {

							}
						});
					}
					flowView.setVisibility(View.VISIBLE);
					Logger.debug("jlm", "start flow");
					flowAnimator.start();
				}
			});
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Logger.verbose(logTag, "onFinishInflate");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With viewWidth set, the measure specs are ignored and the size is viewWidth by
		// FLOW_HEIGHT.
		if (viewWidth > 0) {
			setMeasuredDimension((int) viewWidth, (int) FLOW_HEIGHT);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void showItem(MarqueeItem item, boolean needAnim) {
		if (item != null) {
			// Each message cancels a pending opposite one. When sent from the handler's own
			// thread, the message runs after addItem below, so updateVisibility sees the new item.
			if (needAnim) {
				handler.removeMessages(MSG_HIDE);
				handler.sendEmptyMessage(MSG_SHOW);
			} else {
				handler.removeMessages(MSG_SHOW);
				handler.sendEmptyMessage(MSG_HIDE);
			}
			if (marqueeRenderer != null) {
				marqueeRenderer.addItem(item);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (marqueeRenderer != null) {
			// Lets the renderer mark its current item's texture invalid once the GL surface has
			// paused.
			marqueeRenderer.sortItems();
		}
	}

	public MarqueeItem getFlyWayMarqueeCurItem() {
		// Returns null when no renderer is set or it is not a FlyWayRenderer.
		if (marqueeRenderer != null && marqueeRenderer instanceof FlyWayRenderer) {
			FlyWayRenderer renderer = (FlyWayRenderer) marqueeRenderer;
			return renderer.getCurrentItem();
		}
		return null;
	}

	public void setZOrder(boolean onTop) {
		setZOrderOnTop(onTop);
	}

	public void setRunwayListener(RunwayListener runwayListener) {
		this.runwayListener = runwayListener;
	}

	public interface RunwayListener {
		void onRunwayStart();

		void onRunwayStop();
	}

	public void setFlowView(ImageView flowView) {
		this.flowView = flowView;
	}

	/**
	 * When set, updateVisibility hides the view whenever this returns false, whatever the queue
	 * holds.
	 */
	public interface VisibilityChecker {
		boolean shouldShow();
	}
}
