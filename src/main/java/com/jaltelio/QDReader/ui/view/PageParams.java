package com.jaltelio.QDReader.ui.view;

/**
 * Paging and sort state for a BookStorePage. Page index and page count start at 0 and the sort type
 * at "2".
 */
final class PageParams
{
  final BookStorePage owner;
  private int pageIndex;
  private int pageCount;
  private String sortType;

  private PageParams(BookStorePage paramBookStorePage)
  {
    owner = paramBookStorePage;
    pageIndex = 0;
    pageCount = 0;
    sortType = "2";
  }

  /**
   * The byte argument is unused; it only makes a non-private constructor available in the package.
   */
  PageParams(BookStorePage paramBookStorePage, byte paramByte)
  {
    this(paramBookStorePage);
  }

  public final int getPageCount()
  {
    return pageCount;
  }

  public final int getPageIndex()
  {
    return pageIndex;
  }

  public final void setPageCount(int paramInt)
  {
    pageCount = paramInt;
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
