/*
 * Payment-screen variant of PayCallback that adds no methods.
 */
package com.galmeto.meshow.room.fillmoney;

public interface PaymentCallback extends PayCallback {

}
