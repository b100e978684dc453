/*
 * Loads the section list for a forum id fid through Api.getDefault(2).getSectionListDetail. The
 * SectionListBean Observable is composed with RxHelper.handleResult() before being returned.
 */
package com.cyvimex.dalewang.ui.bbs.model;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.ui.bbs.bean.SectionListBean;
import com.cyvimex.dalewang.ui.bbs.contract.SectionListContract;

import rx.Observable;

public class SectionListModel implements SectionListContract.Model {

    @Override
    public Observable<SectionListBean> getSectionListModel(String fid) {
        return Api.getDefault(2)
                .getSectionListDetail(fid)
                .compose(RxHelper.handleResult());
    }
}
