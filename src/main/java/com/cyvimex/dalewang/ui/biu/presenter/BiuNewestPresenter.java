/*
 * Presenter for the newest-posts list screen. Each request method subscribes to a model
 * observable, registers the subscription with mRxManage, and forwards the result or error message
 * to mView. Loading the post list or the topic list is wrapped in showLoading and stopLoading.
 * Praising and replying instead build a Pushbean from the current user
 * (AppApplication.getUserItem()) and the device list the server returned, send it through
 * BaseUtil.Push, and then notify the view. toComment makes no request and only asks the view to
 * open the comment editor for the given reply target.
 */
package com.cyvimex.dalewang.ui.biu.presenter;

import android.text.TextUtils;
import android.view.View;

import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.bean.Pushbean;
import com.cyvimex.dalewang.bean.WfxMainBean;
import com.cyvimex.dalewang.bean.WfxTopiclistBean;
import com.cyvimex.dalewang.bean.WfxpraiseInfo;
import com.cyvimex.dalewang.ui.biu.contract.BiuNewsetContract;
import com.cyvimex.dalewang.ui.biu.view.GoodView;
import com.cyvimex.dalewang.ui.biu.view.PraiseView;
import com.cyvimex.dalewang.utils.BaseUtil;

public class BiuNewestPresenter extends BiuNewsetContract.Presenter {

    private GoodView mGoodView;

    @Override
    public void lodeWfxListdataRequest(String body) {
        // The subscription is added to mRxManage, so it is grouped with this presenter's other
        // subscriptions and the push calls below.
        mRxManage.add(mModel.getWfxListDetail(body).subscribe(new RxSubscriber<WfxMainBean>(mContext, false) {
            @Override
            public void onStart() {
                mView.showLoading("");
            }

            @Override
            protected void _onNext(WfxMainBean wfxMainBean) {
                // The indicator is hidden before the view receives the data, so the screen is no
                // longer loading when it renders the list.
                mView.stopLoading();
                mView.returnWfxListDetail(wfxMainBean);

            }

            @Override
            protected void _onError(String message) {
                // On failure the error tip is shown first and then the indicator is hidden; the
                // view gets no list callback.
                mView.showErrorTip(message);
                mView.stopLoading();
            }
        }));
    }

    @Override
    public void lodePraiseRequest(String body, int pos, View view, String msg, String tid) {
        mRxManage.add(mModel.getPraiseRequest(body).subscribe(new RxSubscriber<WfxpraiseInfo>(mContext, false) {

            @Override
            protected void _onNext(WfxpraiseInfo wfxpraiseInfo) {
                // view may be null, for example when the praise comes from somewhere other than a
                // list row. Only when it is given does the PraiseView at R.id.iv_like toggle, and
                // only after the server accepts the praise, so a failed request leaves the icon as
                // it was.
                if (view != null)
                    ((PraiseView) view.findViewById(R.id.iv_like)).checkChange();
                // In the push payload, uid and authorid are both the current user, tid is also
                // used as id, and the device list is copied from the praise response.
                final Pushbean bean = new Pushbean();
                bean.setUid(AppApplication.getUserItem().getUid());
                bean.setTid(tid);
                bean.setAlert(AppApplication.getUserItem().getUsername() + "点赞了您的帖子");
                bean.setTypes("thread");
                bean.setPage("1");
                // Praise pushes use view_pid -1001 and leave messges empty. Replay uses -1002 and
                // fills messges.
                bean.setView_pid("-1001");
                bean.setDevicelist(wfxpraiseInfo.getDevicelist());
                bean.setAuthorid(AppApplication.getUserItem().getUid());
                bean.setAuthorName(AppApplication.getUserItem().getUsername());
                bean.setId(tid);
                bean.setMessges("");
                bean.setContent(msg);
                // The push shares this presenter's mRxManage and is sent before the view learns of
                // the result.
                BaseUtil.Push(mRxManage, bean);
                // pos passes through unchanged, so the view can update the item at the position
                // that was clicked.
                mView.returnPraiseRequest(wfxpraiseInfo, pos);
            }

            @Override
            protected void _onError(String message) {
                // On failure no push is sent and the like icon is not toggled.
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void toComment(String id, String tid, String sonid, String username,
                          int row, String to_cid) {
        // Any reply-target fields the caller passes, such as sonid or to_cid, reach the view
        // unchanged.
        mView.showEd(id, tid, sonid, username, row, to_cid);
    }

    @Override
    public void Replay(String body, final String tid, final String msg, final String content) {
        // tid, msg and content are not sent in this request; they are used only to fill the push
        // that follows success.
        mRxManage.add(mModel.toReplay(body).subscribe(new RxSubscriber<WfxpraiseInfo>(mContext, false) {

            @Override
            protected void _onNext(WfxpraiseInfo bean) {
                final Pushbean bean1 = new Pushbean();
                bean1.setUid(AppApplication.getUserItem().getUid());
                bean1.setTid(tid);
                bean1.setAlert(AppApplication.getUserItem().getUsername() + "回复了您");
                bean1.setTypes("thread");
                bean1.setPage("1");
                bean1.setView_pid("-1002");
                bean1.setDevicelist(bean.getDevicelist());
                bean1.setAuthorid(AppApplication.getUserItem().getUid());
                bean1.setAuthorName(AppApplication.getUserItem().getUsername());
                bean1.setId(tid);
                bean1.setMessges(msg);
                bean1.setContent(content);
                BaseUtil.Push(mRxManage, bean1);
                // An empty errmsg gives the default success text. Otherwise errmsg is shown with
                // each "||" turned into a line break, so "a||b" appears on two lines. This happens
                // on any response that reaches _onNext.
                ToastUitl.showShort(TextUtils.isEmpty(bean.getErrmsg()) ? "回复成功!" : bean.getErrmsg().replace("||", "\n"));
                mView.returnReplayInfo(bean);
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }


    //话题
    @Override
    public void lodeWfxTopicdataRequest(String body) {
        // Same flow as the list load, but it delivers a WfxTopiclistBean, and on error it hides
        // the indicator before showing the tip.
        mRxManage.add(mModel.getWftTopicDetail(body).subscribe(new RxSubscriber<WfxTopiclistBean>(mContext, false) {
            @Override
            public void onStart() {
                mView.showLoading("");
            }

            @Override
            protected void _onNext(WfxTopiclistBean wfxMainBean) {
                mView.stopLoading();
                mView.returnWfxTopicDetail(wfxMainBean);
            }

            @Override
            protected void _onError(String message) {
                mView.stopLoading();
                mView.showErrorTip(message);

            }
        }));
    }
}
