/*
 * Exposes an InteractionLayout to InteractionHost callers: getData returns the layout's config
 * object, and submitInteraction passes all nine arguments unchanged to setBookInfo.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.view.InteractionHost;

import org.json.JSONObject;

final class ChapterDataBridge implements InteractionHost {
   final InteractionLayout owner;

   ChapterDataBridge(InteractionLayout owner) {
      this.owner = owner;
   }

   @Override
   public final JSONObject getData() {
      return this.owner.config;
   }

   @Override
   public final void submitInteraction(String key, int type, String name, int count, int price, int state, String extra, int position, int flags) {
      this.owner.setBookInfo(key, type, name, count, price, state, extra, position, flags);
   }
}
