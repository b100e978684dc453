/*
 * Serializable result whose data holds cataList, a list of CataListEntity items, each with cataId,
 * cataName, icon, id and type strings. All nested classes are static and Serializable. Only
 * cataName can be changed after filling, through setCataName. Because getCataList returns the
 * stored list itself, such a change is seen by every holder of the same bean.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;
import java.util.List;

public class LiveTypeResBean implements Serializable {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        private List<CataListEntity> cataList;

        public List<CataListEntity> getCataList() {
            return cataList;
        }

        public static class CataListEntity implements Serializable {
            private String cataId;
            private String cataName;
            private String icon;
            private String id;
            private String type;

            public String getCataId() {
                return cataId;
            }

            public String getCataName() {
                return cataName;
            }

            public void setCataName(String cataName) {
                this.cataName = cataName;
            }

            public String getIcon() {
                return icon;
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
