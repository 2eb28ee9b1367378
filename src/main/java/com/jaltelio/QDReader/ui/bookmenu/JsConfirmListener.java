/*
 * Dialog button handler that confirms the JsResult it was built with, so the waiting page script
 * continues as if the user had accepted.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    JsConfirmListener(JsDialogClient jsdialogclient, JsResult jsresult)
    {
        client = jsdialogclient;
        jsResult = jsresult;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        jsResult.confirm();
    }

    private final JsResult jsResult;
    final JsDialogClient client;
}
