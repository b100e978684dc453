/*
 * Builds a list header by inflating view_wfx_header and wiring its tappable areas. The banner
 * block opens the publish screen, and its close area hides that block. The more area opens the hot
 * list screen, and the exchange area takes whatever listener the host passes in. The banner
 * block's visibility is the one piece of shared state: the close tap, setGONE and setVISIBLE all
 * change it, and only setVISIBLE brings it back. The hosting context must be an Activity, since
 * initView casts it.
 */
package com.cyvimex.dalewang.ui.biu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.biu.activity.BiuPublishActivity;
import com.cyvimex.dalewang.ui.biu.activity.HotMoreActivity;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.zhy.autolayout.AutoLinearLayout;

public class BiuHeaderView extends AutoLinearLayout {
    private RelativeLayout first_view;
    private LinearLayout tv_close, ll_more, ll_exchange, ll_hot_topic;
    Context context;

    public BiuHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public BiuHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BiuHeaderView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the root is attached only by the addView call at the end of
        // this method.
        View view = inflate(getContext(), R.layout.view_wfx_header, null);

        tv_close = (LinearLayout) view.findViewById(R.id.tv_close);
        ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
        ll_exchange = (LinearLayout) view.findViewById(R.id.ll_exchange);
        ll_hot_topic = (LinearLayout) view.findViewById(R.id.ll_hot_topic);
        first_view = (RelativeLayout) view.findViewById(R.id.first_view);
        ImageView iv_hot = (ImageView) view.findViewById(R.id.iv_hot);
        ImageView pass_hots = (ImageView) view.findViewById(R.id.pass_hots);
        ImageView iv_change = (ImageView) view.findViewById(R.id.icv_change);
        iv_change.setBackgroundColor(BaseUtil.getEndColor_int());
        // Both hot icons get a drawable built from the shared start and end colors; the cast
        // throws ClassCastException if the view was created with a non-Activity context.
        iv_hot.setBackground(BaseUtil.drawSystemBar((Activity) getContext(), BaseUtil.getStartColor(), BaseUtil.getEndColor()));
        pass_hots.setBackground(BaseUtil.drawSystemBar((Activity) getContext(), BaseUtil.getStartColor(), BaseUtil.getEndColor()));


        first_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BiuPublishActivity.startAction(getContext());
            }
        });
        tv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                first_view.setVisibility(GONE);
            }
        });

        ll_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), HotMoreActivity.class));
            }
        });

        addView(view);
    }

    /**
     * Has the same effect as the close tap; setVISIBLE is the only way back.
     */
    public void setGONE() {
        first_view.setVisibility(GONE);
    }

    public void setVISIBLE() {
        first_view.setVisibility(VISIBLE);
    }

    public void setExchangeListener(View.OnClickListener listener) {
        ll_exchange.setOnClickListener(listener);
    }
}
