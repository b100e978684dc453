/*
 * Update-check response: an int code plus a nested ResultEntity whose download_url, force, status,
 * summary and version are read through getters.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class AppUpdateResponseBean implements Serializable {
    private int code;
    private ResultEntity result;

    public int getCode() {
        return code;
    }

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity implements Serializable {
        private String download_url;
        /**
         * force and status are Strings, so callers compare text rather than booleans.
         */
        private String force;
        private String status;
        private String summary;
        private String version;

        public String getDownload_url() {
            return download_url;
        }

        public String getForce() {
            return force;
        }

        public String getStatus() {
            return status;
        }

        public String getSummary() {
            return summary;
        }

        public String getVersion() {
            return version;
        }
    }
}
