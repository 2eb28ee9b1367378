/*
 * Callback that receives one loaded JSONObject.
 */
package com.jaltelio.QDReader.ui.view;

import org.json.JSONObject;

public abstract interface OnDataLoadedListener
{
  public abstract void onDataLoaded(JSONObject paramJSONObject);
}
