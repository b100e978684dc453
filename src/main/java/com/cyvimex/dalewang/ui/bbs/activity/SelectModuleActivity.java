/*
 * Shows a two-pane picker of forum modules: a left list of groups and a right list that holds
 * every group's child entries in one flat sequence, with the two panes kept in step in both
 * directions. The presenter is asked for data on each onResume, and moduleCallBack rebuilds both
 * lists, puts a follow group in front and tags each group's first child with that group's
 * position. Tapping a group scrolls the right list to that group's first entry, and scrolling the
 * right list highlights the group whose tagged entry is on top. moduleItemClick keeps the two from
 * fighting during a tap-driven scroll, and a follow response makes onDestroy broadcast a refresh
 * event.
 */
package com.cyvimex.dalewang.ui.bbs.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.JsonObject;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.ui.bbs.adapter.ModuleAdapter;
import com.cyvimex.dalewang.ui.bbs.adapter.ModuleChildAdapter;
import com.cyvimex.dalewang.ui.bbs.bean.FollowResBean;
import com.cyvimex.dalewang.ui.bbs.bean.SelectModuleBean;
import com.cyvimex.dalewang.ui.bbs.bean.SelectModuleChildBean;
import com.cyvimex.dalewang.ui.bbs.contract.SelectModuleContract;
import com.cyvimex.dalewang.ui.bbs.model.SelectModuleModel;
import com.cyvimex.dalewang.ui.bbs.presenter.SelectModulePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectModuleActivity extends BaseActivity<SelectModulePresenter, SelectModuleModel> implements SelectModuleContract.View, View.OnClickListener {

    @Bind(R.id.activity_select_module)
    RelativeLayout activitySelectModule;
    @Bind(R.id.liv_module)
    ListView livModule;
    @Bind(R.id.liv_module_child)
    ListView livModuleChild;

    private ModuleAdapter mModuleAdapter;
    /**
     * Left-pane groups. After each load, position 0 is the follow group and the positions match
     * the indexes stored in the child entries.
     */
    private ArrayList<SelectModuleChildBean> mModuleList;
    /**
     * Every group's child entries joined in group order. The right pane shows this list, and
     * scroll targets are computed from it.
     */
    private ArrayList<SelectModuleChildBean.ForumlistEntity> mModuleChildList;
    private ModuleChildAdapter mModuleChildAdapter;
    private boolean isPost = false;//是否是发帖
    /**
     * True while a scroll started by tapping a group is still settling. It mutes onScroll so the
     * highlight does not jump through the groups passed on the way.
     */
    private boolean moduleItemClick = false;
    /**
     * Set once any follow response arrives, so that onDestroy knows to ask other screens to
     * refresh.
     */
    private boolean isCLikFocus = false;
    private int selColor, defColor;


    /**
     * Group position currently highlighted, or -1 before the first highlight. operateModuleView
     * reads it to undo the old styling.
     */
    private int mLaseIndex = -1;
    @Override
    public int getLayoutId() {
        return R.layout.activity_select_module;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        commonTitleBar.setTitle(getString(R.string.select_module));
        commonTitleBar.setLeftImage(R.mipmap.btn_close, this);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, not only on first creation.
        getModuleData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initData() {
        // The post flag only changes what ModuleChildAdapter receives. With no extra, it stays
        // false.
        if (getIntent() != null && getIntent().hasExtra("post")) {
            isPost = getIntent().getBooleanExtra("post", false);
        }

        defColor = getResources().getColor(R.color._999999);
        selColor = getResources().getColor(R.color.gray_4C);

        mModuleList = new ArrayList<>();
        mModuleAdapter = new ModuleAdapter(this, mModuleList);
        livModule.setAdapter(mModuleAdapter);

        mModuleChildList = new ArrayList<>();
        mModuleChildAdapter = new ModuleChildAdapter(this, mModuleChildList,isPost);
        livModuleChild.setAdapter(mModuleChildAdapter);

        operate();
    }

    private void operate() {
        livModule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                moduleItemClick = true;
                operateModuleView(view, position);
                // Sums the child counts of all groups before the tapped one, which gives the flat
                // index of that group's first entry. For groups of 3, 2 and 4 entries, tapping
                // position 2 gives 3 + 2 = 5.
                int total = 0;
                for (int i = 0; i < position; i++) {
                    total += i == position ? 1 : mModuleList.get(i).getForumlist().size();
                }
                // Takes the first visible row, rounds it down to a multiple of the child count,
                // then adds the group offset. With 9 entries, first visible row 20 and a total of
                // 5, the target is 9 * (20 / 9) + 5 = 18 + 5 = 23.
                mScrollPstion = mModuleChildList.size() * (livModuleChild.getFirstVisiblePosition() / mModuleChildList.size()) + total;
                livModuleChild.smoothScrollToPositionFromTop(mScrollPstion, 0, 300);
            }
        });

        livModuleChild.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A finger drag hands control back to the user, so the highlight follows scrolling
                // again.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    moduleItemClick = false;
                }
                // If a tap-driven scroll stopped short of its target, it is started again until
                // the first visible row matches the target.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (moduleItemClick) {
                        if (livModuleChild.getFirstVisiblePosition() != mScrollPstion) {
                            livModuleChild.smoothScrollToPositionFromTop(mScrollPstion, 0, 300);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (moduleItemClick) return;
                ModuleChildAdapter mModuleChildAdapter = (ModuleChildAdapter) view.getAdapter();
                if (mModuleChildAdapter != null) {
                    if (visibleItemCount > 0 && mModuleChildAdapter.mdata.size() > 0) {
                        // The first visible position is taken modulo the data size to find the
                        // entry, the same wrapping that the tap target uses.
                        SelectModuleChildBean.ForumlistEntity mForumlistEntities = (SelectModuleChildBean.ForumlistEntity) mModuleChildAdapter.getItem(firstVisibleItem % mModuleChildAdapter.mdata.size());
                        // Only entries that carry a group index move the highlight. moduleCallBack
                        // gives that index to the first child of each group.
                        if (mForumlistEntities != null && !TextUtils.isEmpty(mForumlistEntities.getmIndex()) && livModule.getAdapter().getCount() > 0) {
                            int index = Integer.parseInt(mForumlistEntities.getmIndex());
                            livModule.smoothScrollToPosition(index);
                            // getChildAt takes a position relative to the first visible row, so a
                            // group that is off screen yields null and only the adapter's selected
                            // index changes.
                            operateModuleView(livModule.getChildAt(index - livModule.getFirstVisiblePosition()), index);
                        }
                    }
                }
            }
        });
    }

    /**
     * Moves the highlight from mLaseIndex to index. The adapter learns the new index first, then
     * the rows already on screen are restyled directly.
     */
    private void operateModuleView(View mView, int index) {
        mModuleAdapter.setcIndex(index);

        // Nothing needs undoing on the first call, or when the same group is chosen again.
        if (mLaseIndex != -1 && mLaseIndex != index) {
            if (mLaseIndex != 0) {
                // The row above the old selection gets its bottom divider shown again. Group 0 has
                // no row above it, hence the check.
                if (livModule.getChildAt(mLaseIndex - livModule.getFirstVisiblePosition() - 1) != null) {
                    View mLineView = livModule.getChildAt(mLaseIndex - livModule.getFirstVisiblePosition() - 1).findViewById(R.id.view_bottom);
                    mLineView.setVisibility(View.VISIBLE);
                }
            }
            // The old row loses its left marker and returns to the default text color. If it has
            // scrolled off screen, it is null and is skipped.
            View mLView = livModule.getChildAt(mLaseIndex - livModule.getFirstVisiblePosition());
            if (mLView != null) {
                View mLeftView = mLView.findViewById(R.id.view_left);
                if (mLeftView != null)
                    mLeftView.setVisibility(View.INVISIBLE);
                View mTextView = mLView.findViewById(R.id.txt_module_name);
                if (mTextView != null && mTextView instanceof TextView) {
                    ((TextView) mTextView).setTextColor(defColor);
                }
            }
        }
        // A null view, as when the target row is off screen, leaves only the adapter index and
        // mLaseIndex updated.
        if (mView != null) {
            View mLeftView = mView.findViewById(R.id.view_left);
            if (mLeftView != null)
                mLeftView.setVisibility(View.VISIBLE);
            View mTextView = mView.findViewById(R.id.txt_module_name);
            if (mTextView != null && mTextView instanceof TextView) {
                ((TextView) mTextView).setTextColor(selColor);
            }
        }
        mLaseIndex = index;
    }

    /**
     * Asks the presenter for all modules, sending a JSON object whose type property is total.
     */
    void getModuleData() {
        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("type", "total");
        mPresenter.loadDataRequest(mJsonObject.toString());
    }

    @Override
    public void moduleCallBack(SelectModuleBean mSelectModuleBean) {
        if (null != mSelectModuleBean) {
            mModuleList.clear();
            mModuleChildList.clear();
            // With no followed modules, a blank entry with index 0 is inserted, so the follow
            // group still has a child row for its header and for scroll mapping.
            if (mSelectModuleBean.getMyfocus().size() == 0) {
                List<SelectModuleChildBean.ForumlistEntity> forumlistEntities = new ArrayList<>();
                SelectModuleChildBean.ForumlistEntity forumlistEntity = new SelectModuleChildBean.ForumlistEntity();
                forumlistEntity.setmIndex("0");
                forumlistEntities.add(forumlistEntity);
                mSelectModuleBean.setMyfocus(forumlistEntities);
            }
            SelectModuleChildBean moduleChildBean = new SelectModuleChildBean();
            moduleChildBean.setName("我的关注");
            moduleChildBean.setFid("10001");
            moduleChildBean.setForumlist(mSelectModuleBean.getMyfocus());
            // The follow group goes in front of the categories, so category i from the response
            // ends up at group position i + 1.
            mModuleList.add(0, moduleChildBean);
            mModuleList.addAll(mSelectModuleBean.getCatlist());
            mModuleAdapter.notifyDataSetChanged();
            if (mModuleList != null && mModuleList.size() > 0) {
                // For each group with children, its first child gets the group's id, name and
                // position, which onScroll later parses back into a left-pane index. Groups with
                // no children add nothing to the flat list.
                for (int i = 0; i < mModuleList.size(); i++) {
                    List<SelectModuleChildBean.ForumlistEntity> mList = mModuleList.get(i).getForumlist();
                    if (mList != null && mList.size() > 0) {
                        mList.get(0).setmId(mModuleList.get(i).getFid());
                        mList.get(0).setmName(mModuleList.get(i).getName());
                        mList.get(0).setmIndex(i + "");
                        mModuleChildList.addAll(mList);
                    }
                }
            }
            mModuleChildAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void followCallBack(FollowResBean mFollowResBean) {
        // Error code 0 triggers a reload. The flag and the toast apply whatever the outcome.
        if ("0".equals(mFollowResBean.getErrcode() + ""))
            getModuleData();
        isCLikFocus = true;
        ToastUitl.showShort(mFollowResBean.getErrmsg());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isCLikFocus) {
            // Posted only if a follow response arrived while the screen was open.
            mRxManager.post("NEED_VIEWPAGER_REFRESH", "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the same slide-out animation as the close button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            animFinish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void showLoading(String message) {
        startProgressDialog(message);
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    @Override
    public void showErrorTip(String msg) {
        // Errors only dismiss the progress dialog; msg is not shown.
        stopProgressDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_image_back:
                animFinish();
                break;
        }
    }


    private int mScrollPstion;//滚动的 position

    /**
     * Each map entry becomes a String extra on the intent, and a null map starts the screen with
     * no extras. The enter animation is applied after startActivity, and any failure there is only
     * logged.
     */
    public static void startMine(Activity contentxt, Map<String, String> params) {
        Intent intent = new Intent(contentxt, SelectModuleActivity.class);
        if (null != params) {
            for (String key : params.keySet()) {
                intent.putExtra(key, params.get(key));
            }
        }
        contentxt.startActivity(intent);
        try {
            contentxt.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_top);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void animFinish() {
        // The transition override has to follow finish for the exit animation to apply.
        finish();
        overridePendingTransition(R.anim.bottom_top, R.anim.bottom_out);
    }
}
