/*
 * Draws a queue of marquee items one at a time, sliding each one leftward across the GL surface.
 * addItem puts items in the shared MarqueeItemManager queue. onDrawFrame takes the head with
 * getNextItem and moves it 0.008 units per frame from scrollX 1.0 toward endOffset. The item's
 * layer decides how many passes it makes and when the next item takes over. The current item, the
 * scroll state and the queue are all touched under lock, and progress is reported through the
 * MarqueeListener given to setCallback.
 */
package com.galmeto.kkcommon.room.flyway;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;

import com.galmeto.kkcommon.ActivityTracker;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FlyWayRenderer implements GLSurfaceView.Renderer, MarqueeRenderer, ScaleListener {

    private static final String TAG = FlyWayRenderer.class.getSimpleName();

    /**
     * Shared by every instance and overwritten by each onSurfaceChanged; half of it is the pixel
     * length of one unit of scrollX and endOffset.
     */
    public static int screenWidth = AppConfig.screenLongSide;

    private MarqueeItem currentItem;

    /**
     * Horizontal translation of the current item, in units where half the surface width is 1.0;
     * each pass starts at 1.0 and falls by 0.008 per frame.
     */
    private float scrollX = 1f;

    private long bgColorArgb = 0x99000000;

    /**
     * Only the red, green and blue bytes are extracted; the top byte is not read, and clearAlpha
     * supplies the alpha instead.
     */
    private float bgRed = ((bgColorArgb >> 16) & 0xff) / 255.0F, bgGreen = ((bgColorArgb >> 8) & 0xff) / 255.0F,
            bgBlue = (bgColorArgb & 0xff) / 255.0F;

    private static float clearAlpha = 0F;

    /**
     * Scroll position at which the current item has finished a pass; set from the item's width in
     * getNextItem and onScaleChanged, and reset to -1.0 when the marquee ends.
     */
    private float endOffset;

    private MarqueeView.MarqueeListener listener;

    /**
     * Guards currentItem, the scroll state and the queue between onDrawFrame and callers of
     * addItem, sortItems and onScaleChanged.
     */
    private Object lock = new Object();

    /**
     * Lets onMarqueeNearEnd fire only once per pass; set back to true whenever a pass restarts or
     * a new item is taken.
     */
    boolean nearEndPending = true;

    long fpsWindowStart = 0;

    int frameCount = 0;

    private static float halfStep = 0.5f;

    public FlyWayRenderer(Context context) {
        // A width already set by AppConfig or an earlier surface is kept; the display width is
        // used only while the field is still zero.
        if (0 == screenWidth) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
    }

    public void addItem(MarqueeItem newItem) {
        synchronized (lock) {
            Logger.debug(TAG, ">>appendItem:" + newItem.toString());
            newItem.setListener(this);
            Logger.verbose(TAG, "------------------before added------------------");
            logItems();
            Logger.verbose(TAG, "----------------------------------------------");
            MarqueeItemManager.getInstance().add(newItem);
            // The queue is reordered only when AppSettings.environment equals 1; otherwise the
            // sort step is skipped.
            if (AppSettings.environment == 1) {
                MarqueeItemManager.getInstance().sort();
            }
            Logger.verbose(TAG, "------------------after sort------------------");
            logItems();
            Logger.verbose(TAG, "----------------------------------------------");
        }
    }

    /**
     * The current item has already been polled out of the queue, so it is not listed.
     */
    protected void logItems() {
        MarqueeItemManager.getInstance().forEachItem(new MarqueeItemManager.MarqueeItemVisitor() {
            @Override
            public void visit(MarqueeItem item) {
                Logger.info(TAG, "|" + item.toString());
            }
        });
    }

    @Override
    public ArrayList<MarqueeItem> getItems() {
        return MarqueeItemManager.getInstance().getItems();

    }

    @Override
    public void setCallback(MarqueeView.MarqueeListener l) {
        this.listener = l;
    }

    @SuppressLint("WrongCall")
    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (lock) {

            updateFps();
            // Refreshed after every poll, so the later branches see the count after removal.
            int nextItems = MarqueeItemManager.getInstance().getItems().size();
            // With neither a current nor a queued item, the else branch only clears to transparent
            // black.
            if (nextItems > 0 || null != currentItem) {
                // Clear
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

                // Reset the modelview matrix
                gl.glLoadIdentity();

                // Clear the surface
                if (ActivityTracker.getInstance().isFlagSet()) {
                    // This clear color is used by the next frame's glClear, because the clear
                    // above has already run.
                    gl.glClearColor(bgRed, bgGreen, bgBlue, clearAlpha);
                } else {
                    gl.glClearColor(0, 0, 0, clearAlpha);
                }

                // 没有当前项 则需要更新
                if (null == currentItem) {
                    currentItem = getNextItem();
                    nextItems = MarqueeItemManager.getInstance().getItems().size();
                    Logger.verbose(TAG, ">>>>>>onMarqueeStart:" + currentItem);
                }
                // 开始，并且是第一阶段，直接回调开始
                if (scrollX == 1f && null != listener && phase == 0) {
                    listener.onMarqueeStart(currentItem);
                }

                gl.glTranslatef(scrollX, 0f, 0f);
                // One screen width (2.0 units) takes 250 frames; an item with endOffset -2.0
                // travels 3.0 units, which takes 375 frames.
                scrollX -= 0.008f;
                // Draw the item
                currentItem.draw(gl);

                int valueType = currentItem.getLayer();
                float realEndOffset = endOffset;
                // When another item is waiting, a layer 0 item is replaced while it is still 2.0
                // units (one screen width) short of endOffset.
                if (0 == valueType) {
                    realEndOffset += 2.0f;
                }

                switch (valueType) {
                    case 1:
                    case 0: {
                        // Layers 0 and 1 make one pass. With items waiting they hand over at
                        // realEndOffset; otherwise they run to endOffset, and the marquee ends
                        // with the scroll state reset for the next addItem.
                        if (nextItems > 0) {
                            // 首先移动到右边界 获取下一个显示 项目
                            if (scrollX < realEndOffset) {
                                currentItem.release();
                                currentItem = getNextItem();
                                nextItems = MarqueeItemManager.getInstance().getItems().size();
                            }
                        } else {
                            if (scrollX < endOffset) {
                                currentItem.release();
                                currentItem = null;

                                scrollX = 1f;
                                phase = 0;
                                endOffset = -1.0f;
                                if (null != listener) {
                                    listener.onMarqueeEnd();
                                }
                            }
                        }
                    }
                    break;
                    case 2:
                    case 3:
                    case 4:
                    case 5: {
                        // Fires once per pass, when scrollX drops below -0.3.
                        if (scrollX - (-0.4) < 0.1 && nearEndPending) {
                            if (null != listener) {
                                listener.onMarqueeNearEnd(currentItem);
                            }
                            nearEndPending = false;
                        }

                        //首先移动到右边界 在右边界获取有没有新动画
                        if (scrollX < -1.0f || phase > 0) {
                            long currTime = currentItem.getStartTime();
                            nextItems = MarqueeItemManager.getInstance().getItems().size();

                            // Only a head with a later start time than the current item counts as
                            // a successor, so an older or equal head does not cut the current item
                            // short.
                            boolean canShowNext = nextItems > 0
                                    && currTime < MarqueeItemManager.getInstance().peekFirst().getStartTime();

                            // A newer item may take over late in the third pass (phase 2, less
                            // than one screen width before endOffset) or at any time from the
                            // fourth pass on.
                            boolean enableUseNextCriterial = phase > 2
                                    || (phase == 2 && scrollX < endOffset + 2.0f);

                            if (canShowNext && enableUseNextCriterial) {
                                currentItem.release();
                                currentItem = getNextItem();
                                nextItems = MarqueeItemManager.getInstance().getItems().size();
                            } else {
                                // The first pass always runs to endOffset. With a newer item
                                // waiting, the second pass stops 2.0 units early and later passes
                                // end after one frame; with no newer item, every pass runs to
                                // endOffset. For example, a layer 2 item with a newer item queued
                                // ends pass 0 below endOffset and pass 1 below endOffset + 2.0,
                                // then phase becomes 2 and the newer item is taken.
                                if ((scrollX < realEndOffset && phase < 1)
                                        || ((scrollX < endOffset + 2.0f && phase == 1) || (scrollX < 1f && phase >= 2))
                                        && canShowNext ||
                                        !canShowNext && scrollX < endOffset) {
                                    scrollX = 1f;
                                    phase++;
                                    nearEndPending = true;
                                    // The layer value doubles as the pass count, so a layer N item
                                    // leaves after at most N passes.
                                    if (phase >= valueType) {
                                        if (nextItems > 0) {
                                            Logger.verbose(TAG,
                                                    "valueType " + valueType
                                                            + " move to end and get more item ,and show next");
                                            currentItem.release();
                                            currentItem = getNextItem();
                                            nextItems = MarqueeItemManager.getInstance().getItems().size();
                                        } else {
                                            Logger.verbose(TAG, "valueType " + valueType
                                                    + " move to end and no more item , " + ">>>>>marquee complete");
                                            currentItem.release();
                                            currentItem = null;

                                            scrollX = 1f;
                                            phase = 0;
                                            nearEndPending = true;
                                            endOffset = -1.0f;
                                            if (null != listener) {
                                                listener.onMarqueeEnd();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                    default:
                        // Layers outside 0 to 5 are only logged; the item stays current and keeps
                        // scrolling without being released.
                        Logger.error(TAG, "uncache maxMarqueeCount:" + valueType);
                        break;
                }
            } else {
                if (null != gl) {
                    gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
                    gl.glLoadIdentity();
                    gl.glClearColor(0, 0, 0, 0F);
                }
            }
        }
    }

    private void updateFps() {
        // The first call opens the window without counting a frame.
        if (0 == fpsWindowStart) {
            fpsWindowStart = System.currentTimeMillis();
            frameCount = 0;
        }
        if (System.currentTimeMillis() - fpsWindowStart > 5000) {
            // Integer average over the five-second window; for example, 300 frames logs 60. The
            // frame that closes a window is not counted.
            Logger.debug("jlm", "fly way rate=" + frameCount / 5);
            fpsWindowStart = System.currentTimeMillis();
            frameCount = 0;
        } else {
            frameCount++;
        }
    }

    /**
     * Number of completed passes of the current item; reset to 0 by getNextItem and when the
     * marquee ends.
     */
    private int phase;

    /**
     * Get the next marquee item
     *
     * @return the next item or null if there isn't one
     */
    private MarqueeItem getNextItem() {
        // The scroll state is reset even when the queue is empty; endOffset then keeps its old
        // value.
        scrollX = 1.0f;
        phase = 0;
        nearEndPending = true;
        MarqueeItem nextItem = null;

        if (0 < MarqueeItemManager.getInstance().getCount()) {
            nextItem = MarqueeItemManager.getInstance().pollFirst();
            // Converts pixel width to units where half the surface is 1.0, minus a further 1.0;
            // for example, width 360 on a 720-wide surface gives -360/360 - 1 = -2.0.
            endOffset = -nextItem.getWidth() / (screenWidth / 2.0f) - 1.0f;
            Logger.info(TAG, "oglEnd = " + endOffset);

        }
        Logger.verbose(TAG, "getNextItem : " + nextItem);
        return nextItem;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Logger.error(TAG, "onSurfaceChanged " + width + " x " + height);
        // Later endOffset calculations use this width; the current endOffset is not recalculated
        // here.
        FlyWayRenderer.screenWidth = width;

        // Setup up an orthographic projection so that we can use pixel measurements.
        gl.glOrthof(-width / 2, width / 2, -height / 2, height / 2, 1, -1);

        // Clear
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        gl.glMatrixMode(GL10.GL_PROJECTION);

        gl.glLoadIdentity();
        synchronized (lock) {
            if (currentItem != null) {
                currentItem.invalidateTexture();
            }
        }
    }

    public MarqueeItem getCurrentItem() {
        return currentItem;
    }

    // Invalidates the texture of the item being shown
    @Override
    public void sortItems() {
        // MarqueeView calls this from onPause; it does not reorder the queue.
        synchronized (lock) {
            if (currentItem != null) {
                currentItem.invalidateTexture();
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Logger.error(TAG, "onSurfaceCreated");
        gl.glDisable(GL10.GL_DITHER);

        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

        // Clear the surface
        if (ActivityTracker.getInstance().isFlagSet()) {
            gl.glClearColor(bgRed, bgGreen, bgBlue, clearAlpha);
        } else {
            gl.glClearColor(0, 0, 0, clearAlpha);
        }
        // Ensure GL_SMOOTH shading
        gl.glShadeModel(GL10.GL_SMOOTH);

        // Texture uploads read pixel rows aligned to 2 bytes.
        gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 2);

        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

    }

    @Override
    public void onScaleChanged(MarqueeItem item, float width) {
        synchronized (lock) {
            if (currentItem != null) {
                Logger.verbose(TAG, "onUpdate " + item.toString());
                // Uses the current item's width with the getNextItem formula, whichever item
                // reported the change.
                endOffset = -currentItem.getWidth() / (screenWidth / 2.0f) - 1.0f;
            }
        }
    }
}
