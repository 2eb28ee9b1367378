/*
 * Dialog button listener that, whichever button it is attached to, passes the string given at
 * construction to BuyUnitView.submitSubscription for its host.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

final class ConfirmClickListener
  implements android.content.DialogInterface.OnClickListener
{

  ConfirmClickListener(BuyUnitView buyunitview, String s)
  {
    host = buyunitview;
    text = s;
  }

  public final void onClick(DialogInterface dialoginterface, int i)
  {
    BuyUnitView.submitSubscription(host, text);
  }

  final BuyUnitView host;
  private final String text;
}
