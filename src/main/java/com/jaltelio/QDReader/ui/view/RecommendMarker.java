/*
 * Has no methods, so implementing it adds no obligations.
 */
package com.jaltelio.QDReader.ui.view;

public abstract interface RecommendMarker
{
}
