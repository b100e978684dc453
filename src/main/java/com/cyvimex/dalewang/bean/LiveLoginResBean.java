/*
 * Serializable result whose only field, data, wraps a static nested DataEntity holding session_id,
 * username and uuid strings. getData returns null when data was never filled, so callers check it
 * before going deeper.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class LiveLoginResBean implements Serializable {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        private String session_id;
        private String username;
        private String uuid;

        public String getSession_id() {
            return session_id;
        }

        public String getUsername() {
            return username;
        }

        public String getUuid() {
            return uuid;
        }
    }
}
