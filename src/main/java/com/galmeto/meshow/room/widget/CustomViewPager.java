package com.galmeto.meshow.room.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.widget.DurationScroller;

import java.lang.reflect.Field;

public class CustomViewPager extends ViewPager {
    private Context context;
    private DurationScroller scroller;
    private Field scrollerField;
    private CustomPageChangeListener pageChangeListener;
    private int viewCount = 0; // viewpage中view数目
    private int switchInterval = 5000; // 切换间隔时间
    private boolean touchToStop; // 是否滑动停止自动切换
    private int maxSwitch = Integer.MAX_VALUE; // 最大切换次数，无法停下来时候可以调节这个
    private boolean autoStart = false; // 初始化后是否自动开始切换
    private int switchCount; // 切换次数
    private float downX; // 点击时x坐标
    private float downY; // 点击时y坐标

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    //切换线程
    private Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            if (switchCount < maxSwitch) {
                if (getCurrentItem() == viewCount - 1) {
                    setCurrentItem(0);
                } else {
                    setCurrentItem(getCurrentItem() + 1);
                }
                stopSwitch();
                handler.postDelayed(this, switchInterval);
                switchCount++;
            } else {
                maxSwitch = 0;
                switchCount = 0;
            }
        }
    };

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initScroller();
    }

    public void setTouchToStop(boolean touchToStop) {
        this.touchToStop = touchToStop;
    }

    /**
     * 最大循环次数
     */
    public void setMaxSwitch(int maxSwitch) {
        this.maxSwitch = maxSwitch;
    }

    /**
     * 初始化翻页持续时间
     */
    private void initScroller() {
        try {
            scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scroller = new DurationScroller(context, new DecelerateInterpolator());
            scroller.setDuration(400);  // 默认400
            scrollerField.set(this, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected2(CustomViewPager.this, position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 设置改变监听。可以监听切换到第几个页面
     */
    public void setCustomPageChangeListener(CustomPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * 设置页面总数
     */
    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * 设置翻页持续时间(ms)
     *
     * @param d 持续时间
     */
    public void setFixedDuration(int d) {
        scroller.setDuration(d);
    }

    /**
     * 设置是否自动初始化后开始自动切换
     */
    public void setAutoStartSwitch(boolean autoStart) {
        this.autoStart = autoStart;
    }

    /**
     * 开始切换页面,外界调用这个需配合stopSwitch()
     */
    public void startSwitch() {
        if (handler != null) {
            Logger.verbose("CustomViewPager", "startSwitch");
            handler.postDelayed(switchTask, switchInterval);
        }
    }

    /**
     * 停止切换
     */
    public void stopSwitch() {
        if (handler != null) {
            handler.removeCallbacks(switchTask);
        }
    }

    /**
     * 在显示的时候开始自动切换
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoStart) {
            Logger.verbose("CustomViewPager", "onAttachedToWindow");
            if (handler != null) {
                handler.postDelayed(switchTask, switchInterval);
            }
        }
    }

    /**
     * 在隐藏的时候停止自动切换
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            Logger.verbose("CustomViewPager", "onDetachedFromWindow");
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 触碰viewpage时候的处理
     */
    @SuppressWarnings("incomplete-switch")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            if (getAdapter() != null && getAdapter().getCount() == 1) { // 只有一页的时候可以不处理事件
                return super.onInterceptTouchEvent(ev);
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        float x = ev.getRawX();
        float y = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - downX) > Math.abs(y - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);

                    stopSwitch();
                    if (touchToStop) { // 触碰停止的模式下不会重新开始
                        return super.onInterceptTouchEvent(ev);
                    }
                    if (maxSwitch == 0 || switchCount >= maxSwitch) { // 如果本来就已经循环完毕就不要再开启循环
                        maxSwitch = 0;
                        switchCount = 0;
                        return super.onInterceptTouchEvent(ev);
                    }
                    startSwitch();
                    switchCount++;
                } else { // 是上下划要把事件交还给ScrollView 避免viewpage在滚动的时候无法上下
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downX = 0;
                downY = 0;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface CustomPageChangeListener {
        void onPageSelected2(CustomViewPager viewPager, int index);
    }
}
