/*
 * Lists the three kinds of write a ContentWrite can carry.
 */
package com.jaltelio.QDReader.DataAccess;

public enum WriteOperation {
    Insert,
    Update,
    Delete
}
