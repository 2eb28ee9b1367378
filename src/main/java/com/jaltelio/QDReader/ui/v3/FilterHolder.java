/*
 * Holds one search filter's key, display name, chosen value and layout, tied to the owning filter
 * activity; other classes create it only through the two-argument constructor.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.ui.widget.PredicateLayout;

final class FilterHolder {
  public String filterKey;
  public String filterName;
  public PredicateLayout filterLayout;
  public String filterValue;
  final BigSearchHeaderView_FliterActivity activity;

  private FilterHolder(BigSearchHeaderView_FliterActivity activity) {
    this.activity = activity;
  }

  // Package-visible entry to the private constructor; the byte is unused.
  FilterHolder(BigSearchHeaderView_FliterActivity activity, byte unused) {
    this(activity);
  }
}
