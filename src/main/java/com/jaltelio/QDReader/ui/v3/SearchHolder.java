package com.jaltelio.QDReader.ui.v3;

/**
 * Holds one search key and value pair. The activity reference is fixed at construction.
 */
final class SearchHolder {
  public String searchKey;
  public String searchValue;
  final SearchMainActivity activity;

  private SearchHolder(SearchMainActivity paramSearchMainActivity) {
    this.activity = paramSearchMainActivity;
  }

  // Package-visible entry to the private constructor; the byte is unused.
  SearchHolder(SearchMainActivity paramSearchMainActivity, byte unused) {
    this(paramSearchMainActivity);
  }
}
