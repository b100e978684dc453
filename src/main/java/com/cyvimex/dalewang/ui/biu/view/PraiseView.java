/*
 * Draws a like button: a centered heart icon with a small "+1" label stacked on it. setBackChange
 * just swaps the icon to show a stored state. checkChange marks a fresh like by switching to the
 * pressed icon, revealing the label, and playing a one-second pulse on the icon and a slide-out-up
 * on the label.
 */
package com.cyvimex.dalewang.ui.biu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvimex.dalewang.R;
import com.zhy.autolayout.AutoFrameLayout;

public class PraiseView extends AutoFrameLayout {
    protected ImageView imageView;
    protected TextView textView;

    public PraiseView(Context context) {
        super(context);
        initalize();
    }

    public PraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initalize();
    }

    protected void initalize() {
        setClickable(true);

        imageView = new ImageView(getContext());
        imageView.setImageResource(R.mipmap.wfx_like_normal);
        LayoutParams flp = new LayoutParams(AutoPX(60), AutoPX(60), Gravity.CENTER);
        addView(imageView, flp);

        LayoutParams flp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        flp1.setMargins(0, AutoPX(20), 0, 0);
        textView = new TextView(getContext());
        textView.setTextSize(10f);
        textView.setText("+1");
        textView.setTextColor(Color.parseColor("#A24040"));
        textView.setGravity(Gravity.CENTER);
        addView(textView, flp1);
        // Hidden at start so the label appears only when checkChange animates it.
        textView.setVisibility(GONE);
    }

    public void setBackChange(boolean isChange) {
        if (isChange) {
            imageView.setImageResource(R.mipmap.wfx_like_pressed);
        } else {
            imageView.setImageResource(R.mipmap.wfx_like_normal);
        }
    }

    public void checkChange() {
        imageView.setImageResource(R.mipmap.wfx_like_pressed);
        textView.setVisibility(VISIBLE);
        AnimHelper.with(new PulseAnimator()).duration(1000).playOn(imageView);
        AnimHelper.with(new SlideOutUpAnimator()).duration(1000).playOn(textView);

    }

    /**
     * Scales a size given for a 1080-px-wide design to the real screen width, truncating. On a
     * 1440-px screen AutoPX(60) is 1440*60/1080 = 80; on 720 px, AutoPX(20) is 13.
     */
    private Integer AutoPX(int px) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels * px / 1080;
    }
}
