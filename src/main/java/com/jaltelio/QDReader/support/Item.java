/*
 * Mutable holder of an id, title and url; the empty constructor leaves 0 and nulls.
 */
package com.jaltelio.QDReader.support;

public final class Item {
   public int id;
   public String title;
   public String url;

   public Item() {
   }

   public Item(int id, String title, String url) {
      this.id = id;
      this.title = title;
      this.url = url;
   }
}
