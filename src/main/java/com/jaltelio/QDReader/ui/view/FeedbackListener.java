/*
 * Declares an interface with no members; implementing it adds a type and no methods.
 */
package com.jaltelio.QDReader.ui.view;

public interface FeedbackListener
{
}
