package com.galmeto.meshow.room.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

public class GiftComboBtn extends View {

    protected Paint clearPaint;

    int progress = 70;
    private int viewWidth;
    private int viewHeight;

    private Canvas bufferCanvas;
    private Bitmap buffer;
    private Paint circlePaint;

    ValueAnimator animator;
    private Paint bufferPaint;
    private long duration = 3000;

    ComboListener listener;

    public void setListener(ComboListener listener) {
        this.listener = listener;
    }

    public GiftComboBtn(Context context) {
        this(context, null);
    }

    public GiftComboBtn(Context context, AttributeSet atts) {
        super(context, atts);
        bufferPaint = new Paint();
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.YELLOW);

        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setColor(Color.TRANSPARENT);

        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        clearPaint.setXfermode(xfermode);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        setMeasuredDimension(viewWidth, viewHeight);
        buffer = Bitmap.createBitmap(viewWidth, viewHeight
                , Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(buffer);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(bufferCanvas);
        canvas.drawColor(Color.TRANSPARENT);
        //先画缓冲区
        canvas.drawBitmap(buffer, 0, 0, bufferPaint);

        //画圆
        bufferCanvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2, circlePaint);

        //再画矩形的交集，SRC上,DST下
        bufferCanvas.drawRect(0, 0, viewWidth, (100 - progress) * viewHeight / 100, clearPaint);
    }


    public void setProgress(int value) {
        if (progress != value) {
            progress = value;
            invalidate();
        }
    }

    public GiftComboBtn setDuration(long duration) {

        this.duration = duration;

        return this;
    }

    public GiftComboBtn startAnimation() {

        if (animator == null) {
            animator = ValueAnimator.ofInt(100, 0);
            animator.setDuration(duration);
            animator.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            setProgress((Integer) animation.getAnimatedValue());
                        }
                    });

            animator.addListener(new Animator.AnimatorListener() {

                boolean cancelled = false;

                @Override
                public void onAnimationStart(Animator animation) {
                    cancelled = false;
                    setVisibility(VISIBLE);
                    if (listener != null) {
                        listener.onStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (cancelled) {
                        GiftComboBtn.this.setProgress(100);
                    } else {
                        setVisibility(GONE);
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick2();
                    }

                }
            });
        }

        animator.start();

        return this;
    }

    public interface ComboListener {
        void onClick2();

        void onFinish();

        void onStart();
    }

    public void restartAnimation() {
        animator.cancel();
        startAnimation();
    }

    public void setFrontColor(int color) {
        circlePaint.setColor(color);
    }
}
