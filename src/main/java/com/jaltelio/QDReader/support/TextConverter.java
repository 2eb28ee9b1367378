/*
 * Text helpers built on pinyin4j: hasDoubleByteChars detects characters that take two bytes in
 * GBK, and convert turns a string into toneless lowercase pinyin, memoising each input in a static
 * map that is never cleared.
 */
package com.jaltelio.QDReader.support;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class TextConverter {
   public static HashMap cache;

   public static boolean hasDoubleByteChars(String str) {
      String newstring = null;

      try {
         // Each GBK byte becomes one ISO8859_1 char, so the lengths differ only when some
         // character took two bytes; "ab中" gives 4 chars against 3.
         newstring = new String(str.getBytes("GBK"), "ISO8859_1");
      } catch (UnsupportedEncodingException e) {
         ;
      }

      return str.length() != newstring.length();
   }

   // Characters above 0x80 are replaced by the first string the library returns for them; results are cached.
   public static String convert(String s) {
      String casttest = "";
      char[] tstring;
      if(!cache.containsKey(s)) {
         tstring = s.toCharArray();
         HanyuPinyinOutputFormat o = new HanyuPinyinOutputFormat();
         o.setCaseType(HanyuPinyinCaseType.LOWERCASE);
         o.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

         for(int results = 0; results < tstring.length; ++results) {
            if(tstring[results] > 128) {
               try {
                  String[] e = PinyinHelper.toHanyuPinyinStringArray(tstring[results], o);
                  // A character the library gives no reading for is dropped; when it gives
                  // several, only the first is kept.
                  if(e != null && e.length > 0) {
                     casttest = casttest + e[0];
                  }
               } catch (BadHanyuPinyinOutputFormatCombination ex) {
                  ex.printStackTrace();
               }
            } else {
               // Characters up to 128 are copied unchanged, so "a中" becomes "azhong".
               casttest = casttest + tstring[results];
            }
         }

         cache.put(s, casttest);
      } else {
         casttest = (String)cache.get(s);
      }

      return casttest;
   }

   static {
      cache = new HashMap();
   }
}
