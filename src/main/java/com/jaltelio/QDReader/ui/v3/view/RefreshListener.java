package com.jaltelio.QDReader.ui.v3.view;

/**
 * Told by DropDownToRefreshListView when a pull or tap starts a refresh.
 */
interface RefreshListener {
    void onRefresh();
}
