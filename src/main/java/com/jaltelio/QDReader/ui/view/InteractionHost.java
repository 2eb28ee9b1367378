/*
 * Host contract for the interaction views: it supplies JSON data and accepts a named submission
 * with numeric values, a note and two bind flags.
 */
package com.jaltelio.QDReader.ui.view;

import org.json.JSONObject;

public abstract interface InteractionHost {
    public abstract JSONObject getData();
    public abstract void submitInteraction(String name, int count, String note, int value, int recommend, int vote, String authData,
                                           int useSinaBind, int useTencentBind);
}
