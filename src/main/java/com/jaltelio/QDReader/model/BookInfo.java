/*
 * Holds one book's catalogue details as public mutable fields with no logic: ids, name, author,
 * cover URL, description, categories, status, VIP flag and time values.
 */
package com.jaltelio.QDReader.model;

public final class BookInfo {
    public long   bookId;
    public String bookName;
    public String coverUrl;
    public String description;
    public String author;
    public long   lastUpdateTime;
    public int    status;
    public long   qdBookId;
    public String categoryName;
    public String subCategoryName;
    public int    isVip;
    public long   scanTime;
}
