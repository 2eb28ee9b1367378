/*
 * Declares an interface with no members, so implementing it adds no required methods.
 */
package com.jaltelio.QDReader.ui.bookmenu;

public interface ActivityCallback
{

}
