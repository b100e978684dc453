/*
 * Draws divider lines over a GridView's cells after its children are drawn: a vertical line on the
 * right edge of each cell that is not last in its row, plus bottom lines that are switched
 * separately for the last row and for the rows above it. The grid is measured with unbounded
 * height so it shows every row instead of scrolling, and each setter redraws at once.
 */
package com.cyvimex.dalewang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 带分割线的GridView（不滚动，高度随内容）
 * mBorderLine 格子之间的线，mBottomLine 每行底线，mEndBottomLine 最后一行底线
 */
public class LineGridView extends GridView {
    private boolean mBorderLine;
    private boolean mBottomLine;
    private boolean mEndBottomLine;
    private final Paint paint = new Paint();

    public LineGridView(Context context) {
        this(context, null);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffe6e6e6);
        paint.setStrokeWidth(1);
    }

    public void setmBorderLine(boolean borderLine) {
        this.mBorderLine = borderLine;
        invalidate();
    }

    public void setmBottomLine(boolean bottomLine) {
        this.mBottomLine = bottomLine;
        invalidate();
    }

    public void setmEndBottomLine(boolean endBottomLine) {
        this.mEndBottomLine = endBottomLine;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST height lets the grid measure to the full height of all its rows, so
        // it never scrolls by itself.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int columns = Math.max(1, getNumColumns());
        // Index of the first cell in the last row: with 7 children and 3 columns, (7 - 1) / 3 * 3
        // = 6, so only the seventh cell is treated as the last row.
        int lastRowStart = (count - 1) / columns * columns;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (mBorderLine && (i + 1) % columns != 0) {
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
            }
            boolean lastRow = i >= lastRowStart;
            if ((mBottomLine && !lastRow) || (mEndBottomLine && lastRow)) {
                canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
            }
        }
    }
}
