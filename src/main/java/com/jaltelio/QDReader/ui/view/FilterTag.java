/*
 * Holds one filter option's name, value and id, along with the CategoryFilterView it belongs to.
 */
package com.jaltelio.QDReader.ui.view;

final class FilterTag
{
  public String name;
  public String value;
  public int id;

	final CategoryFilterView owner;

  private FilterTag(CategoryFilterView filterView)
  {
    this.owner = filterView;
  }

  FilterTag(CategoryFilterView filterView, byte b)
  {
    this(filterView);
  }
}
