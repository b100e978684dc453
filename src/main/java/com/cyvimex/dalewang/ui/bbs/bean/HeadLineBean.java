/*
 * Nests a headline page as data, which holds a total and a list of SectionBean articles. Each
 * article holds its images as PicsBean objects that carry one url. Every level is Serializable and
 * has only getters, so its values can only be set by reflection. A missing level yields null, so
 * callers walk data, list and pics with null checks at each step.
 */
package com.cyvimex.dalewang.ui.bbs.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 头条列表
 */
public class HeadLineBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String total;
        private List<SectionBean> list;

        public String getTotal() {
            return total;
        }

        public List<SectionBean> getList() {
            return list;
        }

        public static class SectionBean implements Serializable {
            private String aid;
            private String subject;
            private String cname;
            private String replies;
            /**
             * Each image is wrapped in an object rather than stored as a plain string, so read the
             * address through getUrl.
             */
            private List<PicsBean> pics;

            public String getAid() {
                return aid;
            }

            public String getSubject() {
                return subject;
            }

            public String getCname() {
                return cname;
            }

            public String getReplies() {
                return replies;
            }

            public List<PicsBean> getPics() {
                return pics;
            }

            public static class PicsBean implements Serializable {
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
