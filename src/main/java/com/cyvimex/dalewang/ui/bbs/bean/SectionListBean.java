/*
 * Describes one forum section page: header info for the forum, a total count, thread type filters,
 * pinned threads, the thread list, sub-sections and sort filters. SortBean groups filter fields
 * (DataBean), and each field offers a list of choices. A user's picks fit the
 * keyid-plus-string-list shape of SortChooseBean. Only SectionBean has setters, for its ad fields,
 * so an entry can carry ad data beside thread data. Any field may be null when it is never set,
 * and numbers and flags are kept as strings.
 */
package com.cyvimex.dalewang.ui.bbs.bean;

import com.cyvimex.dalewang.bean.AdvBean;
import com.cyvimex.dalewang.bean.UserGroupBean;

import java.util.List;

/**
 * 版块帖子列表
 */
public class SectionListBean {
    private ForumBean forum;
    private String total;
    private List<TypesBean> threadtypes;//主题分类
    private List<TopBean> top;//置顶
    private List<SectionBean> list;
    private List<SubBean> sublist;//子版块
    private List<SortBean> threadsort;//分类信息排序

    public ForumBean getForum() {
        return forum;
    }

    public String getTotal() {
        return total;
    }

    public List<TypesBean> getThreadtypes() {
        return threadtypes;
    }

    public List<TopBean> getTop() {
        return top;
    }

    public List<SectionBean> getList() {
        return list;
    }

    public List<SubBean> getSublist() {
        return sublist;
    }

    public List<SortBean> getThreadsort() {
        return threadsort;
    }

    public static class ForumBean {
        private String name;
        private String des;
        /**
         * Compare as a string, for example "0".equals(focus). That form also returns false, rather
         * than throwing, when focus is null.
         */
        private String focus;//0未关注

        public String getName() {
            return name;
        }

        public String getDes() {
            return des;
        }

        public String getFocus() {
            return focus;
        }
    }

    public static class TypesBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class TopBean {
        private String tid;
        private String subject;

        public String getTid() {
            return tid;
        }

        public String getSubject() {
            return subject;
        }
    }

    public static class SubBean {
        private String fid;
        private String name;

        public String getFid() {
            return fid;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * One sort group identified by sortid; its data list holds the filter fields of that group.
     */
    public static class SortBean {
        private String sortid;
        private String name;
        private List<DataBean> data;

        public String getSortid() {
            return sortid;
        }

        public String getName() {
            return name;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One filter field keyed by keyid. The multiple flag decides whether its choices allow one
         * pick or several, and each choice pairs a fieldid with a fieldname.
         */
        public static class DataBean {
            private String keyid;
            private String name;
            /**
             * A text flag, so test it with "1".equals(multiple). With that test, null or any other
             * value falls to the single-choice branch.
             */
            private String multiple;//0单选 1多选
            private List<ChoicesBean> choices;

            public String getKeyid() {
                return keyid;
            }

            public String getName() {
                return name;
            }

            public String getMultiple() {
                return multiple;
            }

            public List<ChoicesBean> getChoices() {
                return choices;
            }

            public static class ChoicesBean {
                private String fieldid;
                private String fieldname;

                public String getFieldid() {
                    return fieldid;
                }

                public String getFieldname() {
                    return fieldname;
                }
            }
        }
    }

    /**
     * A thread list entry. Only adtype and advean have setters, so ad data can be attached to an
     * entry after parsing.
     */
    public static class SectionBean {
        private String tid;
        /**
         * The template code is text, so compare it with "7", "8" or "9" as strings. Choose a
         * default layout for null or any other value.
         */
        private String template;//7 3图/左小图面板 8 3图/单图面板 9 主图面板
        private String subject;
        private String views;
        private String time;
        private String author;
        private String avatar;
        private String default_avatar;
        private UserGroupBean usergroup;
        private List<String> pics;
        private String field1;
        private String field2;
        private String field3;
        private String field4;
        private String field5;
        private String adtype;//广告类型 adv
        private AdvBean.Adbean advean;//广告数据

        public String getTid() {
            return tid;
        }

        public String getTemplate() {
            return template;
        }

        public String getSubject() {
            return subject;
        }

        public String getViews() {
            return views;
        }

        public String getTime() {
            return time;
        }

        public String getAuthor() {
            return author;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getDefault_avatar() {
            return default_avatar;
        }

        public UserGroupBean getUsergroup() {
            return usergroup;
        }

        public List<String> getPics() {
            return pics;
        }

        public String getField1() {
            return field1;
        }

        public String getField2() {
            return field2;
        }

        public String getField3() {
            return field3;
        }

        public String getField4() {
            return field4;
        }

        public String getField5() {
            return field5;
        }

        public String getAdtype() {
            return adtype;
        }

        public void setAdtype(String adtype) {
            this.adtype = adtype;
        }

        public AdvBean.Adbean getAdvean() {
            return advean;
        }

        public void setAdvean(AdvBean.Adbean advean) {
            this.advean = advean;
        }
    }
}
