/*
 * Static, stateless helpers for dates, relative times, word counts and display text; dates are
 * formatted in the device's default time zone.
 */
package com.jaltelio.QDReader.support;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormatter {
   public static String formatDate(long time) {
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
      return formatter.format(new Date(time));
   }

   public static String formatDateTime(long time) {
      // Two spaces separate the date from the 24-hour time.
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
      return formatter.format(new Date(time));
   }

   public static String truncate(String s) {
      // Fixed limit of 80 chars, with no ellipsis.
      return s.length() > 80?s.substring(0, 80):s;
   }

   /**
    * Cuts to the given number of chars with no ellipsis; shorter strings come back unchanged.
    */
   public static String truncate(String s, int length) {
      return s.length() > length?s.substring(0, length):s;
   }

   public static String formatTimeLeft(long time) {
      long now = System.currentTimeMillis();
      long diff = time - now;
      String timeLeft = "";
      long day;
      // The thresholds are strict, so exactly one day left shows 24 hours; 90,000,000 ms left
      // gives 1 with the day suffix, and a minute or less, including past times, gives the expired
      // text.
      if(diff > 86400000L) {
         day = diff / 86400000L;
         timeLeft = day + "天后";
      } else if(diff > 3600000L) {
         day = diff / 3600000L;
         timeLeft = day + "小时后";
      } else if(diff > 60000L) {
         day = diff / 60000L;
         timeLeft = day + "分钟后";
      } else {
         timeLeft = "已过期";
      }

      return timeLeft;
   }

   public static String replaceNbsp(String s) {
      String[] char_need_replace = new String[]{"&nbsp;"};
      String plainText = s;
      String[] chars = char_need_replace;
      int count = char_need_replace.length;

      for(int i = 0; i < count; ++i) {
         String tchar = chars[i];
         // replaceAll takes a regex; "&nbsp;" holds no special characters, so it matches
         // literally.
         plainText = plainText.replaceAll(tchar, " ");
      }

      return plainText;
   }

   public static String formatWordCount(int wordCount) {
      String wordCountStr;
      // Exactly 10000 stays as a plain count; 25300 becomes 2 with the 万字 unit, dropping the
      // remainder.
      if(wordCount > 10000) {
         int wholeCount = wordCount / 10000;
         wordCountStr = wholeCount + "万字";
      } else {
         wordCountStr = wordCount + "字";
      }

      return wordCountStr;
   }

   public static String formatTimeAgo(long time) {
      long now = System.currentTimeMillis();
      long diff = now - time;
      String timeAgoStr = " ";
      long minutes;
      // Future times give a negative diff and land here; 7,200,000 ms ago gives 2 hours, and 30
      // days or more keeps the single-space default.
      if(diff < 60000L) {
         timeAgoStr = "1分钟内";
      } else if(diff < 3600000L) {
         minutes = diff / 60000L;
         timeAgoStr = minutes + "分钟前";
      } else if(diff < 86400000L) {
         minutes = diff / 3600000L;
         timeAgoStr = minutes + "小时前";
      } else if(diff < 2592000000L) {
         minutes = diff / 86400000L;
         timeAgoStr = minutes + "天前";
      }

      return timeAgoStr;
   }

   public static String stripLineBreaks(String s) {
      String[] charArr = new String[]{"\r", "<br>", "　", "</br>", "\r<br>"};
      String plainText = s;
      String[] chars = charArr;
      int count = charArr.length;

      for(int i = 0; i < count; ++i) {
         String replace = chars[i];
         // Each entry is matched literally as a regex, which removes carriage returns, br tags and
         // full-width spaces.
         plainText = plainText.replaceAll(replace, "");
      }

      return plainText;
   }

   public static String ellipsize(String s, int length) {
      String plainText = s;
      if(s.length() > length) {
         // The "..." is added after the cut, so a shortened result is length plus 3 chars.
         plainText = s.substring(0, length) + "...";
      }

      return plainText;
   }
}
