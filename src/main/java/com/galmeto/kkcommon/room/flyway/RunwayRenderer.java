/*
 * Scrolls a row of marquee items leftward across an OpenGL surface by a fixed step each frame.
 * addItem places each item after the previous one, with a fixed gap, and lengthens the scroll.
 * onDrawFrame moves and draws the row. Once the whole row has passed, it either restarts for
 * another round or releases the items and stops continuous rendering. onScaleChanged shifts the
 * items that follow a resized one. The item list and offsets are shared with the GL render thread
 * under one lock.
 */
package com.galmeto.kkcommon.room.flyway;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RunwayRenderer implements MarqueeRenderer, ScaleListener {

	/**
	 * Pixel width of the surface, set in onSurfaceChanged; being static, it is shared by every
	 * instance.
	 */
	private static float surfaceWidth;

	private final static float itemGap = 40 * AppConfig.screenDensity;

	private List<MarqueeItem> items;

	private MarqueeView.MarqueeListener listener;

	/**
	 * trailingOffset is the pixel x where the next item starts; scrollX and totalWidth use units
	 * where half the surface width is 1, so scrollX starts at the right edge (1) and totalWidth
	 * begins at 1 to count that distance.
	 */
	private float trailingOffset, scrollX, totalWidth;
	private final float scrollSpeed = 0.006f;

	private final String logTag = RunwayRenderer.class.getSimpleName();
	private float clearAlpha = 0;

	private GLSurfaceView surfaceView;

	private Object lock = new Object();

	private int repeatCount = 1, currentRound;

	public RunwayRenderer(GLSurfaceView surfaceView, Context context) {
		this.surfaceView = surfaceView;
		this.items = new ArrayList<>();
		this.scrollX = 1;
		this.totalWidth = 1.0f;
	}

	@Override
	public void addItem(MarqueeItem newItem) {
		synchronized (lock) {

			Logger.verbose(logTag, "appendItem:" + newItem.toString());
			newItem.setListener(this);
			float itemWidth = newItem.getWidth();
			Logger.info(logTag, "itemWidth = " + itemWidth);

			// Falls back to the screen's short side when no surface size has been reported yet, so
			// the divisions below never divide by zero.
			if (0.0f == surfaceWidth) {
				Logger.error(logTag, "appendItem but width = 0");
				surfaceWidth = AppConfig.screenShortSide;
			}

			// With a 1080-pixel surface (half is 540), a first item 270 pixels wide adds 0.5,
			// giving a totalWidth of 1.5; later items also count the gap before them.
			if (trailingOffset == 0.0f) {
				// 首次出现
				totalWidth += itemWidth / (surfaceWidth / 2.0f);
			} else {
				totalWidth += (itemGap + itemWidth) / (surfaceWidth / 2.0f);
			}
			Logger.info(logTag, "oglEnd = " + totalWidth);
			// Despite the setter's name, this stores the item's starting x in pixels.
			newItem.setItemWidth(trailingOffset);
			trailingOffset += (itemWidth + itemGap);
			items.add(newItem);

			if (items.size() > 0 && surfaceView != null) {
				surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
			}
		}
	}

	@Override
	public ArrayList<MarqueeItem> getItems() {
		return null == items ? new ArrayList<MarqueeItem>() : (ArrayList<MarqueeItem>) items;
	}

	@Override
	public void setCallback(MarqueeView.MarqueeListener l) {
		this.listener = l;
	}

	@SuppressLint("WrongCall")
	@Override
	public void onDrawFrame(GL10 gl) {
		synchronized (lock) {
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			gl.glLoadIdentity();
			gl.glClearColor(0, 0, 0, clearAlpha);

			if (items.size() > 0) {
				// scrollX equals 1 only before the first step of a fresh batch, so the start
				// callback fires once per batch and not on repeats.
				if (scrollX == 1f && currentRound == 0) {
					if (null != listener) {
						listener.onMarqueeStart(null);
					}
				}
				gl.glTranslatef(scrollX, 0, 0f);
				scrollX -= scrollSpeed;

				// At 0.006 per frame, a totalWidth of 1.5 ends after about 417 frames, when
				// scrollX drops below -1.5.
				if (-scrollX > totalWidth) {
					if (currentRound < repeatCount - 1) {
						currentRound++;
						if (null != listener) {
							listener.onMarqueeRepeat(currentRound);
						}
						scrollX = 1;
					} else {
						if (null != surfaceView) {
							surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
						}
						if (null != listener) {
							listener.onMarqueeEnd();
						}
						for (MarqueeItem item : items) {
							item.release();
						}
						this.items.clear();
						trailingOffset = 0;
						totalWidth = 1.0f;
						scrollX = 1;
						currentRound = 0;
					}
				}

				for (MarqueeItem item : items) {
					item.draw(gl);
				}

				if (repeatCount == 1) {

					// 1 - scrollX is the distance scrolled so far. Once it passes the row length
					// plus one gap, both totals move forward, so an item added later enters from
					// the right edge.
					float deltaValue = 1 - scrollX - (totalWidth - 1.0f + itemGap / (surfaceWidth / 2.0f));
					if (deltaValue > 0) {
						trailingOffset += (surfaceWidth / 2) * deltaValue;
						totalWidth += deltaValue;
					}
				}

			}
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Logger.error(logTag, "onSurfaceChanged " + width + " x " + height);
		RunwayRenderer.surfaceWidth = width;
		gl.glOrthof(-width / 2, width / 2, -height / 2, height / 2, 1f, -1f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		synchronized (lock) {
			for (MarqueeItem item : items) {
				item.invalidateTexture();
			}
		}
	}

	// Invalidates the textures of all queued items
	@Override
	public void sortItems() {
		synchronized (lock) {
			for (MarqueeItem item : items) {
				item.invalidateTexture();
			}
			return;
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Logger.error(logTag, "onSurfaceCreated");
		gl.glDisable(GL10.GL_DITHER);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		gl.glClearColor(0, 0, 0, clearAlpha);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 2);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
	}

	/**
	 * 涉及到中间 item 宽度变化的问题
	 */
	@Override
	public void onScaleChanged(MarqueeItem item, float width) {
		Logger.verbose(logTag, width + " onUpdate " + item.toString());
		synchronized (lock) {
			boolean found = false;
			float offset = 0;
			for (MarqueeItem i : items) {
				if (!found && i.equals(item)) {
					found = true;
					// The items after the resized one are laid out again from its end plus the
					// gap.
					offset = i.getItemWidth() + i.getWidth() + itemGap;
					continue;
				}

				if (found) {
					i.setItemWidth(offset);
					offset += (i.getWidth() + itemGap);
				}
			}

			// width is added as the change in size, not as the item's new width.
			trailingOffset += width;
			totalWidth += (width / (surfaceWidth / 2.0f));
		}
	}
}
