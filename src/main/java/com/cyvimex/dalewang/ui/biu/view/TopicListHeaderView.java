/*
 * Inflates a topic-list header layout into itself and looks up its login and my-topic sections.
 * Calling setloginG hides the my-topic section, shows the login section and makes the login text
 * open the login screen; every constructor inflates first, so those views exist before setloginG
 * runs.
 */
package com.cyvimex.dalewang.ui.biu.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.member.login.activity.LoginMainActivity;
import com.zhy.autolayout.AutoLinearLayout;

public class TopicListHeaderView extends AutoLinearLayout {
    private LinearLayout re_login, ll_myTopic;
    private TextView tv_login;
    /**
     * Kept for the click handler, which casts it to Activity, so a non-Activity context throws
     * ClassCastException on click.
     */
    public Context context;

    public TopicListHeaderView(Context context) {
        super(context);
        this.context = context;
        initView();
    }


    public TopicListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TopicListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Attaches the layout's views as children of this view, which the lookups below need.
        inflate(getContext(), R.layout.view_topic_header, this);
        re_login = (LinearLayout) findViewById(R.id.re_login);
        ll_myTopic = (LinearLayout) findViewById(R.id.ll_myTopic);
        tv_login = (TextView) findViewById(R.id.tv_login);
    }

    public void setloginG() {
        ll_myTopic.setVisibility(GONE);
        re_login.setVisibility(VISIBLE);
        // Each call replaces any earlier listener.
        tv_login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginMainActivity.startMine((Activity) context, null);
            }
        });
    }
}
