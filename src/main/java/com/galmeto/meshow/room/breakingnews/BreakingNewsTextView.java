/*
 * Shows a breaking-news item as a horizontally scrolling line. After setNewsItem, startLoading
 * asks the item for segments on the main thread. The callback stores the segments, shows the view,
 * notifies the listener, measures the total width, sets the speeds and starts the marquee. Each
 * onDraw draws a cached bitmap of all segments, built lazily by renderSegments and shifted by the
 * current scroll position, and keeps invalidating while scrolling. hideNews hides the view and
 * tells the listener.
 */
package com.galmeto.meshow.room.breakingnews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.widget.MarqueeTextView;

import java.util.ArrayList;

public class BreakingNewsTextView extends MarqueeTextView implements BreakingNewsLoader {

    public interface BreakingNewsListener {
        void onNewsLoaded(BreakingNewsItem item);
        void onNewsHidden();
    }

    BreakingNewsListener listener;
    public void setBreakingNewsState(BreakingNewsListener listener){
        this.listener = listener;
    }

    /**
     * pauseCounter counts the frames held at the wrap position, up to pauseLimit. layoutSegments
     * and hideNews reset it.
     */
    int pauseCounter = 0, pauseLimit = 100;

    private Context context;
    public BreakingNewsTextView(Context context) {
        super(context);
        this.context = context;
        textPaint = getPaint();
    }

    public BreakingNewsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        textPaint = getPaint();
    }

    public BreakingNewsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        textPaint = getPaint();
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Pixels added to scrollOffset per frame: scrollStep normally, and wrapStep once the content's
     * left edge has passed the view's left edge.
     */
    private int scrollStep, wrapStep;
    public void setSpeeds(int scrollStep, int wrapStep){
        this.scrollStep = scrollStep;
        this.wrapStep = wrapStep;
    }

    /**
     * Content is drawn at x = scrollEnd - scrollOffset. With viewWidth 1080 and contentWidth 2000
     * it starts at x = 1080 and moves left 8px per frame. It holds for 100 frames once x turns
     * negative, then moves 3px per frame until x drops below -920, where scrolling stops.
     */
    @Override
    public void onDraw(Canvas canvas) {
        int effectiveScrollStep = scrollStep;
        if (scrollEnd - scrollOffset < 0) {
            effectiveScrollStep = wrapStep;
            // hold the content at the wrap position for a number of frames
            if (pauseCounter < pauseLimit) {
                pauseCounter++;
                if(cacheBitmap == null) renderSegments();
                textPaint.setColor(Color.WHITE);
                canvas.drawBitmap(cacheBitmap, scrollEnd - scrollOffset + effectiveScrollStep, 0, textPaint);
                // Requests another frame even though scrollOffset does not change during the
                // pause.
                invalidate();
                return;
            }
        }

        if (scrollEnd - scrollOffset < -contentWidth + viewWidth) {
            scrolling = false;
        }

        if(contentWidth > 0) {
            if(cacheBitmap == null) renderSegments();
            textPaint.setColor(Color.WHITE);
            canvas.drawBitmap(cacheBitmap, scrollEnd - scrollOffset, 0, textPaint);
        }
        if (scrolling) {
            scrollOffset = scrollOffset + effectiveScrollStep;
            // Past scrollLimit the offset returns to contentWidth, which puts the content back at
            // x = viewWidth.
            if (scrollOffset > scrollLimit) {
                scrollOffset = contentWidth;
            }
            invalidate();
        }
    }

    Bitmap cacheBitmap;
    private Canvas bitmapCanvas;
    private ArrayList<BreakingNewsSegment> segments;
    public static int imageSpacing = CommonUtil.dpToPx(3);
    /**
     * Draws every segment once into a bitmap contentWidth wide and 16dp high, starting 5px in.
     * Text is drawn at baseY in its own color. A bitmap gets imageSpacing on its left, unless the
     * previous segment was also a bitmap, and imageSpacing on its right. With a spacing of 9, a
     * 100-wide text ends at 105, a 40-wide bitmap sits at 114 and the next segment starts at 163.
     */
    private void renderSegments(){
        cacheBitmap = Bitmap.createBitmap((int)contentWidth, CommonUtil.dpToPxSafe(context, 16), Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(cacheBitmap);
        int shiftDist = 0;
        int offset = 5;
        BreakingNewsSegment lastSegment = null;
        for(BreakingNewsSegment segment : segments) {
            if(segment.kind.equals(BreakingNewsSegment.SegmentKind.Text)) {
                String txt = (String) segment.value;
                textPaint.setColor(segment.color);
                bitmapCanvas.drawText(txt, 0, txt.length(), offset, baseY, textPaint);
            } else if(segment.kind.equals(BreakingNewsSegment.SegmentKind.Bitmap)){
                textPaint.setColor(Color.WHITE);
                Bitmap bmp = (Bitmap) segment.value;
                Rect fromRect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
                int l = imageSpacing, r = imageSpacing;
                if(lastSegment != null && lastSegment.kind.equals(BreakingNewsSegment.SegmentKind.Bitmap)){
                    l = 0;
                }
                float left = offset + l;
                float top = CommonUtil.dpToPxSafe(context, 2);
                float right = segment.width + left;
                float bottom = segment.height + top;
                Rect toRect = new Rect((int)left, (int)top, (int)right, (int)bottom);
                bitmapCanvas.drawBitmap(bmp, fromRect, toRect, textPaint);
                shiftDist = l == 0 ? r : (l + r);
            }
            offset += segment.width;
            offset += shiftDist;
            lastSegment = segment;
            shiftDist = 0;
        }
    }

    /**
     * Adds up the widths with the same spacing rules as renderSegments, plus 5dp. It uses the
     * screen's short side when the view has no width yet, and it clears cacheBitmap so that the
     * next draw rebuilds the bitmap at the new size.
     */
    private void layoutSegments(){
        pauseCounter = 0;
        contentWidth = 0;
        BreakingNewsSegment lastSegment = null;
        for(int i = 0; i < segments.size(); i ++){
            BreakingNewsSegment segment = segments.get(i);
            contentWidth += segments.get(i).width;
            if(segment.kind == BreakingNewsSegment.SegmentKind.Bitmap){
                if(lastSegment != null && lastSegment.kind == BreakingNewsSegment.SegmentKind.Bitmap){
                    contentWidth += imageSpacing;
                } else {
                    contentWidth += (imageSpacing * 2);
                }
            }
            lastSegment = segment;
        }
        contentWidth += CommonUtil.dpToPx(5);
        viewWidth = getWidth();
        if(viewWidth == 0){
            viewWidth = AppConfig.screenShortSide;
        }
        // These values put the content's left edge at x = viewWidth on the first frame, just past
        // the view's right edge.
        scrollOffset = contentWidth;
        scrollEnd = viewWidth + contentWidth;
        scrollLimit = viewWidth + contentWidth * 2;
        baseY = getTextSize() + getPaddingTop();
        cacheBitmap = null;
    }

    BreakingNewsItem newsItem;
    @Override
    public void startLoading(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                newsItem.buildSegments(context, textPaint, new BreakingNewsItem.ItemsLoadedCallback() {
                    @Override
                    public void onItemsLoaded(ArrayList<BreakingNewsSegment> segments) {
                        BreakingNewsTextView.this.segments = segments;
                        BreakingNewsTextView.this.setVisibility(VISIBLE);
                        if(listener != null) listener.onNewsLoaded(newsItem);
                        layoutSegments();
                        setSpeeds(8, 3);
                        startMarquee();
                    }
                });
            }
        });
    }

    /**
     * Returns this view as a loader, so setNewsItem(item).startLoading() can be chained.
     */
    public BreakingNewsLoader setNewsItem(BreakingNewsItem item){
        newsItem = item;
        return this;
    }

    /**
     * The pause count resets at once, while the hiding and the listener call run later on the
     * view's message queue.
     */
    public void hideNews(){
        pauseCounter = 0;
        post(new Runnable() {
            @Override
            public void run() {
                BreakingNewsTextView.this.setVisibility(GONE);
                if(listener != null) listener.onNewsHidden();
            }
        });
    }
}
