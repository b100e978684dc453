/*
 * Shows stored system messages newest first in a vertical list and marks them as clicked. initView
 * sets up the adapter and runs queryData at once. queryData reads every SystemMsgBean row through
 * the DAO, fills the adapter and writes the click mark back. When BaseUtil.isList reports true, a
 * placeholder message is shown instead. Load-more ends at once because the single query already
 * returns every row.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.greendao.Entity.SystemMsgBean;
import com.cyvimex.dalewang.greendao.gen.SystemMsgBeanDao;
import com.cyvimex.dalewang.ui.person.adapter.SysMsgAdapter;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.widget.DataNullView;

import java.util.ArrayList;
import java.util.List;

public class PersonSysMsgActy extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @Bind(R.id.recyleviewSys)
    RecyclerView recyleviewSys;
    @Bind(R.id.dnvMsg)
    DataNullView dnvMsg;

    private SysMsgAdapter sysMsgAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.person_sys_msg;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        commonTitleBar.setMyCenterTitleStyle("系统消息");
        sysMsgAdapter = new SysMsgAdapter(new ArrayList<SystemMsgBean>());
        recyleviewSys.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyleviewSys.setAdapter(sysMsgAdapter);

        sysMsgAdapter.setOnLoadMoreListener(this, recyleviewSys);
        queryData();

    }

    /**
     * Description:数据查询
     */
    private void queryData() {
        // Any exception from the query or the update is caught without effect, so the list and
        // placeholder stay as they were.
        try {
            List<SystemMsgBean> bean = AppApplication.getInstance().getDaoSession().getSystemMsgBeanDao().queryBuilder()
                    .orderDesc(SystemMsgBeanDao.Properties.Time)
                    .build()
                    .list();
            if (BaseUtil.isList(bean)) {
                dnvMsg.setVisibility(View.VISIBLE);
                dnvMsg.setData("您还没有收到消息", "");
            } else {
                dnvMsg.setVisibility(View.GONE);
                // Each message's click field is set to "1" before display, and updateInTx then
                // writes all the rows back in one transaction.
                for (int i = 0; i < bean.size(); i++) {
                    SystemMsgBean msgBean = bean.get(i);
                    msgBean.setClick("1");
                    bean.set(i, msgBean);
                }
                sysMsgAdapter.setNewData(bean);
                AppApplication.getInstance().getDaoSession().getSystemMsgBeanDao().updateInTx(bean);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onLoadMoreRequested() {
        sysMsgAdapter.loadMoreEnd();
    }
}
