/*
 * Builds a topic header on demand. setAdapter lays out a row of up to seven round avatars, then a
 * "N人参与" count with an arrow beside it. Below them it adds an optional topic text, followed by
 * divider lines and a gap strip. Tapping anywhere on the view opens LikePersonsActivity with type
 * and tid extras. Each non-empty call clears and rebuilds the children; an empty list leaves the
 * previous children and click listener in place.
 */
package com.cyvimex.dalewang.ui.biu.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.biu.activity.LikePersonsActivity;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoLayoutHelper;

import java.util.List;

import mabeijianxi.camera.util.StringUtils;

public class TopicHeadView extends AutoRelativeLayout {

    private final AutoLayoutHelper mHelper = new AutoLayoutHelper(this);
    private String count;

    public TopicHeadView(Context context) {
        super(context);
    }

    public TopicHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * uids must be non-null; each entry is passed to the image loader as-is, so entries are image
     * addresses here, not ids to resolve. tid is captured by the click listener and sent as a
     * string.
     */
    public void setAdapter(List<String> uids, final String count, String content, final int tid) {
        this.count = count;
        if (!uids.isEmpty()) {
            // Clearing first lets the header be refreshed with new data without stacking a second
            // copy of every child.
            removeAllViews();
            // The row box is 830 by 180 units; seven avatars need 60 + 7 × (70 + 30) = 760 units
            // of width, which fits.
            LayoutParams layoutParams = new LayoutParams(AutoPX(830), AutoPX(180));
            AutoLinearLayout linearLayout = new AutoLinearLayout(getContext());
            // Replaced on each call, so the tap always carries the latest tid.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), LikePersonsActivity.class);
                    intent.putExtra("type", "from_topic");
                    intent.putExtra("tid", tid + "");
                    getContext().startActivity(intent);
                }
            });

            // The id anchors both the count label's RIGHT_OF rule and the lower container's BELOW
            // rule.
            linearLayout.setId(R.id.topic_head_lay);
            for (int i = 0; i < uids.size() && i < 7; i++) {
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams itemParams = new AutoLinearLayout.LayoutParams(AutoPX(70), AutoPX(70));
                // Only the first avatar gets the 60-unit left inset; the 55-unit top margin places
                // every avatar vertically within the 180-unit row.
                if (i == 0) {
                    itemParams.setMargins(AutoPX(60), AutoPX(55), AutoPX(30), 0);
                } else {
                    itemParams.setMargins(0, AutoPX(55), AutoPX(30), 0);
                }
                imageView.setLayoutParams(itemParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderUtils.displayCircle(getContext(), imageView, uids.get(i));
                linearLayout.addView(imageView);
            }
            addView(linearLayout, layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, AutoPX(40));
            // With this margin the label spans units 70 to 110, centred on 90 like the avatars,
            // which span 55 to 125.
            layoutParams1.setMargins(0, AutoPX(70), 0, 0);
            layoutParams1.addRule(RelativeLayout.RIGHT_OF, linearLayout.getId());
            TextView textView = new TextView(getContext());
            textView.setGravity(15);
            // Given an id so the arrow icon can be placed RIGHT_OF it.
            textView.setId(R.id.topic_num);
            textView.setText(count + "人参与");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoPX(33));
            textView.setTextColor(Color.parseColor("#999999"));
            addView(textView, layoutParams1);

            RelativeLayout.LayoutParams layoutParams2 = new LayoutParams(AutoPX(40), AutoPX(40));
            layoutParams2.addRule(RelativeLayout.RIGHT_OF, textView.getId());
            // The same 70-unit top margin and 40-unit height as the count label keep the arrow on
            // its line.
            layoutParams2.setMargins(AutoPX(20), AutoPX(70), 0, 0);
            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundResource(R.mipmap.icon_arrow);
            addView(imageView, layoutParams2);

            AutoLinearLayout linearLayout1 = new AutoLinearLayout(getContext());

            LayoutParams linpParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            linpParams.addRule(RelativeLayout.BELOW, linearLayout.getId());

            addView(linearLayout1, linpParams);
            linearLayout1.setOrientation(LinearLayout.VERTICAL);

            // The divider and text block appear only when content is non-empty; the closing
            // divider and gap strip below are always added.
            if (!StringUtils.isEmpty(content)) {
                AutoLinearLayout.LayoutParams line = new AutoLinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
                View view = new View(getContext());
                view.setId(R.id.topic_line);
                view.setBackgroundColor(getResources().getColor(R.color.gray_E6));
                linearLayout1.addView(view, line);

                AutoLinearLayout.LayoutParams infoParams = new AutoLinearLayout.LayoutParams(AutoLinearLayout.LayoutParams.MATCH_PARENT, AutoLinearLayout.LayoutParams.WRAP_CONTENT);
                infoParams.setMargins(0, 0, 0, 0);
                TextView info = new TextView(getContext());
                info.setId(R.id.topic_info);
                info.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoPX(42));
                info.setTextColor(getResources().getColor(R.color._4c4c4c));
                info.setText(content);
                info.setPadding(AutoPX(60), AutoPX(52), AutoPX(60), AutoPX(50));
                linearLayout1.addView(info, infoParams);
            }

            AutoLinearLayout.LayoutParams line1 = new AutoLinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AutoPX(1));
            View view1 = new View(getContext());
            view1.setId(R.id.topic_line1);
            view1.setBackgroundColor(getResources().getColor(R.color.gray_E6));
            linearLayout1.addView(view1, line1);

            // A 30-unit strip in the bg_1 color separates the header from whatever follows.
            AutoLinearLayout.LayoutParams linePra = new AutoLinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AutoPX(30));
            View view3 = new View(getContext());
            view3.setId(R.id.topic_view);
            view3.setBackgroundColor(getResources().getColor(R.color.bg_1));
            linearLayout1.addView(view3, linePra);
        }

    }

    private Integer AutoPX(int px) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels * px / 1080;
    }
}
