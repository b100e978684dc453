/*
 * Plain order line holder: name, amount, price, count, url and status.
 */
package com.galmeto.meshow.room.struct;

public class OrderInfo2 {
    public String name;
    public long amount;
    public long price;
    public int count;
    public String url;
    public int status;
}
