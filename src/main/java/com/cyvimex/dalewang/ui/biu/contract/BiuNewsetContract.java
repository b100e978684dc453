/*
 * Declares the MVP roles for a post feed with topics, likes and replies. Model returns RxJava
 * Observables of WfxTopiclistBean, WfxMainBean and WfxpraiseInfo, and View has a callback that
 * takes each of those bean types. Presenter is tied to this View and Model through the type
 * parameters of BasePresenter.
 */
package com.cyvimex.dalewang.ui.biu.contract;

import com.cyvimex.common.base.BaseModel;
import com.cyvimex.common.base.BasePresenter;
import com.cyvimex.common.base.BaseView;
import com.cyvimex.dalewang.bean.WfxMainBean;
import com.cyvimex.dalewang.bean.WfxTopiclistBean;
import com.cyvimex.dalewang.bean.WfxpraiseInfo;

import rx.Observable;

public interface BiuNewsetContract {

    //对于经常使用的关于UI的方法可以定义到BaseView中,如显示隐藏进度条,和显示吐丝
    interface View extends BaseView {
            void returnWfxTopicDetail(WfxTopiclistBean bean);
            void returnWfxListDetail(WfxMainBean bean);

            /**
             * Unlike the other callbacks, this one also gets a row position, the same kind of int
             * that lodePraiseRequest receives as groupPosition.
             */
            void returnPraiseRequest(WfxpraiseInfo bean,int position);

            void showEd(String postId, String commentId, String hint, String replyId, int groupPosition,String authorName);//显示编辑

            void returnReplayInfo(WfxpraiseInfo bean);//回复内容
    }

    //Model层定义接口,外部只需关心model返回的数据,无需关心内部细节,及是否使用缓存
    interface Model extends BaseModel {

        Observable<WfxTopiclistBean> getWftTopicDetail(String page);
        Observable<WfxMainBean> getWfxListDetail(String page);

        Observable<WfxpraiseInfo> getPraiseRequest(String commentId);//点赞请求

        Observable<WfxpraiseInfo> toReplay(String content);//发表评论或评论

    }



    abstract class Presenter extends BasePresenter<View,Model>{

        public abstract void lodeWfxTopicdataRequest(String page);
        public abstract void lodeWfxListdataRequest(String page);

        /**
         * Only commentId appears in the signature of getPraiseRequest in Model; the group
         * position, view, postId and replyId are extra inputs that only the presenter receives.
         */
        public abstract void lodePraiseRequest(String commentId,int groupPosition,android.view.View view,String postId,String replyId);//点赞请求

        public abstract void Replay(String asId, String position, String replyId, String action);//评论

        public abstract void toComment(String content, String id, String action,String postId,int group,String groupid);
    }
}
