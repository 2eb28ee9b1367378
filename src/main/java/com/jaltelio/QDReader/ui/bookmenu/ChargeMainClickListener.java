/*
 * Starts the payment path for one charge option, chosen by the type and URL given at construction.
 * Known types, compared without regard to case, open a matching activity and pass the URL, and in
 * some cases the type, as extras. Any other non-empty type opens the URL through openUrl. A null
 * or empty type makes the click do nothing, not even tracking.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.alipay.AlipayChargeActivity;
import com.jaltelio.QDReader.ui.v3.DepositCardChargeActivity;

final class ChargeMainClickListener implements android.view.View.OnClickListener
{
	ChargeMainClickListener( ChargeMainActivity chargemainactivity, String s, String s1 ) {
		chargeMainActivity = chargemainactivity;
		chargeType = s;
		chargeUrl = s1;
	}

	public final void onClick( View view ) {
		if( chargeType != null && !"".equals( chargeType ))
		{
			// This type opens its activity without passing the URL.
			if( chargeType.equalsIgnoreCase( "g_4_alipay_shortcut" ))
			{
				Intent gcapi = new Intent( chargeMainActivity, AlipayChargeActivity.class);
				chargeMainActivity.startActivity(gcapi);
			} else
			if( chargeType.equalsIgnoreCase( "g_1_alipay_debitcard" ))
			{
				Intent gcapi = new Intent( chargeMainActivity, DepositCardChargeActivity.class);
				gcapi.putExtra( "url", chargeUrl );
				gcapi.putExtra( "key", chargeType );
				chargeMainActivity.startActivity(gcapi);
			} else
			if( chargeType.equalsIgnoreCase( "g_4_mmmarket_shortcut" ))
			{
				Intent gcapi = new Intent( chargeMainActivity, IAPActivity.class);
				gcapi.putExtra( "url", chargeUrl );
				chargeMainActivity.startActivity(gcapi);
			} else
			if( chargeType.equalsIgnoreCase( "g_1_alipay_creditcard" ))
			{
				Intent gcapi = new Intent( chargeMainActivity, DepositCardChargeActivity.class);
				gcapi.putExtra( "url", chargeUrl );
				gcapi.putExtra( "key", chargeType );
				chargeMainActivity.startActivity(gcapi);
			} else
			{
				chargeMainActivity.openUrl(chargeUrl);
			}
			// Every click with a non-empty type is tracked with that type, whichever branch ran.
			chargeMainActivity.trackEvent("NewCharge", chargeType, "", "", "", chargeMainActivity.app.userId);
		}
	}

	private final String chargeType;
	private final String chargeUrl;
	final ChargeMainActivity chargeMainActivity;
}
