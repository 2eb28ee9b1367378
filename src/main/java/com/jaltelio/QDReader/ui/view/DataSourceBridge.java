package com.jaltelio.QDReader.ui.view;

import org.json.JSONObject;

/**
 * Gives the tip panel the view's latest DaShang JSON and passes a submitted tip to setDaShangInfo.
 */
final class DataSourceBridge implements InteractionHost {
    final DaShangView owner;

    DataSourceBridge(DaShangView owner) {
        this.owner = owner;
    }

    @Override
    public final JSONObject getData() {
        return this.owner.daShangJson;
    }

    @Override
    public final void submitInteraction(String name, int count, String note, int value, int recommend, int vote, String authData, int useSinaBind, int useTencentBind) {
        this.owner.setDaShangInfo(name, count, note, value, recommend, vote, authData, useSinaBind);
    }
}
