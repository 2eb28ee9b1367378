package com.jaltelio.QDReader.alipay;

import android.content.Context;
import android.util.Base64;

import com.jaltelio.QDReader.model.AlipayAccountConfig;
import com.jaltelio.QDReader.support.ConfigLoader;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Splits the Alipay result string (resultStatus={..};memo={..};result={..}) into the signed order
 * text and its sign, and checks the sign (SHA1withRSA) against the Alipay public key.
 */
final class PayResultParser {

	String content = "";

	String sign = "";

	private final String result;

	PayResultParser(String result, Context context) {
		this.result = result == null ? "" : result;
		String body = getValue(this.result, "result={", "}");
		if (body != null && body.length() > 0) {
			int signType = body.indexOf("&sign_type=");
			content = signType >= 0 ? body.substring(0, signType) : body;
			String s = getValue(body, "&sign=\"", "\"");
			sign = s == null ? "" : s;
		}
	}

	private static String getValue(String text, String start, String end) {
		int i = text.indexOf(start);
		if (i < 0) {
			return null;
		}
		i += start.length();
		int j = text.lastIndexOf(end);
		if (j < i) {
			return null;
		}
		return text.substring(i, j);
	}

	/**
	 * 0 when there is nothing to check or the sign is right, 1 when the sign check fails.
	 */
	final int getStatus() {
		if (content.length() == 0 && sign.length() == 0) {
			return 0;
		}
		try {
			AlipayAccountConfig config = ConfigLoader.createAlipayConfig();
			byte[] keyBytes = Base64.decode(config.publicKey.replaceAll("\\s", ""), Base64.DEFAULT);
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initVerify(key);
			signature.update(content.getBytes("utf-8"));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT)) ? 0 : 1;
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
	}
}
