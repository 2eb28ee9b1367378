/*
 * Immutable pair of untyped values; callers cast first and second back to their types.
 */
package com.jaltelio.QDReader.support;

public final class Pair {
   public final Object first;
   public final Object second;

   public Pair(Object first, Object second) {
      this.first = first;
      this.second = second;
   }
}
