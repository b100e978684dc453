/*
 * Wraps a scrollable child under a hidden text header and turns a downward drag at the child's top
 * into a refresh gesture. onInterceptTouchEvent takes over a drag only when it passes the touch
 * slop and the child is at its top. onTouchEvent then moves the header by half the drag and
 * switches between the pull and release states. Letting go past the header height pins the header
 * and calls onRefresh, and the caller must then call onRefreshComplete to hide it again, which
 * also fires onEnd.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 包着列表的下拉刷新布局：列表在顶部时下拉出现头部，拉过头部高度松手即刷新
 */
public class PullToRefreshForList extends LinearLayout {

    public interface UpdateHandle {
        void onRefresh();

        void onStart();

        void onEnd();
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private TextView header;
    private int headerHeight;
    private int touchSlop;
    private float downY;
    private int state = STATE_IDLE;
    private String updateTime;
    private UpdateHandle updateHandle;

    public PullToRefreshForList(Context context) {
        this(context, null);
    }

    public PullToRefreshForList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header is 50 dp tall and starts with a negative top margin equal to its height, so
        // it sits above the visible area; the scrollable content is looked up as the next child,
        // at index 1.
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        params.topMargin = -headerHeight;
        addView(header, 0, params);
    }

    public void setUpdateHandle(UpdateHandle updateHandle) {
        this.updateHandle = updateHandle;
    }

    /** 记下更新时间，null为现在 */
    public void setUpdateTime(String time) {
        // Without a time, the current hour and minute are formatted in the default locale.
        updateTime = time != null ? time : new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    public void onRefreshComplete() {
        resetHeader();
        if (updateHandle != null) {
            updateHandle.onEnd();
        }
    }

    public void resetHeader() {
        state = STATE_IDLE;
        setHeaderOffset(0);
    }

    /**
     * offset is how far the header has come down: 0 hides it and headerHeight shows it in full.
     */
    private void setHeaderOffset(int offset) {
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        params.topMargin = offset - headerHeight;
        header.setLayoutParams(params);
    }

    private void setState(int newState) {
        state = newState;
        // When an update time is set it goes on a second line of the pull and release texts; the
        // idle state is never passed here, so resetHeader leaves the text as it was.
        String time = updateTime == null ? "" : "\n" + getContext().getString(R.string.kk_refresh_update_time, updateTime);
        if (newState == STATE_PULL) {
            header.setText(getContext().getString(R.string.kk_pull_to_refresh) + time);
        } else if (newState == STATE_RELEASE) {
            header.setText(getContext().getString(R.string.kk_release_to_refresh) + time);
        } else if (newState == STATE_REFRESHING) {
            header.setText(R.string.kk_loading);
        }
    }

    private boolean isListAtTop() {
        View child = getChildCount() > 1 ? getChildAt(1) : null;
        if (child instanceof AbsListView) {
            AbsListView list = (AbsListView) child;
            // An empty list counts as being at the top; otherwise the first item must be visible
            // with its top not above the list's top padding.
            return list.getChildCount() == 0
                    || list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
        }
        return child != null && child.getScrollY() == 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && state != STATE_REFRESHING) {
            // Only a downward move larger than touchSlop, with no refresh running and the child at
            // its top, is taken from the child; all other moves stay with the list.
            return ev.getY() - downY > touchSlop && isListAtTop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claiming the down event lets this view receive the moves that follow when no
                // child handles them.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == STATE_REFRESHING) {
                    return true;
                }
                // Half the drag distance, never negative. Example at density 2: the header is 100
                // px, so a 250 px drag gives 125 and the release state, and a 150 px drag gives 75
                // and the pull state.
                int offset = (int) Math.max(0, (ev.getY() - downY) / 2);
                if (state == STATE_IDLE && updateHandle != null) {
                    // onStart fires once per gesture, on the first move while still idle.
                    updateHandle.onStart();
                }
                setState(offset > headerHeight ? STATE_RELEASE : STATE_PULL);
                setHeaderOffset(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_RELEASE) {
                    setState(STATE_REFRESHING);
                    setHeaderOffset(headerHeight);
                    if (updateHandle != null) {
                        updateHandle.onRefresh();
                    }
                } else if (state == STATE_PULL) {
                    // Let go before the threshold: the header snaps back and onEnd still fires,
                    // pairing the onStart of this gesture.
                    onRefreshComplete();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
