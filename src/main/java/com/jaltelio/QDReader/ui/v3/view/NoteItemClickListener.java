/*
 * Item click listener for the FindView note list that opens a book when the entry has a positive
 * BookId, and otherwise runs its Action, launching the class named in ClassName or opening the Url
 * in Extra; either path records a tracking event.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class NoteItemClickListener
  implements android.widget.AdapterView.OnItemClickListener
{
  NoteItemClickListener(FindView findview)
  {
    host = findview;
  }

  public final void onItemClick(AdapterView adapterview, View view, int i, long l)
  {
    int k;
    int bookId;
    JSONObject jsonobject = null;
    // List positions count header rows, so k is the index into allItems; a header gives a negative
    // k, the lookup throws and bookId falls back to 0.
    k = i - FindView.getNoteList(host).getHeaderViewsCount();
    try {
      jsonobject = host.allItems.getJSONObject(k);
      bookId = jsonobject.getInt("BookId");
    }
    catch(Exception e) {
      e.printStackTrace();
      bookId = 0;
    }
    if(bookId > 0)
    {
      host.openBook(bookId);
      host.activity.trackEvent("NoteBook", "", String.valueOf(k), "GetBook", String.valueOf(bookId), host.activity.app.source);
    } else
    {
      // no item exists for header views
      if(jsonobject != null && jsonobject.has("Action"))
      {
        String s1 = jsonobject.optString("Action");
        if(s1.equalsIgnoreCase("GoTo"))
        {
          String s = jsonobject.optString("ClassName");
          jsonobject = jsonobject.optJSONObject("Extra");
          FindView.launchActivity(host, s, jsonobject);
        } else if(s1.equalsIgnoreCase("OpenUrl"))
        {
          s1 = jsonobject.optJSONObject("Extra").optString("Url");
          host.activity.openUrl(s1);
        }
      }
      host.activity.trackEvent("Note", "", String.valueOf(i), "GetNote", String.valueOf(bookId), host.activity.app.source);
    }
  }

  final FindView host;
}
