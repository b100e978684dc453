/*
 * Runs a verification-code button through a countdown. Each tick blocks clicks and shows the whole
 * seconds left, and onFinish puts back the prompt text and clickability.
 */
package com.cyvimex.dalewang.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码倒计时
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    private Activity activity;

    /**
     * @param millisInFuture    总时长
     * @param countDownInterval 间隔
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval, Activity activity) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Once the activity is finishing, the timer stops without calling onFinish, so no more
        // updates reach its views.
        if (activity.isFinishing()) {
            cancel();
            return;
        }
        mTextView.setClickable(false);
        // Integer division truncates: 59400 ms left shows 59.
        mTextView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setClickable(true);
    }

    /**
     * 停止倒计时，恢复获取验证码
     */
    public void Cancel() {
        // cancel() alone never runs onFinish, so it is called here to put the button back.
        cancel();
        onFinish();
    }
}
