/*
 * Covers saving profile data in two separate requests. One saves a data string and answers with
 * BaseRespose; the other uploads an avatar from a file path and answers with
 * ModifyAvatarResponseBean. Each Presenter method pairs with the View callback of the same name
 * plus "Call".
 */
package com.cyvimex.dalewang.ui.person.contract;

import com.cyvimex.common.base.BaseModel;
import com.cyvimex.common.base.BasePresenter;
import com.cyvimex.common.base.BaseView;
import com.cyvimex.common.basebean.BaseRespose;
import com.cyvimex.dalewang.bean.ModifyAvatarResponseBean;

import rx.Observable;

/**
 * 个人资料
 */
public interface MyDataContract {
    interface Model extends BaseModel {
        /**
         * The presenter side names this parameter json, so the form is passed on as a serialized
         * string.
         */
        Observable<BaseRespose> saveUserDatum(String dataForm);
        /**
         * Takes a local file path, not image bytes.
         */
        Observable<ModifyAvatarResponseBean> saveUserHead(String filePath);
    }
    interface View extends BaseView {
        void saveUserDatumCall(BaseRespose bean);
        void saveUserHeadCall(ModifyAvatarResponseBean baseRespose);
    }
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract  void saveUserDatum(String json);
        public abstract  void saveUserHead(String filePath);

    }
}
