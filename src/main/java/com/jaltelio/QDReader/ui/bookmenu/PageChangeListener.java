/*
 * Callback interface with three page notifications, each taking a single int.
 */
package com.jaltelio.QDReader.ui.bookmenu;

public abstract interface PageChangeListener
{
  public abstract void onPageChanged(int paramInt);
  
  public abstract void onPageScrolled(int paramInt);
  
  public abstract void onPageSelected(int paramInt);
}
