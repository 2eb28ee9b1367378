/*
 * Declares an interface with no members, so it works only as a type.
 */
package com.jaltelio.QDReader.ui.view;

public abstract interface BookCache
{
}
