package com.quararex.location;

/**
 * 定位地址结果
 */
public final class AddressResult {

	public String latitude;
	public String longitude;
	public String accuracy;
	public String address;

	@Override
	public final String toString() {
		return "AddressResult , lat : " + latitude + " , lng : " + longitude
				+ " , acc : " + accuracy + " , address : " + address;
	}
}
