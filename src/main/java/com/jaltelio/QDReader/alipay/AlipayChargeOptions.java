package com.jaltelio.QDReader.alipay;

/**
 * One charge order: the Alipay subject and body shown to the payer and the total fee in yuan.
 */
public final class AlipayChargeOptions {

	private String subject;

	private String body;

	private String totalFee;

	public final String getSubject() {
		return subject;
	}

	public final void setSubject(String subject) {
		this.subject = subject;
	}

	public final String getBody() {
		return body;
	}

	public final void setBody(String body) {
		this.body = body;
	}

	public final String getTotalFee() {
		return totalFee;
	}

	public final void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}
}
