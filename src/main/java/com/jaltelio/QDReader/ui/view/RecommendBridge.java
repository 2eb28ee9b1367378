/*
 * Adapts a LastPageRecommendView to InteractionHost: getData returns its recommendJson, and
 * submitInteraction passes the book fields on to setBookInfo.
 */
package com.jaltelio.QDReader.ui.view;

import org.json.JSONObject;

final class RecommendBridge
  implements InteractionHost
{
  final LastPageRecommendView owner;

  @Override
  public final JSONObject getData()
  {
    // Returns the field as it stands, so it is null before any task has stored a response.
    return owner.recommendJson;
  }

  @Override
  public final void submitInteraction(String paramString1, int paramInt1, String paramString2, int paramInt2, int paramInt3, int paramInt4, String paramString3, int paramInt5, int paramInt6)
  {
    owner.setBookInfo(paramString1, paramInt1, paramString2, paramInt2, paramInt3, paramInt4, paramString3, paramInt5);
  }

  RecommendBridge(LastPageRecommendView paramRecommendView)
  {
    owner = paramRecommendView;
  }
}
