/*
 * Immutable pair of first-recharge package id and order status, fixed at construction.
 */
package com.galmeto.meshow.room.struct;

/**
 * 首充礼包的订单信息
 */
public class KasOrderInfo {

    public final int packageId;
    public final int status;

    public KasOrderInfo(int packageId, int status) {
        this.packageId = packageId;
        this.status = status;
    }
}
