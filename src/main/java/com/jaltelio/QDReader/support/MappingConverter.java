/*
 * Maps text character by character using a list loaded from an asset. load splits the list into
 * two strings and fills forwardMap and reverseMap, and convert replaces each character found in
 * forwardMap while leaving all others as they are.
 */
package com.jaltelio.QDReader.support;

import android.content.Context;

import java.util.HashMap;

public final class MappingConverter {
   private String secondChars;
   private String firstChars;
   public HashMap forwardMap;
   public HashMap reverseMap;
   private Context context;

   // The asset holds two equally long character lists separated by "|"; position i of one maps to position i of the other.
   private void load() {
      byte[] bytes = BookListAdapter.readAsset(this.context, "GBKEncode.txt");
      // The bytes are decoded with the platform default charset.
      String charlist = new String(bytes);

      int i;
      // The list is split at the first "|"; the loop runs over secondChars, so firstChars must be
      // at least as long, and a repeated character keeps its last mapping.
      for(this.secondChars = charlist.substring(charlist.indexOf("|") + 1), this.firstChars = charlist.substring(0, charlist.indexOf("|")), i = 0; i < this.secondChars.length(); ++i) {
         this.forwardMap.put(Character.valueOf(this.firstChars.charAt(i)), Character.valueOf(this.secondChars.charAt(i)));
         this.reverseMap.put(Character.valueOf(this.secondChars.charAt(i)), Character.valueOf(this.firstChars.charAt(i)));
      }

   }

   public MappingConverter(Context context) {
      this.secondChars = "";
      this.firstChars = "";
      this.forwardMap = new HashMap();
      this.reverseMap = new HashMap();
      this.context = context;
      this.load();
   }

   /**
    * E.g. with the lists "ab" and "xy", convert("abc") returns "xyc".
    */
   public final String convert(String source) {
      int len = source.length();
      char[] sc = source.toCharArray();

      for(int i = 0; i < len; ++i) {
         Character o = new Character(sc[i]);
         if(this.forwardMap.containsKey(o)) {
            sc[i] = ((Character)this.forwardMap.get(o)).charValue();
         }
      }

      return String.valueOf(sc);
   }
}
