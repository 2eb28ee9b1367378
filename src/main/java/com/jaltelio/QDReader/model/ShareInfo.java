/*
 * Holds a share title and description as public fields.
 */
package com.jaltelio.QDReader.model;

public final class ShareInfo {
    public String title;
    public String description;
}
