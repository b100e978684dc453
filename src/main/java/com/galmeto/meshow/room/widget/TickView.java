/*
 * Draws a check mark at a fixed 15 dp square size, as two line segments from startPoint to
 * midPoint and on toward endPoint. onDraw paints only while animating is true and uses
 * currentPoint as the moving tip. While straight is true it draws one segment; otherwise it draws
 * the full first stroke plus a second one to the tip. reset() restores the fixed points and clears
 * the flags, and onDraw calls it after drawing a frame with needsReset set.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.R;

import java.util.Timer;

public class TickView extends View {
	private static final String tag = TickView.class.getSimpleName();

	private float[] startPoint, midPoint, endPoint;
	private float[] currentPoint;

	private int width, height;

	private Paint paint;

	private float slope, intercept;

	private float progress;
	private boolean animating = false;
	private boolean needsReset = false;
	private boolean straight = true;

	private TickEndListener tickEndListener;

	public TickView(Context context) {
		super(context);
		setup();
	}

	public TickView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public TickView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}

	public void setTickEndListener(TickEndListener tickEndListener) {
		this.tickEndListener = tickEndListener;
	}

	private void setup() {
		startPoint = new float[2];
		midPoint = new float[2];
		endPoint = new float[2];
		currentPoint = new float[2];

		width = (int) dpToPx(15);
		height = (int) dpToPx(15);

		paint = new Paint();
		paint.setColor(getResources().getColor(R.color.kk_474747));
		paint.setStrokeWidth(3);
		paint.setAntiAlias(true);

		reset();

		// This is the line through midPoint and endPoint, y = slope·x + intercept, so reset() must
		// have filled the points first. Density cancels in the slope: (3 − 10) / (13 − 3) = −0.7.
		// The intercept is 10 dp − (−0.7 × 3 dp) = 12.1 dp, in pixels.
		slope = (endPoint[1] - midPoint[1]) / (endPoint[0] - midPoint[0]);
		intercept = midPoint[1] - (slope * midPoint[0]);
		Logger.info(tag, "k ==> " + slope + ", b ==> " + intercept);
	}

	private void reset() {
		animating = false;
		needsReset = false;
		straight = true;
		progress = 0;

		startPoint[0] = 0f;
		startPoint[1] = dpToPx(5);

		midPoint[0] = dpToPx(3);
		midPoint[1] = dpToPx(10);

		endPoint[0] = dpToPx(13);
		endPoint[1] = dpToPx(3);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the parent's measure specs and always reports 15 dp by 15 dp in pixels.
		this.setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (animating) {
			if (straight) {
				canvas.drawLine(startPoint[0], startPoint[1], currentPoint[0], currentPoint[1], paint);
			} else {
				canvas.drawLine(startPoint[0], startPoint[1], midPoint[0], midPoint[1], paint);
				canvas.drawLine(midPoint[0], midPoint[1], currentPoint[0], currentPoint[1], paint);
			}
			if (needsReset) {
				reset();
			}
		}
	}

	private float dpToPx(float dp) {
		return dp * getResources().getDisplayMetrics().density;
	}

	static public interface TickEndListener {
	}

	Timer timer;

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancelling on detach stops any scheduled timer work from running after the view has left
		// the window.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
