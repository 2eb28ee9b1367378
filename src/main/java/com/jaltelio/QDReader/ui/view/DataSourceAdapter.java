/*
 * Lets interaction code read and write an EvaluateView. getData returns the view's current
 * evaluateJson, and submitInteraction forwards its fields to setBookInfo, dropping the final count
 * argument.
 */
package com.jaltelio.QDReader.ui.view;

import org.json.JSONObject;

final class DataSourceAdapter implements InteractionHost {
    final EvaluateView owner;

    DataSourceAdapter(EvaluateView owner) {
        this.owner = owner;
    }

    @Override
    public final JSONObject getData() {
        return this.owner.evaluateJson;
    }

    @Override
    public final void submitInteraction(String title, int bookId, String content, int score, int level, int order, String source, int status, int count) {
        this.owner.setBookInfo(title, bookId, content, score, level, order, source, status);
    }
}
