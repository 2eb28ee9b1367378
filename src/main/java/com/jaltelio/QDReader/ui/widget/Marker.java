/*
 * Empty interface that declares no methods for implementers to provide.
 */
package com.jaltelio.QDReader.ui.widget;

public interface Marker {
}
