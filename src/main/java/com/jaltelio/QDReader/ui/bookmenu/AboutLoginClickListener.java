/*
 * Click handler for AboutActivity: when the static isLoggedIn check passes it starts the
 * activity's Weibo authorization, otherwise it only shows a long toast.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;
import android.widget.Toast;

final class AboutLoginClickListener implements View.OnClickListener
{

	AboutLoginClickListener( AboutActivity aboutactivity ) {
		aboutActivity = aboutactivity;
	}

	public final void onClick( View view ) {
		if( AboutActivity.isLoggedIn() )
			aboutActivity.authorizeWeibo();
		else
			Toast.makeText( aboutActivity, "\u4f60\u5c1a\u672a\u767b\u5f55\u8d77\u70b9\u8d26\u6237", Toast.LENGTH_LONG ).show();
	}

	final AboutActivity aboutActivity;
}
