/*
 * Shows who liked an item. setAdapter turns a list of user ids into a row of up to six round
 * avatars, resolving each to an image address through BaseUtil.getHeadurl, and puts an "N人喜欢"
 * label to the right of the row. Nothing is added when the list is empty. onMeasure lets the
 * auto-layout helper rescale children before each measure pass.
 */
package com.cyvimex.dalewang.ui.biu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoLayoutHelper;

import java.util.List;

import mabeijianxi.camera.util.StringUtils;

public class PriseHeadView extends AutoRelativeLayout {

    private final AutoLayoutHelper mHelper = new AutoLayoutHelper(this);
    private String count;

    public PriseHeadView(Context context) {
        super(context);
    }

    public PriseHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriseHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * uids must be non-null. When count is blank the label falls back to the list size, so three
     * ids and an empty count read "3人喜欢".
     */
    public void setAdapter(List<String> uids, String count) {
        this.count = count;
        if (!uids.isEmpty()) {
            if (StringUtils.isEmpty(count)) {
                this.count = uids.size() + "";
            }
            // The row is 600 design units wide: each avatar takes 70 plus a 30 right margin, so
            // the six-avatar cap fills it exactly (6 × 100 = 600).
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AutoPX(600), LayoutParams.WRAP_CONTENT);
            LinearLayout linearLayout = new LinearLayout(getContext());
            // The id is what the label's RIGHT_OF rule below refers to.
            linearLayout.setId(R.id.prise_head);
            for (int i = 0; i < uids.size() && i < 6; i++) {
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(AutoPX(70), AutoPX(70));
                itemParams.setMargins(0, 0, AutoPX(30), 0);
                imageView.setLayoutParams(itemParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderUtils.displayCircle(getContext(), imageView, BaseUtil.getHeadurl(uids.get(i)));
                linearLayout.addView(imageView);
            }
            addView(linearLayout, layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams1.addRule(RelativeLayout.RIGHT_OF, linearLayout.getId());
            layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
            TextView textView = new TextView(getContext());
            textView.setText(this.count + "人喜欢");
            // The size is given in raw pixels so the text scales with screen width like the other
            // sizes.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoPX(33));
            textView.setTextColor(Color.parseColor("#999999"));
            addView(textView, layoutParams1);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Skipped when the view is rendered in the layout editor.
        if (!isInEditMode()) {
            mHelper.adjustChildren();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private Integer AutoPX(int px) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels * px / 1080;
    }
}
