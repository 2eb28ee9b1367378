package com.jaltelio.QDReader.ui.view;

/**
 * Paging and sort state for a BookStorePage. Page index and sort order start at 0 and the sort type
 * at "2".
 */
final class PageParams
{
  final BookStorePage owner;
  private int pageIndex;
  private int sortOrder;
  private String sortType;

  private PageParams(BookStorePage paramBookStorePage)
  {
    owner = paramBookStorePage;
    pageIndex = 0;
    sortOrder = 0;
    sortType = "2";
  }

  /**
   * The byte argument is unused; it only makes a non-private constructor available in the package.
   */
  PageParams(BookStorePage paramBookStorePage, byte paramByte)
  {
    this(paramBookStorePage);
  }

  public final int getSortOrder()
  {
    return sortOrder;
  }

  public final int getPageIndex()
  {
    return pageIndex;
  }

  public final void setSortOrder(int paramInt)
  {
    sortOrder = paramInt;
  }

  public final String getSortType()
  {
    return sortType;
  }

  public final void setPageIndex(int paramInt)
  {
    pageIndex = paramInt;
  }

  public final void setSortType(String paramString)
  {
    sortType = paramString;
  }
}
