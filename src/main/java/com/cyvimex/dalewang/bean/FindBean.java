/*
 * Discovery page data: a flat channel list, floor_channel groups that each have a name and their
 * own channels, an errcode string and an ad list. mAdvList is the only field with a setter, so ads
 * can be attached to an instance after it is built.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;
import java.util.List;

public class FindBean implements Serializable {
    private List<ChannelEntity> channel;
    private String errcode;
    private List<FloorChannelEntity> floor_channel;
    private List<AdvBean.Adbean> mAdvList;

    public List<ChannelEntity> getChannel() {
        return channel;
    }

    public String getErrcode() {
        return errcode;
    }

    public List<FloorChannelEntity> getFloor_channel() {
        return floor_channel;
    }

    public List<AdvBean.Adbean> getmAdvList() {
        return mAdvList;
    }

    public void setmAdvList(List<AdvBean.Adbean> mAdvList) {
        this.mAdvList = mAdvList;
    }

    public static class ChannelEntity implements Serializable {
        private String code;
        private String data;
        private String flag;
        private String icon;
        private String id;
        private String name;
        /**
         * requiredlogin and flag are Strings, so whatever reads them compares text.
         */
        private String requiredlogin;

        public String getCode() {
            return code;
        }

        public String getData() {
            return data;
        }

        public String getFlag() {
            return flag;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRequiredlogin() {
            return requiredlogin;
        }
    }

    public static class FloorChannelEntity implements Serializable {
        /**
         * ChannelEntityX is a subclass of ChannelEntity, so a floor's channels can be passed
         * without conversion to code written for ChannelEntity.
         */
        private List<ChannelEntityX> channel;
        private String name;

        public List<ChannelEntityX> getChannel() {
            return channel;
        }

        public String getName() {
            return name;
        }

        // 楼层里的频道与 channel 列表里的同形
        public static class ChannelEntityX extends ChannelEntity {
        }
    }
}
