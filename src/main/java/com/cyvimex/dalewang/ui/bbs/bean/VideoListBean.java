/*
 * Wraps a video list page as data, which holds a total and a list of videoList items. Each item
 * keeps every value as text, with its video address in extra and its images as a string list. All
 * levels are Serializable and have only getters, so their values can only be set by reflection.
 * Any level can be null.
 */
package com.cyvimex.dalewang.ui.bbs.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频列表
 */
public class VideoListBean implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String total;
        private List<videoList> list;

        public String getTotal() {
            return total;
        }

        public List<videoList> getList() {
            return list;
        }

        public static class videoList implements Serializable {
            private String cid;
            private String title;
            private String extra;//视频地址
            /**
             * May be null or empty, so check it before taking the first image.
             */
            private List<String> img;
            private String popularity;
            private String showtime;
            private String play_time;

            public String getCid() {
                return cid;
            }

            public String getTitle() {
                return title;
            }

            public String getExtra() {
                return extra;
            }

            public List<String> getImg() {
                return img;
            }

            public String getPopularity() {
                return popularity;
            }

            public String getShowtime() {
                return showtime;
            }

            public String getPlay_time() {
                return play_time;
            }
        }
    }
}
