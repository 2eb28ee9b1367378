/*
 * Callback with one no-argument method, onComplete, used to signal that some work has finished.
 */
package com.jaltelio.QDReader.ui.bookmenu;

public interface OnCompleteListener
{

    public abstract void onComplete();
}
