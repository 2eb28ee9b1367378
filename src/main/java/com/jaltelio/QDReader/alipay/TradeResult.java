package com.jaltelio.QDReader.alipay;

/**
 * The order the pay server created: the order text for the Alipay client and its RSA sign.
 */
final class TradeResult {

	final String content;

	final String sign;

	TradeResult(String content, String sign) {
		this.content = content;
		this.sign = sign;
	}
}
