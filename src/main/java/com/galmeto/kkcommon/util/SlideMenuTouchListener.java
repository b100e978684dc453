/*
 * Turns horizontal drags on a content view into a slide-out menu by scrolling the view's content
 * sideways, then animating it to fully open or closed. onTouch records each event in a
 * VelocityTracker and asks checkSlideStart to pick a direction once the drag passes touchSlop. It
 * follows the finger with scrollTo and, on release, picks showMenu or hideMenu from the distance
 * and the velocity. Both of those run animateScroll, whose end callback sets menuHidden, clears
 * the shared animating flag and notifies the MenuStateListener. setMenuWidthByState should run
 * first, since menuWidth gives both the open offset and the release threshold.
 */
package com.galmeto.kkcommon.util;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;

import com.galmeto.kkcommon.AppConfig;

public class SlideMenuTouchListener implements OnTouchListener {

    // 滑动状态
    protected enum SlideState {
        DO_NOTHING, // 滑动未开始
        SHOW_LEFT,

        HIDE_LEFT
    }

    public interface MenuStateListener {
        /**
         * 菜单展开或折叠状态改变时的回调
         *
         * @param menuHidden 菜单是否隐藏
         */
        public void onMenuStateChanged(boolean menuHidden);
    }

    private String TAG = SlideMenuTouchListener.class.getSimpleName();

    private View contentView;

    protected SlideState slideState;

    protected int touchSlop;

    /**
     * Becomes true when showMenu's animation ends with the content at -menuWidth and false when
     * hideMenu's ends, and it selects which drag direction checkSlideStart accepts.
     */
    private boolean menuHidden;

    /**
     * Set only by a downward drag of more than 50 px that outweighs the horizontal drag, and
     * cleared on each ACTION_DOWN.
     */
    private boolean moved;

    private int menuWidth;

    private float downX, downY, moveX, moveY, upX;

    /**
     * True from the moment checkSlideStart recognises a slide until an animation's end callback
     * runs, and while it is true onTouch consumes events.
     */
    private boolean animating;

    private VelocityTracker velocityTracker;

    private MenuStateListener listener;

    public SlideMenuTouchListener(View v) {
        this.contentView = v;
        touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
        // The fixed 70 px replaces the scaled slop read just above, so the slide threshold is the
        // same pixel count on every screen density.
        touchSlop = 70;
    }

    /**
     * 设置菜单宽度
     * @param b true 使用屏幕长边，false 使用屏幕短边
     */
    public void setMenuWidthByState(boolean b) {
        // Until this runs menuWidth is 0, which puts the open position at scroll 0 and makes any
        // rightward release count as a show.
        if (b) {
            this.menuWidth = AppConfig.screenLongSide;
        } else {
            this.menuWidth = AppConfig.screenShortSide;
        }
    }

    public void setSlideListener(MenuStateListener listener) {
        this.listener = listener;
    }

    protected void addVelocitySample(MotionEvent event) {
        if (velocityTracker == null) {
            // The tracker is obtained on the first event of a gesture and released by
            // recycleVelocityTracker on ACTION_UP or ACTION_CANCEL.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consume = true;
        addVelocitySample(event);
        Logger.debug(TAG, "onTouch = " + event);
        Logger.debug("hsw", "slipTouch 1");
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            Logger.debug("hsw", "slipTouch down");
            // Every distance in this gesture is measured from these raw screen coordinates.
            downX = event.getRawX();
            downY = event.getRawY();
            slideState = SlideState.DO_NOTHING;
            moved = false;
            break;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            Logger.debug("hsw", "slipTouch up");
            upX = event.getRawX();
            int moveDistanceX = (int) (upX - downX);

            // This is true here only if checkSlideStart recognised a slide during this gesture or
            // an animation is still running, so a tap or a short drag skips the decision.
            if (animating) {
                switch (slideState) {
                case SHOW_LEFT:
                    // The velocity is read here, before the tracker is recycled below.
                    if (shouldShowMenu()) {
                        showMenu();
                    } else {
                        hideMenu();
                    }
                    break;

                case HIDE_LEFT:

                    if (shouldHideMenu()) {
                        hideMenu();
                    } else {
                        showMenu();
                    }

                    break;

                }
            }

            recycleVelocityTracker();
            break;

        case MotionEvent.ACTION_MOVE:
            Logger.debug("hsw", "slipTouch move");
            moveX = event.getRawX();
            moveY = event.getRawY();
            moveDistanceX = (int) (moveX - downX);
            int moveDistanceY = (int) (moveY - downY);
            // Only downward drags count: dy=60 with dx=20 sets moved, while dy=-60 does not.
            if(moveDistanceY>50 && Math.abs(moveDistanceY)>Math.abs(moveDistanceX)){
                moved = true;
            }

            Logger.verbose(TAG, "moveDistanceX = " + moveDistanceX);
            // 满足一定滑动距离时检查滑动方向，根据滑动方向设置状态
            checkSlideStart(moveDistanceX, moveDistanceY);
            // slideState stays DO_NOTHING until checkSlideStart picks a direction, so the content
            // does not move before the drag passes touchSlop.
            switch (slideState) {
            case SHOW_LEFT:
                // Dragging back past the start, such as dx=-30, is clamped to 0, which pins the
                // content at scroll 0.
                moveDistanceX = clampLeft(moveDistanceX);
                contentView.scrollTo(-moveDistanceX, 0);
                break;
            case HIDE_LEFT:
                moveDistanceX = clampRight(moveDistanceX);
                // With menuWidth 600 and dx=-100 the scroll becomes -500, so the content moves
                // from the open position toward 0 as the finger moves left.
                contentView.scrollTo(-menuWidth - moveDistanceX, 0);
                break;

            }
            break;
        }

        // A disabled view never consumes. Otherwise events are consumed during a slide, and
        // outside one only while menuHidden is true and no downward drag was seen.
        if (!v.isEnabled()) {
            consume = false;
        } else {
            if (animating) {
                onSlideIdle();
            } else {
                if (menuHidden) {
                    consume = !moved;
                } else {
                    consume = false;
                }
            }
        }

        return consume;
    }

    public void checkSlideStart(int moveDistanceX, int moveDistanceY) {
        // Only the first drag past touchSlop starts a slide, because animating blocks later
        // checks. With touchSlop 70 and the menu not hidden, dx=80 and dy=20 give SHOW_LEFT, while
        // dy=75 gives nothing.
        if (menuHidden) {
            if (!animating && Math.abs(moveDistanceX) >= touchSlop
                    && moveDistanceX < 0) {
                Logger.debug("hsw", "slipTouch check hide");
                animating = true;
                slideState = SlideState.HIDE_LEFT;
            }
        } else {
            if (!animating && Math.abs(moveDistanceX) >= touchSlop
                    && moveDistanceX > 0 && Math.abs(moveDistanceY) < touchSlop) {
                Logger.debug("hsw", "slipTouch check show");
                animating = true;
                slideState = SlideState.SHOW_LEFT;
            }
        }
    }

    private int clampLeft(int distance) {
        return distance < 0 ? 0 : distance;
    }

    private int clampRight(int distance) {
        return distance > 0 ? 0 : distance;
    }

    protected int getHorizontalVelocity() {
        // Passing 1000 makes the result pixels per second, and positive values mean rightward
        // motion.
        velocityTracker.computeCurrentVelocity(1000);
        return (int) velocityTracker.getXVelocity();
    }

    private boolean shouldShowMenu() {
        // Integer division sets the distance threshold: with menuWidth 1080 the drag must pass 360
        // px, or the fling must exceed 200 px/s to the right.
        return (upX - downX > menuWidth / 3) || (getHorizontalVelocity() > 200);
    }

    private boolean shouldHideMenu() {

        // The mirror of shouldShowMenu: a leftward drag longer than a third of menuWidth, or a
        // leftward fling faster than 200 px/s.
        return (downX - upX > menuWidth / 3)
                || (getHorizontalVelocity() < -200);
    }

    public void showMenu() {
        // Starting from the current scroll lets a release in mid-drag carry on smoothly to
        // -menuWidth over 270 ms.
        animateScroll(contentView, contentView.getScrollX(), -menuWidth, 270,
                new AnimationEndCallback() {

                    @Override
                    public void onAnimationFinished() {
                        menuHidden = true;
                        if (listener != null)
                            listener.onMenuStateChanged(menuHidden);
                        animating = false;
                        // The final scrollTo pins the exact end offset after the last animated
                        // frame.
                        contentView.scrollTo(-menuWidth, 0);
                    }

                });
    }

    public void hideMenu() {
        animateScroll(contentView, contentView.getScrollX(), 0, 270,
                new AnimationEndCallback() {

                    @Override
                    public void onAnimationFinished() {
                        menuHidden = false;
                        if (listener != null)
                            listener.onMenuStateChanged(menuHidden);
                        animating = false;
                        contentView.scrollTo(0, 0);
                    }

                });

    }

    protected void animateScroll(final View view, int from, int to,
            int duration, final AnimationEndCallback callback) {

        // Integer scroll offsets are interpolated from the current position to the target, and
        // each update scrolls only horizontally.
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator va) {
                int offsetX = (Integer) va.getAnimatedValue();
                view.scrollTo(offsetX, 0);
            }

        });
        animator.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Setting this at start keeps onTouch consuming events and blocks checkSlideStart
                // until the end callback clears it.
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onAnimationFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled animation does not run the callback, so menuHidden and animating
                // keep their values.
                Logger.verbose(TAG, "onAnimationCancel");
            }
        });
        animator.start();
    }

    public interface AnimationEndCallback {

        void onAnimationFinished();

    }

    private void onSlideIdle() {
    }

    private void recycleVelocityTracker() {
        // onTouch adds a sample before reaching this point for the same event, so the tracker is
        // not null here.
        velocityTracker.recycle();
        velocityTracker = null;
    }

}
