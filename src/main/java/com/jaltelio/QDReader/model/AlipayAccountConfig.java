package com.jaltelio.QDReader.model;

/**
 * The Alipay merchant account the charge screen pays to: partner and seller ids and the Alipay
 * public key that pay results are checked against.
 */
public final class AlipayAccountConfig {

	public int type;

	public String partnerId;

	public String sellerId;

	public String publicKey;
}
