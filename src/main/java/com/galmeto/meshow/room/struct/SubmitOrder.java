/*
 * Serializable order submission carrying product, payment, coupon, shipping address and contact
 * fields, all as strings. equals and hashCode both cover the same 18 fields with null-safe checks.
 * Two orders are equal exactly when every field matches as text, and equal orders always hash
 * alike.
 */
package com.galmeto.meshow.room.struct;

import java.io.Serializable;

public class SubmitOrder implements Serializable {
	/**
	 * orderId is compared like any other field, so two orders with the same id but different
	 * remarks are unequal.
	 */
	public String orderId;
	public String productName;
	public String price;
	public String currency;
	public String payType;
	public String payChannel;
	public String amount;
	public String couponCode;
	public String remark;
	
	public String addressName;
	public String phone;
	public String province;
	public String city;
	public String district;
	public String address;
	public String zipCode;
	public String email;
	
	public String extraInfo;
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Uses getClass rather than instanceof, so a subclass instance never equals a SubmitOrder,
		// even with the same fields.
		if (o == null || getClass() != o.getClass()) return false;

		SubmitOrder that = (SubmitOrder) o;

		// Fields compare as text, so price "10" and "10.0" differ. Two null fields count as equal;
		// null against non-null does not.
		if (orderId != null ? !orderId.equals(that.orderId) : that.orderId != null)
			return false;
		if (productName != null ? !productName.equals(that.productName) : that.productName != null)
			return false;
		if (price != null ? !price.equals(that.price) : that.price != null) return false;
		if (currency != null ? !currency.equals(that.currency) : that.currency != null) return false;
		if (payType != null ? !payType.equals(that.payType) : that.payType != null) return false;
		if (payChannel != null ? !payChannel.equals(that.payChannel) : that.payChannel != null)
			return false;
		if (amount != null ? !amount.equals(that.amount) : that.amount != null) return false;
		if (couponCode != null ? !couponCode.equals(that.couponCode) : that.couponCode != null)
			return false;
		if (remark != null ? !remark.equals(that.remark) : that.remark != null) return false;
		if (addressName != null ? !addressName.equals(that.addressName) : that.addressName != null)
			return false;
		if (phone != null ? !phone.equals(that.phone) : that.phone != null) return false;
		if (province != null ? !province.equals(that.province) : that.province != null)
			return false;
		if (city != null ? !city.equals(that.city) : that.city != null) return false;
		if (district != null ? !district.equals(that.district) : that.district != null)
			return false;
		if (address != null ? !address.equals(that.address) : that.address != null) return false;
		if (zipCode != null ? !zipCode.equals(that.zipCode) : that.zipCode != null) return false;
		if (email != null ? !email.equals(that.email) : that.email != null) return false;
		// The last field decides the result directly: null on both sides, or equal text, returns
		// true.
		return extraInfo != null ? extraInfo.equals(that.extraInfo) : that.extraInfo == null;

	}

	@Override
	public int hashCode() {
		// Null fields add 0 but still pass through the multiply by 31, so position matters. With
		// only extraInfo set to "a" the hash is 97, while with only orderId set to "a" it is 97
		// multiplied by 31 seventeen times, wrapping in int.
		int result = orderId != null ? orderId.hashCode() : 0;
		result = 31 * result + (productName != null ? productName.hashCode() : 0);
		result = 31 * result + (price != null ? price.hashCode() : 0);
		result = 31 * result + (currency != null ? currency.hashCode() : 0);
		result = 31 * result + (payType != null ? payType.hashCode() : 0);
		result = 31 * result + (payChannel != null ? payChannel.hashCode() : 0);
		result = 31 * result + (amount != null ? amount.hashCode() : 0);
		result = 31 * result + (couponCode != null ? couponCode.hashCode() : 0);
		result = 31 * result + (remark != null ? remark.hashCode() : 0);
		result = 31 * result + (addressName != null ? addressName.hashCode() : 0);
		result = 31 * result + (phone != null ? phone.hashCode() : 0);
		result = 31 * result + (province != null ? province.hashCode() : 0);
		result = 31 * result + (city != null ? city.hashCode() : 0);
		result = 31 * result + (district != null ? district.hashCode() : 0);
		result = 31 * result + (address != null ? address.hashCode() : 0);
		result = 31 * result + (zipCode != null ? zipCode.hashCode() : 0);
		result = 31 * result + (email != null ? email.hashCode() : 0);
		result = 31 * result + (extraInfo != null ? extraInfo.hashCode() : 0);
		return result;
	}
}
