/*
 * Classifies a touch gesture as horizontal or vertical and reports it to a SlipListener on
 * release, after first offering events to the slide-menu parent handler. The parent sees events
 * only while the handler is unlocked and no vertical slip is under way; if the parent consumes an
 * event, this class does nothing more with it. Direction flags are set during moves and cleared on
 * release.
 */
package com.galmeto.meshow.room.UI.base;

import android.view.MotionEvent;
import android.view.View;

import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.SlideMenuTouchListener;
import com.galmeto.meshow.room.widget.SlipView;

public class SlipTouchHandler extends SlideMenuTouchListener {

	private float downX, downY, moveX, moveY;
	private final String tag = SlipTouchHandler.class.getSimpleName();

	public interface SlipListener extends SlipView.SlipHandler {
		public void onHorizontalSlide(float moveX);

		public void onTouchReset();
	}

	private boolean enabled = true;
	private boolean locked = false;

	private boolean verticalMoving;
	private boolean horizontalMoving;
	private SlipListener listener2;

	public SlipTouchHandler(View view, SlipListener listener) {
		super(view);
		this.listener2 = listener;
	}

	/**
	 * Reports the locked flag, which also stops events from reaching the parent handler.
	 */
	public boolean shouldShowMenu() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		Logger.verbose(tag, "touch >> 1");
		// When disabled, the listener is reset and the event is left unconsumed.
		if (!enabled) {
			listener2.onTouchReset();
			Logger.verbose(tag, "touch >> 2");
			return false;
		}
		if (!locked && !verticalMoving) {
			Logger.verbose(tag, "touch >> 3");
			boolean supertouch = super.onTouch(view, event);
			Logger.verbose(tag, "touch >>  supertouch = " + supertouch);
			if (supertouch) {
				return true;
			}
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			verticalMoving = false;
			horizontalMoving = false;
			downX = event.getRawX();
			downY = event.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			moveX = event.getRawX();
			moveY = event.getRawY();

			/* Direction distinction */
			int x = (int) (moveX - downX);
			int y = (int) (moveY - downY);
			// A move counts once it passes 50 raw pixels along the dominant axis: dx 80, dy 20 is
			// horizontal, while dx 10, dy -120 is vertical only if canSlip(-120) agrees. Flags are
			// not cleared during moves, so both can end up set.
			if (Math.abs(x) > 50 && Math.abs(x) > Math.abs(y))
				horizontalMoving = true;
			if (Math.abs(y) > 50 && Math.abs(x) < Math.abs(y)) {
				verticalMoving = true;
				if (listener2 != null)
					verticalMoving = listener2.canSlip(y);
			}

			Logger.verbose(tag, "touch >>  getAction yMoving= " + verticalMoving + " , xMoving=" + horizontalMoving);
			return true;
		case MotionEvent.ACTION_UP:
			// Distances use the last move position, not the release position.
			if (verticalMoving && listener2 != null)
				listener2.slipTo(moveY - downY);
			if (horizontalMoving && listener2 != null)
				listener2.onHorizontalSlide(moveX - downX);
			if (!verticalMoving && !horizontalMoving) {
				listener2.onTouchReset();
			}
			horizontalMoving = false;
			verticalMoving = false;
			// The flags were just cleared, so a release always returns false.
			break;
		case MotionEvent.ACTION_OUTSIDE:
			Logger.debug("hsw", "ACTION_OUTSIDE           cancel");
			return true;
		}
		Logger.verbose(tag, "touch >>  getAction = yMove=" + moveY + " , yDown=" + downY);
		Logger.verbose(tag, "touch >>  getAction = " + event.getAction() + " , y=" + verticalMoving + ",x=" + horizontalMoving);
		return horizontalMoving || verticalMoving;
	}
}
