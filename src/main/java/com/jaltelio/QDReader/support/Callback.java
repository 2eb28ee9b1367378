/*
 * Single no-argument hook, run through CallbackUtil.invoke.
 */
package com.jaltelio.QDReader.support;

public interface Callback {
   void call();
}
