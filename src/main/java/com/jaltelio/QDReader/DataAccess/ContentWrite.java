/*
 * A mutable holder that pairs a content Uri, a WriteOperation and the ContentValues to apply,
 * tagged with a key.
 */
package com.jaltelio.QDReader.DataAccess;

import android.content.ContentValues;
import android.net.Uri;

public final class ContentWrite {
    public String key;
    public WriteOperation operation;
    public Uri uri;
    public ContentValues values;

    /**
     * Stores each argument as given, without checks.
     */
    public ContentWrite(Uri uri, WriteOperation operation, ContentValues values, String key)
    {
        this.uri = uri;
        this.operation = operation;
        this.values = values;
        this.key = key;
    }
}
