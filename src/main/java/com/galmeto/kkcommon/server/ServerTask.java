/*
 * Describes one server operation: a fixed operation number plus mutable result fields and a status
 * that starts at STATUS_NONE.
 */
package com.galmeto.kkcommon.server;

import android.text.TextUtils;

public class ServerTask {

	/**
	 * Set only by the constructor; there is no setter.
	 */
	private int operation;
    private Object payload;
    private String message;
    private String url;
    private int code;
    private int subCode;
    private long timestamp;
    private long endTime;
    private String extra;
    private int status = STATUS_NONE;

    /**
     * The four status values run from 0 to 3. They are static but not final, so assigning one
     * changes it for every caller.
     */
    public static int STATUS_NONE = 0;
	public static int STATUS_RUNNING = 1;
    public static int STATUS_DONE = 2;
    public static int STATUS_FAILED = 3;

	public ServerTask(int op){
		operation = op;
	}

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getSubCode() {
        return subCode;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getOperation() {
        return operation;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Compares operation, code, subCode, timestamp, endTime and extra, but not payload, message,
     * url or status. Two tasks that differ only in those fields are equal. TextUtils.equals treats
     * two null extras as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ServerTask) {
            ServerTask task = (ServerTask) o;
            return task.getOperation() == operation
                    && task.getCode() == code
                    && task.getSubCode() == subCode
                    && task.getTimestamp() == timestamp
                    && task.getEndTime() == endTime && TextUtils.equals(task.getExtra(), extra);
        }
        return false;
    }

    @Override
    public String toString() {
        // Shows only the operation number, so tasks with different results print the same.
        return "ServerTask:[operation=" + operation + "]";
    }

}
