/*
 * Holds an action string, read and written through a plain getter and setter.
 */
package com.cyvimex.dalewang.bean;

public class VerificationCode {
    private String mobile;
    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
