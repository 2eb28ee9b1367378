/*
 * Holds one filter option for a BookStorePage: a name and value pair plus a mutable selected flag
 * that starts false.
 */
package com.jaltelio.QDReader.ui.view;

final class FilterItem {
    public FilterItem(BookStorePage owner, String itemName, String itemValue) {
        this.owner = owner;
        selected = false;
        name = itemName;
        value = itemValue;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final String getValue() {
        return value;
    }

    public final void setSelected(boolean flag) {
        selected = flag;
    }

    private boolean selected;
    private String name;
    private String value;

    final BookStorePage owner;
}
