/*
 * Immutable pair: both the label and its value are set once in the constructor.
 */
package com.cyvimex.dalewang.ui.wallet.bean;

/**
 * 交易详情的一行：名称、值
 */
public class Consumpbean {
    private String name;
    private String value;

    public Consumpbean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
