/*
 * Shows a full-screen list of strings passed in through the intent, and reports the position of
 * the row the user taps over the event bus before closing with a slide-out animation. initView
 * reads the DATA extra, fills the adapter from it, and sets a click handler that posts the row
 * index and then finishes.
 */
package com.cyvimex.dalewang.ui.bbs.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.ui.bbs.adapter.PostTreeTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class PostTreeTypeActivity extends BaseActivity {

    /**
     * Intent extra key for the list to show; callers must put a String ArrayList under it.
     */
    public static final String DATA = "DATA";
    private List<String> mData;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tree_type;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        commonTitleBar.setTitle("请选择");
        commonTitleBar.setLeftImage(R.mipmap.btn_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateFinish();
            }
        });

        if (getIntent() != null) {
            if (getIntent().hasExtra(DATA)) {
                mData = getIntent().getStringArrayListExtra(DATA);
            }
        }
        // Without the extra, the list becomes empty rather than null, so the adapter gets a valid
        // list and shows no rows.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        PostTreeTypeAdapter mPostTreeTypeAdapter =new PostTreeTypeAdapter(R.layout.item_tree_type,mData);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mPostTreeTypeAdapter);
        mPostTreeTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the row index is posted, not the text, so a listener must look it up in the
                // same list it passed in.
                mRxManager.post("POST_SELECT_TREE_TYPE_CALL", position);
                animateFinish();
            }
        });
    }

    private void animateFinish() {
        // The transition override is called right after finish, so the closing animation replaces
        // the default one.
        finish();
        overridePendingTransition(R.anim.bottom_top, R.anim.bottom_out);
    }
}
