/*
 * Groups three values for one listing: an AdvBean.Adbean, a list of FindBean.ChannelEntity and a
 * FindBean.FloorChannelEntity, each behind an m-prefixed getter and setter.
 */
package com.cyvimex.dalewang.bean;

import java.util.List;

public class FindListBean {
    private AdvBean.Adbean mAdvBean;
    private List<FindBean.ChannelEntity> mCyvimexChannel;
    private FindBean.FloorChannelEntity mFloor_channel;

    public AdvBean.Adbean getmAdvBean() {
        return mAdvBean;
    }

    public void setmAdvBean(AdvBean.Adbean mAdvBean) {
        this.mAdvBean = mAdvBean;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that modify it change this bean's
     * state.
     */
    public List<FindBean.ChannelEntity> getmCyvimexChannel() {
        return mCyvimexChannel;
    }

    public void setmCyvimexChannel(List<FindBean.ChannelEntity> mCyvimexChannel) {
        this.mCyvimexChannel = mCyvimexChannel;
    }

    public FindBean.FloorChannelEntity getmFloor_channel() {
        return mFloor_channel;
    }

    public void setmFloor_channel(FindBean.FloorChannelEntity mFloor_channel) {
        this.mFloor_channel = mFloor_channel;
    }
}
