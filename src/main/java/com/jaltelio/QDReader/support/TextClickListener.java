package com.jaltelio.QDReader.support;

import android.view.View;

import org.json.JSONObject;

/**
 * Runs a bound text view's action; a text view has no input field, so the action gets "".
 */
final class TextClickListener implements View.OnClickListener {
   final ActionDispatcher dispatcher;
   private final JSONObject json;

   TextClickListener(ActionDispatcher dispatcher, JSONObject json) {
      this.dispatcher = dispatcher;
      this.json = json;
   }

   public final void onClick(View v) {
      ActionDispatcher.performAction(this.dispatcher, this.json, "");
   }
}
