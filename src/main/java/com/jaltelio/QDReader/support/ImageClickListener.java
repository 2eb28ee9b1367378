/*
 * Click listener for a bound image; it reads the optional input field at click time and passes the
 * image's JSON and that text to ActionDispatcher.performAction.
 */
package com.jaltelio.QDReader.support;

import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;

final class ImageClickListener implements View.OnClickListener {
   final ActionDispatcher dispatcher;
   private final EditText editText;
   private final JSONObject json;

   ImageClickListener(ActionDispatcher dispatcher, EditText editText, JSONObject json) {
      this.dispatcher = dispatcher;
      this.editText = editText;
      this.json = json;
   }

   public final void onClick(View v) {
      String text = "";
      // Without an input field, the text stays empty.
      if(this.editText != null) {
         text = this.editText.getText().toString();
      }

      ActionDispatcher.performAction(this.dispatcher, this.json, text);
   }
}
