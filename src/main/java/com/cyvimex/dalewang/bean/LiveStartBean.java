/*
 * Serializable result three levels deep: data holds a kk_status string and a kk_cate_info object
 * carrying cate_id, cate_name, id and type strings. All nested classes are static and
 * Serializable, so the tree serializes as one. Reaching cate_name takes getData, getKk_cate_info
 * and getCate_name in turn, and any level may be null if never filled.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class LiveStartBean implements Serializable {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        private KkCateInfoEntity kk_cate_info;
        private String kk_status;

        public KkCateInfoEntity getKk_cate_info() {
            return kk_cate_info;
        }

        public String getKk_status() {
            return kk_status;
        }

        public static class KkCateInfoEntity implements Serializable {
            private String cate_id;
            private String cate_name;
            private String id;
            private String type;

            public String getCate_id() {
                return cate_id;
            }

            public String getCate_name() {
                return cate_name;
            }

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }
        }
    }
}
