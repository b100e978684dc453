/*
 * Describes one measured piece of a news line, either text drawn in a color or a bitmap. Each
 * piece is sized so that BreakingNewsTextView can add up the widths and draw the pieces side by
 * side.
 */
package com.galmeto.meshow.room.breakingnews;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import com.galmeto.kkcommon.ActivityTracker;
import com.galmeto.kkcommon.util.CommonUtil;

public class BreakingNewsSegment {

    public enum SegmentKind {
        Bitmap, Text;
    }

    public SegmentKind kind;
    public Object value;
    public int width, height;
    public int color = Color.WHITE;
    /**
     * Both colors are shared by every segment. A change affects only segments created afterwards,
     * because createText copies the int into each segment.
     */
    public static int highlightColor = Color.parseColor("#FFD630");
    public static int plainColor = Color.parseColor("#ffffff");

    public BreakingNewsSegment(SegmentKind kind){
        this.kind = kind;
    }

    public static BreakingNewsSegment createText(String content, Paint paint){
        return createText(content, paint, plainColor);
    }

    public static BreakingNewsSegment createText(String content, Paint paint, boolean isHighlight){
        return createText(content, paint, isHighlight ? highlightColor : plainColor);
    }

    /**
     * value is set before measure because measure casts it to String to get the width.
     */
    public static BreakingNewsSegment createText(String content, Paint paint, int color){
        BreakingNewsSegment result = new BreakingNewsSegment(SegmentKind.Text);
        result.value = content;
        result.measure(paint);
        result.color = color;
        return result;
    }

    /**
     * Height is fixed at 13dp and width keeps the bitmap's aspect ratio: a 60x30 bitmap at a 39px
     * height gets a width of 78.
     */
    public static BreakingNewsSegment createBitmap(Bitmap bitmap){
        BreakingNewsSegment result = new BreakingNewsSegment(SegmentKind.Bitmap);
        result.height = CommonUtil.dpToPxSafe(ActivityTracker.getAppContext(), 13);
        result.width = (int)((1f * bitmap.getWidth() / bitmap.getHeight()) * result.height);
        result.value = bitmap;
        return result;
    }

    public void measure(Paint textPaint){
        width = (int)textPaint.measureText((String) value);
    }
}
